/*
 * A Runnable that turns the collected body into a String and passes it to onSuccess; the builder
 * is read at run time, so text appended before it runs is included.
 */
package app.net.rest.response;

import app.net.rest.model.ResponseCallback;

/**
 * Hands a status-200 response body to its callback (posted to the main thread).
 */
public class PostSuccessResponse implements Runnable {
    public final RequestHelper helper;
    public final ResponseCallback callback;
    public final StringBuilder body;

    public PostSuccessResponse(RequestHelper helper, ResponseCallback callback, StringBuilder body) {
        this.helper = helper;
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        callback.onSuccess(body.toString());
    }
}
