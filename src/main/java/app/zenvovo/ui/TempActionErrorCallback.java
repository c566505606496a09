/*
 * Handles a failed template fetch. It logs the error and still loads the payment form with the
 * callback map. Only after that does it mark the template unavailable, and it leaves any stored
 * template text unchanged.
 */
package app.zenvovo.ui;

import app.analytics.Analytics;

import app.net.rest.model.FailureCallback;

import com.cashfree.pg.ui.web_checkout.CFWebView;

import java.util.HashMap;

public class TempActionErrorCallback implements FailureCallback {
    public final CFWebView webView;
    public final HashMap callbackMap;

    public TempActionErrorCallback(CFWebView webView, HashMap callbackMap) {
        this.webView = webView;
        this.callbackMap = callbackMap;
    }

    @Override
    public void onError(String error) {
        this.webView.eventLog.log(Analytics.AnalyticsEvent.ACTION_TEMP_FETCH_ERROR, toString(), null);
        CFWebView.loadPaymentForm(this.webView, this.callbackMap);
        CFWebView.setTemplateAvailable(this.webView, false);
    }
}
