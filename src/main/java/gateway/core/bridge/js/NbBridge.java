/*
 * Exposes four page-callable methods that pass straight to CFPaymentActivity, and holds the
 * activity for the bridge's whole lifetime.
 */
package gateway.core.bridge.js;

import android.webkit.JavascriptInterface;

import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

/**
 * The page's global NBBridge: a bank login page asks for the customer-id sheet, reports the id
 * typed and the login, and hides the sheet.
 */
public class NbBridge {
    public final CFPaymentActivity activity;

    public NbBridge(CFPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the WebView's bridge thread, not the UI thread, so the activity must move any view
     * work itself; only hideActionUI switches threads here.
     */
    @JavascriptInterface
    public void showCustIdUI(String customerIdLabel) {
        activity.showCustIdUI(customerIdLabel);
    }

    @JavascriptInterface
    public void onCustIDValueChange(String id) {
        activity.onCustIDValueChange(id);
    }

    @JavascriptInterface
    public void loginTriggered() {
        activity.loginTriggered();
    }

    /**
     * Page calls arrive off the UI thread; the sheets are removed on it.
     */
    @JavascriptInterface
    public void hideActionUI() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideActionUI();
            }
        });
    }
}
