package app.net.rest.response;

import app.net.rest.model.AnalyticsCallback;

/**
 * Hands the message of the request's last exception to the failure callback.
 */
public class PostExceptionResponse implements Runnable {
    public final RequestHelper helper;
    public final AnalyticsCallback callback;
    public final Exception exception;

    public PostExceptionResponse(RequestHelper helper, AnalyticsCallback callback, Exception exception) {
        this.helper = helper;
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        callback.onError(exception.getMessage());
    }
}
