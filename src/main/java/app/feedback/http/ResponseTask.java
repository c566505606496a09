/*
 * Hands parsed data to onSuccess on the main thread, along with the originating ApiRequest and a
 * flag for whether OkHttp answered from its cache. The data may be null when the body was missing.
 * An exception from the callback is logged and printed, and rethrown only when
 * FeedbackService.debug is set.
 */
package app.feedback.http;

import com.service.feedbacksdk.FeedbackService;

import okhttp3.Response;

import app.feedback.util.Logger;

public class ResponseTask implements Runnable {
    public final ApiRequest request;
    public final Object data;
    public final Response response;

    @Override
    public void run() {
        if (this.request.callback == null) {
            return;
        }
        try {
            this.request.callback.onSuccess(this.data, this.request, this.response.cacheResponse() != null);
        } catch (Exception error) {
            Logger.error(ApiRequest.logFile, "network response exception=" + error.getMessage());
            error.printStackTrace();
            if (FeedbackService.debug) {
                throw error;
            }
        }
    }

    public ResponseTask(ApiRequest request, Object data, Response response) {
        this.request = request;
        this.data = data;
        this.response = response;
    }
}
