/*
 * Sends form-encoded POST requests on one background thread and hands each outcome to caller
 * callbacks on the main thread. getInstance lazily builds the shared instance and wires its
 * executor and RequestHelper. postRequest queues a task that opens a connection, writes the
 * encoded parameters and reads the whole body. The task then posts a success, failure or exception
 * runnable to the main looper. Exceptions raised before a response is read go to a
 * RequestHelper.RetryPolicy, which decides whether another attempt is made.
 */
package app.net.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.net.rest.model.FailureCallback;
import app.net.rest.model.ResponseCallback;
import app.net.rest.response.PostExceptionResponse;
import app.net.rest.response.PostFailureResponse;
import app.net.rest.response.PostSuccessResponse;
import app.net.rest.response.RequestHelper;

public class ApiClient {

    public static ApiClient instance;

    public ExecutorService executor;
    public RequestHelper requestHelper;

    /**
     * The first call creates the instance and assigns both fields; every later call returns that
     * same object.
     */
    public static ApiClient getInstance() {
        if (null == instance) {
            instance = new ApiClient();
            // A single-thread executor runs queued requests one at a time, in submission order,
            // off the caller's thread.
            instance.executor = Executors.newSingleThreadExecutor();
            instance.requestHelper = new RequestHelper();
        }
        return instance;
    }

    public void postRequest(
            final String url,
            final Map<String, String> requestHeader,
            final Map<String, String> paramMap,
            final ResponseCallback successCallback,
            final FailureCallback failureCallback
    ) {

        // Reached only if the public fields were cleared or the instance was built without
        // getInstance; the request is then dropped with no callback.
        if (null == executor || null == requestHelper) {
            Log.d("a", "Error initializing  CFExecutorService or CFRestImpl");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                RequestHelper helper = requestHelper;
                Log.d("g", "API: " + url);
                // Posting through a main-looper handler makes every callback run on the main
                // thread, not the executor thread.
                Handler handler = new Handler(Looper.getMainLooper());
                RequestHelper.RetryPolicy retryPolicy = new RequestHelper.RetryPolicy(5, 2000L);
                BufferedReader reader = null;
                HttpURLConnection connection = null;
                // Repeat the request until it succeeds or the retry policy gives up
                while (retryPolicy.shouldRetry()) {
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setRequestMethod("POST");
                        // This is set before the caller's headers, so a requestHeader entry named
                        // Content-Type replaces it.
                        connection.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        // A null requestHeader throws inside the try and so is handled by the
                        // retry path like a network error.
                        for (String key : requestHeader.keySet()) {
                            connection.setRequestProperty(key, requestHeader.get(key));
                        }
                        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                        writer.write(helper.getPostDataString(paramMap, "UTF-8"));
                        writer.flush();
                        writer.close();
                        int responseCode = connection.getResponseCode();
                        // An error status (400 and up) has its body on the error stream, which is
                        // null when the body is empty.
                        InputStream inputStream = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
                        if (inputStream == null) {
                            inputStream = new ByteArrayInputStream(new byte[0]);
                        }
                        StringBuilder builder = new StringBuilder();
                        reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                        String line;
                        // readLine drops line breaks, so a two-line body arrives as one joined
                        // string.
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        Log.d("g", "API Response: " + builder);
                        // Only exactly 200 counts as success; 201 or 204, for example, reach the
                        // failure callback with the body.
                        if (responseCode == 200) {
                            if (successCallback != null) {
                                handler.post(new PostSuccessResponse(helper, successCallback, builder));
                            }
                        } else if (failureCallback != null) {
                            handler.post(new PostFailureResponse(helper, failureCallback, builder));
                        }
                        // Any status that yields a readable body ends the loop, so only exceptions
                        // lead to another attempt; the finally block still runs.
                        return;
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                            // When errorOccurred throws, the policy has refused further attempts
                            // and the original exception is reported instead.
                            retryPolicy.errorOccurred();
                        } catch (Exception retryException) {
                            Log.d("g", "" + retryException.getMessage());
                            e.printStackTrace();
                            if (failureCallback != null) {
                                handler.post(new PostExceptionResponse(helper, failureCallback, e));
                            }
                        }
                    } finally {
                        // Runs after every attempt, including the returning one, so each
                        // connection is released before the next is opened.
                        Log.d("g", "closing httpConnection: ");
                        if (connection != null) {
                            connection.disconnect();
                        }
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        });
    }
}
