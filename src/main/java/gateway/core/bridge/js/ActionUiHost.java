/*
 * SmsBridge calls showOtpUi straight from the page's bridge thread, so implementations must move
 * view work to the UI thread.
 */
package gateway.core.bridge.js;

/**
 * The checkout screen's action UI: the OTP and customer-id sheets the page asks for.
 */
public interface ActionUiHost {
    void hideActionUI();

    void showOtpUi(int length, int timeout);

    void showCustIdUI(String customerIdLabel);
}
