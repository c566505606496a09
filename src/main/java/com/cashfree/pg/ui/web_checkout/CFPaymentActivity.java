/*
 * Hosts the web checkout in a CFWebView. onCreate wires the payment, SMS and netbanking JavaScript
 * bridges, themes the toolbar from colors in the session store, and shows the order id and amount.
 * It then requests the action templates in the background, through callbacks bound to the web
 * view. Later calls from the page show or hide the OTP and customer-id bottom sheets, using
 * otpShowing and custIdShowing to track what is on screen. OTP input is sent back to the page, and
 * every payment result goes to resultHandler.
 */
package com.cashfree.pg.ui.web_checkout;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentTransaction;

import gateway.core.bridge.js.ActionUiHost;
import gateway.core.bridge.js.LoginListener;
import gateway.core.bridge.js.NbBridge;
import gateway.core.bridge.js.PaymentFlowListener;
import gateway.core.bridge.js.PaymentJsInterface;
import gateway.core.bridge.js.SmsBridge;
import app.analytics.Analytics;
import app.net.rest.ApiClient;
import app.net.rest.GetRequestTask;
import app.net.rest.model.BaseEndpoint;
import app.net.rest.model.ServiceStatus;
import app.sdk.state.MapStorage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import resources.checkout.web.R;

import app.payment.PaymentActivity;
import app.payment.PaymentResultHandler;
import app.zenvovo.ui.CheckoutWebViewClient;
import app.zenvovo.ui.CustomerIdFragment;
import app.zenvovo.ui.GoBackDialogClickListener;
import app.zenvovo.ui.OtpBottomSheetFragment;
import app.zenvovo.ui.PaymentBackClickListener;
import app.zenvovo.ui.ProgressChromeClient;
import app.zenvovo.ui.TempActionCallback;
import app.zenvovo.ui.TempActionErrorCallback;
import app.zenvovo.ui.ToolbarViews;

/**
 * The listener interfaces let the bridges and bottom-sheet fragments call back into this one
 * activity, which owns the sheets and the web view.
 */
