/*
 * Receives the outcome of one backend request. T is the parsed answer type, so each
 * ServiceRequest<T> pairs with a callback expecting that same type.
 */
package gateway.pay.sdk.network;

/**
 * Outcome of a pay backend request, delivered on the main thread.
 */
public interface ResponseCallback<T> {

    /**
     * @param result    the parsed answer, or null when it could not be parsed
     * @param extra     the answer's text
     * @param fromCache whether the answer came from a cache instead of the backend
     */
    void onSuccess(T result, Object extra, boolean fromCache);

    /**
     * The failure path carries the exception that ended the request, with the same extra value as
     * onSuccess.
     */
    void onFailure(Exception e, Object extra);
}
