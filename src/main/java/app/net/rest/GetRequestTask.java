/*
 * Performs one GET request as a Runnable, retrying failed attempts through a
 * RequestHelper.RetryPolicy and posting the response or exception to the main thread. The
 * RequestHelper comes from the ApiClient given at construction and is read only when run starts.
 * Response handling matches ApiClient's POST path: the body is read from the input or error
 * stream. A 200 status goes to the success callback and any other status to the failure callback.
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
import java.net.HttpURLConnection;
import java.net.URL;

import app.net.rest.model.FailureCallback;
import app.net.rest.model.ResponseCallback;
import app.net.rest.response.PostExceptionResponse;
import app.net.rest.response.PostFailureResponse;
import app.net.rest.response.PostSuccessResponse;
import app.net.rest.response.RequestHelper;

public class GetRequestTask implements Runnable {

    public final String url;

    public final ResponseCallback successCallback;
    public final FailureCallback failureCallback;
    public final ApiClient apiClient;


    /**
     * Either callback may be null; the matching outcome is then dropped silently.
     */
    public GetRequestTask(
            ApiClient apiClient,
            String url,
            ResponseCallback successCallback,
            FailureCallback failureCallback) {
        this.apiClient = apiClient;
        this.url = url;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    @Override
    public void run() {
        // Read at run time, so the helper assigned to the client when the task runs is the one
        // used.
        RequestHelper helper = apiClient.requestHelper;
        Handler handler = new Handler(Looper.getMainLooper());
        RequestHelper.RetryPolicy retryPolicy = new RequestHelper.RetryPolicy(5, 2000L);
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        // Repeat the request until it succeeds or the retry policy gives up
        while (retryPolicy.shouldRetry()) {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // No custom headers or body are sent; only the URL, method and timeouts configure
                // the request.
                connection.connect();
                int responseCode = connection.getResponseCode();
                // An error status (400 and up) has its body on the error stream, which is null when
                // the body is empty.
                InputStream inputStream = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (inputStream == null) {
                    // An empty stream replaces a missing error body, so the failure callback
                    // receives an empty string.
                    inputStream = new ByteArrayInputStream(new byte[0]);
                }
                StringBuilder builder = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                Log.d("g", "API Response: " + builder);
                // Only 200 is success; a 404 with an error page, for example, goes to failure with
                // that page's text.
                if (responseCode == 200) {
                    if (successCallback != null) {
                        handler.post(new PostSuccessResponse(helper, successCallback, builder));
                    }
                } else if (failureCallback != null) {
                    handler.post(new PostFailureResponse(helper, failureCallback, builder));
                }
                // Returning after any received response, whatever its status, means only
                // exceptions trigger another attempt.
                return;
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    // If errorOccurred throws, no more attempts are allowed and the original
                    // exception is posted to the failure callback.
                    retryPolicy.errorOccurred();
                } catch (Exception retryException) {
                    Log.d("g", "" + retryException.getMessage());
                    e.printStackTrace();
                    if (failureCallback != null) {
                        handler.post(new PostExceptionResponse(helper, failureCallback, e));
                    }
                }
            } finally {
                // Runs after each attempt, including the one that returns, so the connection and
                // reader are closed before any retry.
                Log.d("g", "Closing Connection: ");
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

}
