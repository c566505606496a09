/*
 * Drives navigation inside the checkout web view. Every history update hides the action UI and, on
 * API 19 and above, runs script on the page. Pages outside the two gateway hosts get the stored
 * action template followed by a checkAction call with the escaped URL, and pages on the payments
 * host get a setAPPVersion call. Every link the page follows is reloaded by the view itself with a
 * Referer header.
 */
package app.zenvovo.ui;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gateway.core.bridge.js.ActionUiHost;

import com.cashfree.pg.ui.web_checkout.CFWebView;

import java.util.HashMap;

public class CheckoutWebViewClient extends WebViewClient {
    public final CFWebView webView;
    public final ActionUiHost actionUi;

    public CheckoutWebViewClient(CFWebView webView, ActionUiHost actionUi) {
        super();
        this.webView = webView;
        this.actionUi = actionUi;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        this.actionUi.hideActionUI();
        // evaluateJavascript exists only from API 19, so older devices run no page script.
        if (Build.VERSION.SDK_INT >= 19) {
            if (!url.startsWith("https://www.gateway.example/") && !url.startsWith("https://payments.gateway.example/")) {
                // actionTemplate holds the template text stored by TempActionCallback. An empty value
                // means no template, so checkAction is skipped.
                if (!this.webView.actionTemplate.isEmpty()) {
                    this.webView.evaluateJavascript(this.webView.actionTemplate + " checkAction(" + toJsStringLiteral(url) + ");", null);
                }
            }
            if (url.startsWith("https://payments.gateway.example/")) {
                this.webView.evaluateJavascript(" setAPPVersion('1.5.1');", null);
            }
        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        HashMap<String, String> headers = new HashMap<>();
        // An empty pendingUrl falls back to the gateway's www address as the Referer.
        headers.put("Referer", this.webView.pendingUrl.isEmpty() ? "https://www.gateway.example/" : this.webView.pendingUrl);
        // Upgrade plain HTTP links to HTTPS before loading them with the Referer header.
        if (url.startsWith("http://")) {
            url = url.replaceFirst("^http://", "https://");
        }
        this.webView.loadUrl(url, headers);
        // Returning true tells the WebView the client has handled the navigation, so the original
        // request is not also loaded.
        return true;
    }
}
