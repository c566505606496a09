/*
 * A Runnable that, when run, gives the failure callback only the exception's message, which can be
 * null; the stack trace is not passed on.
 */
package app.net.rest.response;

import app.net.rest.model.FailureCallback;

/**
 * Hands the message of the request's last exception to the failure callback.
 */
public class PostExceptionResponse implements Runnable {
    public final RequestHelper helper;
    public final FailureCallback callback;
    public final Exception exception;

    public PostExceptionResponse(RequestHelper helper, FailureCallback callback, Exception exception) {
        this.helper = helper;
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        callback.onError(exception.getMessage());
    }
}