public class CFPaymentActivity extends PaymentActivity 
    implements ActionUiHost, LoginListener, OtpBottomSheetFragment.OtpSubmitListener, 
            PaymentFlowListener, CustomerIdFragment.CustomerIdListener {
    /**
     * @var webView WebView to render the payment gateway
     */
    public CFWebView webView;
    /**
     * @var toolbarHeader Custom top bar to display order details and cancel
     */
    public ToolbarViews toolbarHeader;
    /**
     * @var CustIdFragment Bottom sheet to handle getting customer id
     * @see CustomerIdFragment
     */
    public CustomerIdFragment custIdFragment;
    /**
     * @var OtpFragment Bottom sheet to handle OTP entry
     * @see OtpBottomSheetFragment
     */
    public OtpBottomSheetFragment otpFragment;
    /**
     * @var progressBar Loading display at the start of injecting templates
     */
    public ProgressBar progressBar;
    /**
     * @var otpShowing Handle OTP UI in bottom sheet
     */
    public boolean otpShowing;
    /**
     * @var custIdShowing Handle customer id UI in bottom sheet
     */
    public boolean custIdShowing;

    /**
     * Static helper that calls the inherited cancelPayment on the given activity.
     */
    public static void cancel(CFPaymentActivity activity) {
        activity.cancelPayment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.activity_cashfree_payment);

        final Toolbar toolbar = findViewById(R.id.cf_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        View cancelButton = toolbar.findViewById(R.id.cancel_button);

        webView = findViewById(R.id.web_view_main);
        progressBar = findViewById(R.id.progress_web_view);

        cancelButton.setOnClickListener(new PaymentBackClickListener(this));

        progressBar.setVisibility(View.VISIBLE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        PaymentJsInterface paymentInterface = new PaymentJsInterface(this);
        // JavaScript is enabled before the bridges are added, and each bridge name is the global
        // object that page scripts call.
        webView.addJavascriptInterface(paymentInterface, CFWebView.CF_PAYMENT_JS_INTERFACE);

        SmsBridge smsBridge = new SmsBridge(this);
        webView.addJavascriptInterface(smsBridge, "SMSBridge");

        NbBridge nbBridge = new NbBridge(this);
        webView.addJavascriptInterface(nbBridge, "NBBridge");
        webView.setWebChromeClient(new ProgressChromeClient(this));

        toolbarHeader = new ToolbarViews(toolbar);
        // A missing color becomes an empty string, which skips that part of the theming below.
        String templateColor1 = ((MapStorage) session.store).values.get("color1");
        if (templateColor1 == null) {
            templateColor1 = "";
        }
        String templateColor2 = ((MapStorage) session.store).values.get("color2");
        if (templateColor2 == null) {
            templateColor2 = "";
        }
        String hideOrderIdValue = ((MapStorage) session.store).values.get("hideOrderId");
        // An absent value defaults to "true", so the order id is hidden. Any value other than
        // "true" in any case, for example "yes", parses to false and shows it.
        boolean hideOrderId = Boolean.parseBoolean(
                hideOrderIdValue == null ? Boolean.TRUE.toString() : hideOrderIdValue);

        // Apply the template colors to the toolbar, its texts and icons
        if (!templateColor1.isEmpty()) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything it cannot parse.
            toolbarHeader.toolbar.setBackgroundColor(Color.parseColor(templateColor1));
        }
        if (!templateColor2.isEmpty()) {
            int textColor = Color.parseColor(templateColor2);
            toolbarHeader.amountText.setTextColor(textColor);
            toolbarHeader.orderIdText.setTextColor(textColor);
            Toolbar headerToolbar = toolbarHeader.toolbar;
            Drawable navigationIcon = headerToolbar.getNavigationIcon();
            if (navigationIcon != null) {
                Drawable tintedNavigationIcon = DrawableCompat.wrap(navigationIcon);
                // Wrapping and then mutating gives the tint its own drawable state, so other users
                // of the same icon resource keep their color.
                DrawableCompat.setTint(tintedNavigationIcon.mutate(), textColor);
                headerToolbar.setNavigationIcon(tintedNavigationIcon);
            }
            Drawable closeIcon = headerToolbar.getContext().getResources().getDrawable(R.drawable.ic_close);
            if (closeIcon != null) {
                Drawable tintedCloseIcon = DrawableCompat.wrap(closeIcon);
                DrawableCompat.setTint(tintedCloseIcon.mutate(), textColor);
                ((ImageView) headerToolbar.findViewById(R.id.cancel_button)).setImageDrawable(tintedCloseIcon);
            }
        }
        // Visibility is set separately from the text, so the order id text below is still filled
        // in when hidden.
        toolbarHeader.orderIdText.setVisibility(hideOrderId ? View.GONE : View.VISIBLE);

        // Show order id and amount in the toolbar
        if (params.containsKey("orderId") && !params.get("orderId").isEmpty()) {
            toolbarHeader.orderIdText.setText(String.format("Order  #%s", params.get("orderId")));
        }
        if (params.containsKey("orderAmount") && !params.get("orderAmount").isEmpty()
                && params.containsKey("orderCurrency") && !params.get("orderCurrency").isEmpty()) {
            // INR gets a rupee-sign prefix, so "100.00" shows as "₹ 100.00". Other currencies show
            // as amount then code, for example "100.00 USD".
            if (params.get("orderCurrency").equalsIgnoreCase("INR")) {
                toolbarHeader.amountText.setText(String.format("\u20b9 %s", params.get("orderAmount")));
            } else {
                toolbarHeader.amountText.setText(String.format("%s %s",
                        params.get("orderAmount"), params.get("orderCurrency")));
            }
        }

        eventLogger.log(Analytics.AnalyticsEvent.WEBVIEW_CHECKOUT_OPENED, this.toString(), null);

        // onPaymentResult depends on this handler, so it must exist before the page can report a
        // result.
        resultHandler = new PaymentResultHandler();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new CheckoutWebViewClient(webView, this));
        webView.setPaymentEventLog(eventLogger);

        if (findViewById(R.id.loader).getVisibility() != View.VISIBLE){
            (findViewById(R.id.loader)).setVisibility(View.VISIBLE);
        }

        // Request the action templates for the web page
        BaseEndpoint endpoint = new ServiceStatus();
        webView.eventLog.log(Analytics.AnalyticsEvent.ACTION_TEMP_REQUEST, webView.toString(), null);
        String stage = params.get("stage");
        String appId = params.get("appId");
        TempActionCallback templateCallback = new TempActionCallback(webView, params);
        TempActionErrorCallback templateErrorCallback = new TempActionErrorCallback(webView, params);
        // stage must be present, or stage.equals throws. For stage TEST and appId "abc", the URL
        // is the TEST base URL + "billpay/sdk-util-js?version=…&appId=abc". Other stages omit the
        // "billpay/" segment.
        String templateUrl = String.format("%s%ssdk-util-js?version=%s&appId=%s", endpoint.getBaseUrl(stage),
                stage.equals("TEST") ? "billpay/" : "", "1.5.1", appId);
        ApiClient apiClient = endpoint.getApiClient();
        ExecutorService executor = apiClient.executor;
        // Without an executor or request helper, no template request is made and only a debug line
        // is logged.
        if (executor != null && apiClient.requestHelper != null) {
            executor.execute(new GetRequestTask(apiClient, templateUrl, templateCallback, templateErrorCallback));
        } else {
            Log.d("a", "Error initializing  CFExecutorService or CFRestImpl");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // otpFragment is used without a null check, so an OTP sheet must already have been
        // created. Clearing otpShowing lets the next showOtpUi open a new sheet.
        otpFragment.onActivityResult(requestCode, resultCode, data);
        otpShowing = false;
    }

    @Override
    public void showOtpUi(final int length, final int timeout) {
        if (this.webView.isTemplateAvailable()) {
            // The sheet appears only once the action template is in place. new Handler() binds to
            // the calling thread's Looper, and OtpShowRunnable then moves the work to the UI
            // thread after 100 ms.
            new Handler().postDelayed(new OtpShowRunnable(this, length, timeout), 100);
        }
    }

    @Override
    public void showCustIdUI(String customerId) {
        // The flag is set even when no template is available, so a later hideActionUI still hides
        // bottom_layout.
        custIdShowing = true;
        if (this.webView.isTemplateAvailable()) {
            new Handler().post(new CustIdUiRunnable(this, customerId));
        }
    }

    @Override
    public void loginTriggered() {
        // custIdFragment must already have been created by CustIdRestoreRunnable, since it is not
        // null-checked.
        this.custIdFragment.updateSavedCustomerId();
    }

    @Override
    public void hideActionUI() {
        if (otpShowing) {
            // Each flag is cleared before its sheet is removed, so repeated calls do nothing.
            otpShowing = false;

            if (otpFragment != null) {
                otpFragment.dismiss();
            }
        }

        if (custIdShowing) {
            custIdShowing = false;

            if (custIdFragment != null) {
                FragmentTransaction transaction =
                        getSupportFragmentManager().beginTransaction();
                transaction.remove(custIdFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                transaction.commit();
            }
            // The container that CustIdRestoreRunnable made visible is hidden even when no
            // fragment exists.
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Relay OTP from the OTP sheet to the web page
     *
     * @param otp OTP to submit
     */
    @Override
    public void onOtpSubmitted(String otp) {
        // The sheet is closed before the page gets the OTP. Below KitKat the OTP is dropped.
        hideActionUI();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // JSONObject.quote wraps and escapes the value, so 123456 becomes handleOTP("123456")
            // and a quote inside the OTP cannot end the string early.
            webView.evaluateJavascript("handleOTP(" + JSONObject.quote(otp) + ")", null);
        }
    }

    /**
     * Relay of transaction result (success or failure)
     *
     * @param responseMap Response values, with the status under txStatus
     */
    @Override
    public void onPaymentResult(Map<String, String> responseMap) {
        // A map with txStatus is forwarded as-is. A null map or a map without txStatus is replaced
        // by a FAILED status and a generic message.
        if (responseMap != null && responseMap.containsKey("txStatus")) {
            Log.d("CFResponseHandler", "Payment " + responseMap.get("txStatus"));
            resultHandler.sendResult(this, responseMap);
        } else {
            Log.d("CFResponseHandler", "Payment failed");
            Map<String, String> response = new HashMap<>();
            response.put("txStatus", Analytics.TxStatus.FAILED.name());
            response.put("txMsg", "Unable to process your request");
            resultHandler.sendResult(this, response);
        }
        // The status sent is logged.
        logEvent(responseMap != null && responseMap.containsKey("txStatus") ? responseMap.get("txStatus") : Analytics.TxStatus.FAILED.name());
    }

    @Override
    public void onCustIDValueChange(String id) {

        // Assumes the customer-id sheet exists, since it is used without a null check.
        custIdFragment.customerId = id;
    }

    @Override
    public void onCustomerIdSet(String id, String url) {

        webView.setCustomerID(id, url);
    }

    @Override
    public void onCustomerIdNext(final String customerId) {
        webView.loginTriggered(customerId);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow goes through the same back handling, and returning true marks the
        // event as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Custom back handling applies only when paymentOption is present and empty; otherwise the
        // default back runs.
        if(params != null && params.containsKey("paymentOption") && params.get("paymentOption").isEmpty()) {
            if (webView != null && webView.getUrl() != null) {
                // On gateway-hosted pages the web view steps back one page, but only if history
                // reaches at least two entries back. Otherwise the activity's default back runs.
                if (webView.getUrl().contains("paygateway.example")) {
                    if (webView.canGoBackOrForward(-2)){
                        webView.goBack();

                    } else {
                        super.onBackPressed();
                    }
                } else {
                    // On any other page the user must confirm. "Yes" is handled by
                    // GoBackDialogClickListener, and "No" just closes the dialog.
                    new android.app.AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Cancel payment")
                            .setMessage("Are you sure you want to cancel payment?")
                            .setPositiveButton("Yes", new GoBackDialogClickListener(this))
                            .setNegativeButton("No", null)
                            .show();
                    eventLogger.log(Analytics.AnalyticsEvent.NAV_BACK_PRESS, this.toString(), null);
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
    /**
     * On API 21 the assets are taken from the resources
     *
     * @return AssetManager of this activity
     */
    @Override
    public AssetManager getAssets() {
        // On API 21 exactly, assets come from the resources' AssetManager; every other level uses
        // the default.
        return (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                ? super.getResources().getAssets()
                : super.getAssets();
    }

}
