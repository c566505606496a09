/*
 * Receives the body text of a request answered with status 200.
 */
package app.net.rest.model;

public interface ResponseCallback {
    void onSuccess(String response);
}
