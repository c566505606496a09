/*
 * Reports a non-2xx HTTP response to the callback on the main thread, as onError with both the
 * exception and the request null.
 */
package app.feedback.http;

public class EmptyResponseTask implements Runnable {
    public final ApiRequest request;

    @Override
    public void run() {
        if (this.request.callback == null) {
            return;
        }
        this.request.callback.onError(null, null);
    }

    public EmptyResponseTask(ApiRequest request) {
        this.request = request;
    }
}
