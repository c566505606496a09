/*
 * Delivers an exception raised while handling a successful response to the callback's onError on
 * the main thread. If the callback itself throws, the error is logged. It is rethrown only when
 * FeedbackService.debug is set, which crashes the main thread in debug runs.
 */
package app.feedback.http;

import com.service.feedbacksdk.FeedbackService;

import app.feedback.util.Logger;

public class ErrorTask implements Runnable {
    public final ApiRequest request;
    public final Exception exception;

    @Override
    public void run() {
        if (this.request.callback == null) {
            return;
        }
        try {
            this.request.callback.onError(this.exception, this.request);
        } catch (Exception error) {
            Logger.error(ApiRequest.logFile, "network response exception=" + error.getMessage());
            if (FeedbackService.debug) {
                throw error;
            }
        }
    }

    public ErrorTask(ApiRequest request, Exception exception) {
        this.request = request;
        this.exception = exception;
    }
}
