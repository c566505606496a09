/*
 * Delivers a network failure to the callback on the main thread, passing the OkHttp IOException,
 * or null when the request could not be built. An exception thrown by the callback is logged and
 * printed but never rethrown.
 */
package app.feedback.http;

import java.io.IOException;

import app.feedback.util.Logger;

public class FailureTask implements Runnable {
    public final ApiRequest request;
    public final IOException exception;

    @Override
    public void run() {
        if (this.request.callback == null) {
            return;
        }
        try {
            this.request.callback.onError(this.exception, this.request);
        } catch (Exception error) {
            Logger.error(ApiRequest.logFile, "network onFailure exception=" + error.getMessage());
            error.printStackTrace();
        }
    }

    public FailureTask(ApiRequest request, IOException exception) {
        this.request = request;
        this.exception = exception;
    }
}
