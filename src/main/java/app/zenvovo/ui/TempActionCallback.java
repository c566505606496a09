/*
 * Handles a successful fetch of the action template. The response is stored on the web view as is,
 * even when null or empty, and a non-empty one also marks the template available. The payment form
 * is then loaded with the stored callback map in every case.
 */
package app.zenvovo.ui;

import app.analytics.Analytics;

import app.net.rest.model.ResponseCallback;

import com.cashfree.pg.ui.web_checkout.CFWebView;

import java.util.HashMap;

public class TempActionCallback implements ResponseCallback {
    public final CFWebView webView;
    public final HashMap callbackMap;

    public TempActionCallback(CFWebView webView, HashMap callbackMap) {
        this.webView = webView;
        this.callbackMap = callbackMap;
    }

    @Override
    public void onSuccess(String response) {
        this.webView.actionTemplate = response;
        if (response == null || response.isEmpty()) {
            this.webView.eventLog.log(Analytics.AnalyticsEvent.ACTION_TEMP_DISABLED, toString(), null);
        } else {
            CFWebView.setTemplateAvailable(this.webView, true);
            this.webView.eventLog.log(Analytics.AnalyticsEvent.ACTION_TEMP_RECEIVED, toString(), null);
        }
        CFWebView.loadPaymentForm(this.webView, this.callbackMap);
    }
}
