/*
 * Runs a web pay flow in a WebView that it creates, with a PayTransaction registered in PayService
 * under the order id. onCreate checks the order, builds the WebView, registers the session with
 * itself as the callback, then pays a WebPayRequest whose preAgentWeb hook loads the payer's URL
 * into that view. Every navigation passes through onPageResult, which turns a visit to the order's
 * return URL into session.onSuccess or onPending, and a back press becomes session.onCancel. The
 * session's outcome returns through the four callbacks, each setting a result and finishing.
 */
package com.brilebex.paysdk.pay.mvp.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;

import core.internal.pay.PayTransaction;
import p.paysdk.PayCallback;
import p.paysdk.PayService;
import paycore.pay.order.impl.ResultCallback;
import sdk.pay.core.PaySessionConfig;
import sdk.util.Logger;

import paysdk.app.resources.R;

/**
 * The web pay screen of the web channels. It registers a pay session for the order and pays a
 * WebPayRequest through it: the channel's payer creates the order at the pay backend and opens
 * its pay page in this screen's web view. The page ends by going to the order's return URL, with
 * "status=success" when paid; back closes the screen unpaid. Every result of the session finishes
 * the screen with the result codes PayService reads: 10005 paid, 10004 not paid, 10002 closed,
 * 10001 error.
 */
public class WebPayActivity extends AbstractBasePayActivity implements PayCallback {

    public static final Logger.LogTag logTag = new Logger.LogTag("WebPayActivity");

    public PayOrder payOrder;
    /**
     * Set in onCreate; it stays null when the order was rejected, and onBackPressed then falls
     * back to normal back handling.
     */
    public PayTransaction session;
    public WebView webView;

    public static void start(Activity activity, PayOrder order, int requestCode) {
        Intent intent = new Intent(activity, WebPayActivity.class);
        intent.putExtra("payOrder", order);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_loading;
    }

    @Override
    public String getOrderId() {
        return payOrder == null ? null : payOrder.getmOrderId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payOrder = getIntent().getParcelableExtra("payOrder");
        if (payOrder == null || TextUtils.isEmpty(payOrder.getmOrderId())) {
            Logger.error(logTag, "PayOrder and orderId can not null!");
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Every URL the page navigates to is routed through onPageResult; a false return lets the
        // WebView load it itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onPageResult(url);
            }
        });
        setContentView(webView);

        PaySessionConfig config = new PaySessionConfig();
        config.callback = this;
        session = new PayTransaction(this, config);
        session.init(payOrder);
        PayService.getInstance().registerSession(payOrder.getmOrderId(), session, payOrder,
                getIntent().getIntExtra("requestCode", -1));

        ResultCallback.WebPayRequest request = new ResultCallback.WebPayRequest();
        // The hook reads webView when it runs, so the WebView has to exist before pay() is called.
        request.preAgentWeb = new ResultCallback.WebPayRequest.PreAgentWeb() {
            @Override
            public void go(String url) {
                webView.loadUrl(url);
            }
        };
        request.pay(payOrder.getmOrderId(), null, this);
    }

    /**
     * The page went to the order's return URL: the order is paid or not.
     */
    public boolean onPageResult(String url) {
        String returnUrl = payOrder.getReturnUrl();
        // This is a prefix match, so the return URL with any query string counts, and an order
        // with no return URL never reports from here.
        if (TextUtils.isEmpty(returnUrl) || !url.startsWith(returnUrl)) {
            return false;
        }
        Uri result = Uri.parse(url);
        // Only a status of exactly "success" counts as paid. Example: the return URL followed by
        // ?status=failed&msg=declined calls onPending with "declined"; with no msg, onPending gets
        // null.
        if ("success".equals(result.getQueryParameter("status"))) {
            session.onSuccess();
        } else {
            session.onPending(result.getQueryParameter("msg"));
        }
        // Returning true keeps the WebView from loading the return URL itself.
        return true;
    }

    @Override
    public void onBackPressed() {
        if (session != null) {
            // Back does not close the screen directly; the session's cancel comes back through
            // onCancel, which finishes.
            session.onCancel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSuccess(String orderId) {
        setCompletedResult(orderId);
        finish();
    }

    @Override
    public void onFailed(String orderId, String reason) {
        setFailedResult(orderId, reason);
        finish();
    }

    @Override
    public void onCancel(String orderId) {
        setPendingResult(orderId);
        finish();
    }

    @Override
    public void onError(String orderId, PayError error) {
        setErrorResult(orderId, error);
        finish();
    }
}
