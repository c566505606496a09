/*
 * Two callbacks: one for each change of the typed customer id, and one when the login is started.
 */
package gateway.core.bridge.js;

/**
 * Told by a bank login page about the customer id typed into it and about the login.
 */
public interface LoginListener {
    void loginTriggered();

    void onCustIDValueChange(String id);
}
