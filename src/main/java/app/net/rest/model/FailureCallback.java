/*
 * A single-method callback that the REST client calls with error text.
 */
package app.net.rest.model;

/**
 * Receives failure text for a request that got a response or gave up.
 */
public interface FailureCallback {
    void onError(String error);
}
