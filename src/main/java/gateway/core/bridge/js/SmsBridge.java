/*
 * Forwards the OTP page's request to an ActionUiHost.
 */
package gateway.core.bridge.js;

import android.webkit.JavascriptInterface;

/**
 * The page's global SMSBridge: an OTP page asks for the OTP sheet, giving the OTP's length and the
 * seconds to wait before it is submitted.
 */
public class SmsBridge {
    public final ActionUiHost actionUi;

    public SmsBridge(ActionUiHost actionUi) {
        this.actionUi = actionUi;
    }

    @JavascriptInterface
    public void showOtpUi(int length, int timeout) {
        // Passed on directly from the bridge thread, so the host must switch to the UI thread
        // before touching views.
        actionUi.showOtpUi(length, timeout);
    }
}
