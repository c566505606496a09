/*
 * Both methods are called on the main thread, and onError's exception and request may both be
 * null.
 */
package app.feedback.http;

public interface ResponseCallback<T> {
    void onError(Exception exception, Object request);

    void onSuccess(T response, Object request, boolean isCache);
}
