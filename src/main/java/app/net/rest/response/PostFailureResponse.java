/*
 * A Runnable that hands the collected response body to the failure callback; the builder is read
 * when run, not when constructed, so it holds whatever was appended by then.
 */
package app.net.rest.response;

import app.net.rest.model.FailureCallback;

/**
 * Hands the body of a response with another status to the failure callback.
 */
public class PostFailureResponse implements Runnable {
    public final RequestHelper helper;
    public final FailureCallback callback;
    public final StringBuilder body;

    public PostFailureResponse(RequestHelper helper, FailureCallback callback, StringBuilder body) {
        this.helper = helper;
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        callback.onError(body.toString());
    }
}
