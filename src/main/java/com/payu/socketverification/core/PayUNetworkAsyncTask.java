/*
 * Performs one HTTP request on AsyncTask's worker thread. The reply text goes to the listener on
 * the main thread, tagged with the constructor's key so one listener can tell several tasks apart.
 * doInBackground turns every failure into an empty string, and onPostExecute forwards that string
 * unchanged.
 */
package com.payu.socketverification.core;

import android.os.AsyncTask;

import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.util.PayULog;
import com.payu.socketverification.util.PayUNetworkConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one request off the main thread and hands the reply body, or an empty one when the
 * request failed, to the listener on the main thread with the task's key.
 */
public class PayUNetworkAsyncTask extends AsyncTask<PayUNetworkAsyncTaskData, Void, String> {

    private final PayuNetworkAsyncTaskInterface listener;
    private final String key;

    public PayUNetworkAsyncTask(PayuNetworkAsyncTaskInterface listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    @Override
    protected String doInBackground(PayUNetworkAsyncTaskData... params) {
        // Only the first argument is used. Executing with no argument throws here, outside the
        // try, so the task fails instead of returning an empty string.
        PayUNetworkAsyncTaskData data = params[0];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(data.getUrl()).openConnection();
            connection.setRequestMethod(data.getHttpMethod());
            connection.setConnectTimeout(PayUNetworkConstant.VERIFY_HTTP_TIMEOUT);
            connection.setReadTimeout(PayUNetworkConstant.VERIFY_HTTP_TIMEOUT);
            connection.setRequestProperty("Content-Type", data.getContentType());
            // A null body sends nothing. Otherwise the body is UTF-8 encoded, and its stream is
            // closed before the response code is read.
            if (data.getPostData() != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data.getPostData().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status of 400 or above yields an empty string, just as a thrown exception does,
            // so the listener cannot tell an error status from an empty 2xx body.
            if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                PayULog.log(key + " failed with HTTP " + connection.getResponseCode());
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            PayULog.log(key + " failed: " + e);
            return "";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // AsyncTask skips onPostExecute for a cancelled task, so a cancelled request reaches no
        // listener.
        listener.onPayuNetworkAsyncTaskResponse(response, key);
    }
}
