/*
 * Runs a UPI payment for the payment type in the launching Intent's UpiConfig. "upi" and
 * "upi_generic" post form data into a WebView whose JavaScript bridge "PayU" is a
 * UpiResultHandler. "intent" sends an initiate request, and the reply reaches
 * onUpiPaymentResponse, which shows a picker of installed UPI apps or opens a configured one. The
 * UPI app's reply arrives in onActivityResult, which verifies the status either over a socket from
 * UpiSocketManager or over HTTP through UpiIntentHandler.verifyTransaction. paymentResponse,
 * upiConfig and upiAppAlreadyOpened are saved across recreation, and outcomes go to the callback
 * in UpiState.SINGLETON.
 */
package com.payu.upisdk.upiintent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.PayUSocketEventListener;
import com.payu.socketverification.socket.UpiSocketManager;
import com.payu.socketverification.socket.SocketPaymentResponse;
import com.payu.socketverification.widgets.PayUProgressDialog;
import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.Upi;
import com.payu.upisdk.UpiLayoutIds;
import com.payu.upisdk.UpiState;
import com.payu.upisdk.UpiResources;
import com.payu.upisdk.UpiStringIds;
import com.payu.upisdk.PackageListDialog;
import com.payu.upisdk.ViewIdResources;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.listener.PaymentResultListener;
import com.payu.upisdk.upi.UpiResultHandler;
import com.payu.upisdk.util.Logger;
import com.payu.upisdk.util.UpiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/* Payment For both UpiCollect and UpiIntent  start activity */
public class PaymentResponseUpiSdkActivity extends FragmentActivity implements PayUSocketEventListener, PaymentResultListener {

    /**
     * Static, so it is shared by every instance. It is set from the "returnUrl" extra in the
     * upi_generic flow and from the server reply in onUpiPaymentResponse.
     */
    private static String returnUrl;
    private WebView webView;

    /**
     * Created only in the "intent" branch of onCreate. onAppSelected, onActivityResult and
     * finishWithStatus use it directly, so they belong to that flow.
     */
    UpiIntentHandler intentHandler;

    private PaymentOption paymentOption;
    private UpiConfig upiConfig;
    private String paymentType;
    private String postData;

    /**
     * Filled by loadInstalledApps. onUpiPaymentResponse moves the entries the server also lists
     * out of this list and into selectedApps.
     */
    ArrayList<UpiAppInfo> installedApps;
    /**
     * Order shown in the picker: installed apps the server listed, in server order, followed by
     * the remaining installed apps.
     */
    ArrayList<UpiAppInfo> selectedApps;

    private AlertDialog backDialog;
    /**
     * Nulled once the first page finishes loading, so a later showProgressDialog call builds a new
     * dialog.
     */
    private PayUProgressDialog progressDialog;
    private PayUAnalytics analytics;

    private SocketPaymentResponse socketResponse;
    /**
     * Server reply to the initiate request. It is stored in the saved state so that
     * onActivityResult can still read socketResponse after the activity is recreated.
     */
    private UpiPaymentResponse paymentResponse;
    /**
     * Set to true once the picker is shown. Restoring it stops a recreated activity from sending a
     * second initiate request or showing the picker again.
     */
    private Boolean upiAppAlreadyOpened = false;

    /**
     * Method creates the webview based on the condition if its upi collect or upi-generic
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Does nothing when the layout has no wvCollect view.
        if (null != webView) {
            webView.getSettings().setJavaScriptEnabled(true);
            // Page JavaScript calls into UpiResultHandler through the name "PayU". onCreate
            // assigns analytics before calling this method, so the handler receives a non-null
            // analytics instance.
            webView.addJavascriptInterface(new UpiResultHandler(PaymentResponseUpiSdkActivity.this, analytics, upiConfig), "PayU");
            // Kept hidden until postToWebView makes it visible.
            webView.setVisibility(View.GONE);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Dismisses only while the dialog is showing and the activity is alive.
                    // Nulling it keeps a later load from dismissing a stale dialog.
                    if (null != progressDialog && progressDialog.isShowing()
                        && !isDestroyed() && !isFinishing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        }
    }

    /**
     * method shows the custom PayU progress dilaog
     */
    private void showProgressDialog() {
        if (!isFinishing() && !isDestroyed()) {
            if (progressDialog == null) {
                // An existing dialog is reused. A new one is built with the merchant's custom view
                // from UpiState.
                progressDialog = new PayUProgressDialog(this, UpiState.SINGLETON.progressDialogView);
            }

            progressDialog.setCancelable(false);
            // This method shows the dialog only when no custom view is set. With a custom view,
            // the dialog is only created and made non-cancelable here.
            if(null == UpiState.SINGLETON.progressDialogView){
                if (!isFinishing() && !isDestroyed()) {
                    progressDialog.setPayUDialogSettings(this);
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * Method gets the list of all upi based installed app from phone
     */
    private void loadInstalledApps() {
        // Rebuilt on every call. onUpiPaymentResponse removes matched entries from this list
        // while sorting the picker.
        installedApps = new ArrayList<>();
        Intent intent = new Intent();
        intent.setData(Uri.parse("upi://pay?"));
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // An app with several matching activities is added once.
        for (ResolveInfo info : activities) {
            try {
                Logger.log("UPI Installed App....... " + info.activityInfo.packageName);

                PackageInfo pInfo = getPackageManager().getPackageInfo(info.activityInfo.packageName, 0);
                String appName = (String) getPackageManager().getApplicationLabel(pInfo.applicationInfo);
                UpiAppInfo appInfo = new UpiAppInfo(appName, pInfo.packageName);
                // The duplicate check relies on UpiAppInfo.equals.
                if (!installedApps.contains(appInfo)) installedApps.add(appInfo);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * method posts to an url, used for upi collect and generic collect
     *
     * @param url
     * @param postData
     */
    private void postToWebView(String url, String postData) {
        Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "URL web " + url);
        Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "Postdata web " + postData);
        if (null != webView) {
            webView.setVisibility(View.VISIBLE);
            // The body is posted as bytes in the platform default charset. The load that follows
            // triggers onPageFinished, which hides the progress dialog.
            webView.postUrl(url, postData.getBytes());
        }
    }

    /**
     * This method is called after an app is selected from the bottomSheet dialog,
     * it also logs analytics events
     * @param packageName selected app name
     * @param packageVersion select app version
     */
    @Override
    public void onAppSelected(String packageName, String packageVersion) {
        if (null != upiConfig) {
            // Logs the chosen app as "<package>_<version>". For example, "com.example.pay" at
            // version "2.1" is logged as "com.example.pay_2.1" under "<analytics
            // key>_payment_app".
            analytics.log(UpiUtils.buildEventJson(getApplicationContext(), paymentOption.getAnalyticsKey().toLowerCase() + "_" + "payment_app", packageName + "_" + packageVersion,
                upiConfig.getMerchantKey(), upiConfig.getTransactionID()));
    }
        // Launches the app even when upiConfig is null; only the analytics event is skipped.
        intentHandler.launchUpiApp(packageName);
    }

    /**
     * @param errorCode    passed on to onUpiErrorReceived.
     * @param errorMessage
     */
    @Override
    public void errorReceived(int errorCode, String errorMessage) {
        Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "Error Received " + errorMessage);
        // Code 1003 is not forwarded to the merchant. It is turned into a "cancel" verification
        // with "Technical Error", and it is dropped when no intent handler exists, as in the
        // collect flows.
        if (errorCode == 1003) {
            if (intentHandler != null) {
                intentHandler.verifyTransaction("cancel", "Technical Error");
            }
        } else {
            // Callbacks
            if (UpiState.SINGLETON.payUUpiCallback != null) {
                UpiState.SINGLETON.payUUpiCallback.onUpiErrorReceived(errorCode, errorMessage);
            } else {
                Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "Upi callback class should not be null" + " onPaymentSuccess");
            }

        }
    }

    /**
     * PayUSocketEventListener overridden method.
     * Reports the socket result as payment success or failure
     * @param code
     * @param payuResponse
     * @param status
     * @param isResponseValidate
     */
    @Override
    public void getSocketResult(String code, String payuResponse, String status, boolean isResponseValidate) {
        // The comparison is exact and case-sensitive, so "Success" or "pending" is reported as a
        // failure.
        if(status.equals("success")){
            if (null != UpiState.SINGLETON.payUUpiCallback) {
                // The analytics event is logged only when a callback is registered.
                analytics.log(UpiUtils.buildEventJson(getApplicationContext(), "trxn_status_upi_sdk", "success_transaction",
                    upiConfig.getMerchantKey(), upiConfig.getTransactionID()));
                UpiState.SINGLETON.payUUpiCallback.onPaymentSuccess(payuResponse, null);
            } else {
                Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "Upi callback class should not be null" + " onPaymentSuccess");
            }
        } else {
            if (null != UpiState.SINGLETON.payUUpiCallback) {
                analytics.log(UpiUtils.buildEventJson(getApplicationContext(), "trxn_status_upi_sdk", "failure_transaction",
                    upiConfig.getMerchantKey(), upiConfig.getTransactionID()));
                UpiState.SINGLETON.payUUpiCallback.onPaymentFailure(payuResponse, null);
            } else {
                Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "Upi callback class should not be null" + " onPaymentFailure");
            }
        }
        // The activity finishes after either outcome, even when no callback was told.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * Handles the result returned by the UPI app
     * @param requestCode request code used to launch the UPI app
     * @param resultCode result code returned by the UPI app
     * @param data response returned by the UPI app
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 101:
                Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "Result code " + resultCode + " Dataa  " + data);
                // Needs paymentResponse and its socketResponse, set by onUpiPaymentResponse
                // or restored from the saved state.
                Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "Is UpiDisabled ... " + paymentResponse.socketResponse.getUpiPushDisabled());
                // The status is taken from the "Status" extra, or else from the "Status" key of
                // the query string in the "response" extra. For example, "txnId=9&Status=SUCCESS"
                // gives "SUCCESS". If neither extra is present, the status stays null.
                if (resultCode == Activity.RESULT_OK && data != null) {
                        String status = null;
                        if (data.hasExtra("Status")) {
                            status = data.getStringExtra("Status");
                        } else if (data.hasExtra("response")) {
                            status = UpiUtils.parseQueryString(data.getStringExtra("response")).get("Status");
                        }
                        analytics.log(UpiUtils.buildEventJson(getApplicationContext(), paymentOption.getAnalyticsKey().toLowerCase() + "_" + "payment_app_response", status,
                            upiConfig.getMerchantKey(), upiConfig.getTransactionID()));
                        // Any status other than SUCCESS, ignoring case, gets the reason
                        // "response_from_psp". This reason is used only on the HTTP verification
                        // path.
                        String failureReason = "SUCCESS".equalsIgnoreCase(status) ? "" : "response_from_psp";
                        analytics.log(UpiUtils.buildEventJson(getApplicationContext(), "upi_socket", "push_enabled", upiConfig.getMerchantKey(), upiConfig.getTransactionID()));
                        // A value of exactly "0" selects socket verification. A null value, or any
                        // other value such as "1", falls through to HTTP verification.
                        if((null != paymentResponse.socketResponse.getUpiPushDisabled() && paymentResponse.socketResponse.getUpiPushDisabled().equals("0"))){
                            analytics.log(UpiUtils.buildEventJson(getApplicationContext(), "verify_type", "socket", upiConfig.getMerchantKey(), upiConfig.getTransactionID()));
                            // Builds a fresh socket request from the server's push settings and
                            // reference id, plus the transaction id from upiConfig.
                            socketResponse = new SocketPaymentResponse();
                            if(null != paymentResponse){
                                socketResponse.setReferenceId(paymentResponse.referenceId);
                                if (null != upiConfig && null != upiConfig.getTransactionID()) {
                                    socketResponse.setTxnId(upiConfig.getTransactionID());
                                }
                                socketResponse.setUpiPushDisabled(paymentResponse.socketResponse.getUpiPushDisabled());
                                socketResponse.setUpiServicePollInterval(paymentResponse.socketResponse.getUpiServicePollInterval());
                                socketResponse.setSdkUpiPushExpiry(paymentResponse.socketResponse.getSdkUpiPushExpiry());
                                socketResponse.setSdkUpiVerificationInterval(paymentResponse.socketResponse.getSdkUpiVerificationInterval());
                                socketResponse.setPushServiceUrl(paymentResponse.socketResponse.getPushServiceUrl());
                        }
                            // Without a transaction id, neither a socket nor HTTP verification is
                            // started.
                            if(null != socketResponse && null != socketResponse.getTxnId()){
                                // Once the socket is up, onSocketCreated starts listening, and the
                                // outcome arrives in getSocketResult.
                                UpiSocketManager.getInstance().createSocket(socketResponse, this, this);
                            }
                        } else {
                            analytics.log(UpiUtils.buildEventJson(getApplicationContext(), "long_polling_from", "verify_using_http", upiConfig.getMerchantKey(), upiConfig.getTransactionID()));
                            intentHandler.verifyTransaction(status, failureReason);
                        }
                        Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "Return " + status);
                } else {
                    // A result other than RESULT_OK, or one with no data, is treated as the
                    // customer backing out of the UPI app.
                    Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "Cancel return");
                    intentHandler.verifyTransaction("cancel", "Customer cancelled on PSP App");
                }
                break;

            default:

        }
    }

    /**
     * making custom view for back press
     */
    @Override
    public void onBackPressed() {
        BackPressClickListener dialogClickListener = new BackPressClickListener(this);
        // The dialog is built and shown only when a callback is registered. The callback receives
        // the builder before create(), so it can change the dialog. super is never called, so back
        // press alone never closes the activity.
        if (!isFinishing() && !isDestroyed()) {
            AlertDialog.Builder builder = UpiUtils.buildDialog(this, dialogClickListener, "Ok", "Cancel", getString(UpiStringIds.do_you_really_want_to_cancel_the_transaction));
            if (UpiState.SINGLETON.payUUpiCallback != null) {
                UpiState.SINGLETON.payUUpiCallback.onBackButton(builder);
                backDialog = builder.create();
                backDialog.show();
            }
        }
    }

    /**
     * Starts the payment flow for the configured payment type,
     * here all analytics related things happens,
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, nothing is set up or started.
        if (getIntent() == null || getIntent().getExtras() == null) return;
        upiConfig = getIntent().getExtras().getParcelable("upiConfig");
        // Registers with the socket manager before any flow that may create a socket.
        UpiSocketManager.getInstance().onActivityCreated(this, this);

        // Saved state is read here, not only in onRestoreInstanceState, because that callback runs
        // after onCreate. The "intent" branch below already needs paymentResponse and
        // upiAppAlreadyOpened, and saved values override the Intent's config.
        if (savedInstanceState != null) {
            if (savedInstanceState.get("is_upi_app_already_opened") != null) {
                upiAppAlreadyOpened = savedInstanceState.getBoolean("is_upi_app_already_opened");
            }
            if (savedInstanceState.get("upiConfig") != null) {
                upiConfig = savedInstanceState.getParcelable("upiConfig");
            }
            if (savedInstanceState.get("payment_response") != null) {
                paymentResponse = savedInstanceState.getParcelable("payment_response");
            }
        }

        if(null != upiConfig){
            postData = upiConfig.getPayuPostData();
            paymentType = upiConfig.getPaymentType();
            // Copies the custom progress view into upiConfig, which onSocketCreated later passes
            // to the socket manager.
            upiConfig.setProgressDialogCustomView(UpiState.SINGLETON.progressDialogView);

            // The theme must be set before setContentView for the layout to pick it up.
            if ("upi".equalsIgnoreCase(paymentType) || "upi_generic".equalsIgnoreCase(paymentType)) {
                setTheme(UpiResources.upi_sdk_opaque_screen);
            }

            setContentView(UpiLayoutIds.activity_payment_response);
            analytics = PayUAnalytics.getInstance(getApplicationContext(), "local_cache_analytics");
            webView = findViewById(ViewIdResources.wvCollect);

            // analytics event
            analytics.log(UpiUtils.buildEventJson(getApplicationContext(), "payment_option", paymentType.toLowerCase(), upiConfig.getMerchantKey(), upiConfig.getTransactionID()));

            switch (paymentType.toLowerCase()) {
                case "upi":
                    setupWebView();
                    paymentOption = PaymentOption.UPI_COLLECT;
                    Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "Payment Started for UpiCollect >>> " + paymentOption.getPackageName());
                    Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "PostDataUpiSdk " + postData);
                    showProgressDialog();
                    postToWebView(upiConfig.getPostUrl(), postData);
                    break;

                case "upi_generic":
                    // Makes the next onDestroy skip onPaymentTerminate once; onDestroy then clears
                    // the flag.
                    Upi.isRecreating = true;
                    setupWebView();
                    showProgressDialog();
                    paymentOption = PaymentOption.UPI_COLLECT_GENERIC;
                    Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "Payment Started for UpiCollect >>> " + paymentOption.getPackageName());
                    // Posts only when both extras are present. Otherwise the WebView stays hidden
                    // behind the progress dialog.
                    if (getIntent() != null && getIntent().getExtras() != null
                            && getIntent().getStringExtra("postdata_collect") != null
                            && getIntent().getStringExtra("returnUrl") != null) {
                        // This local variable shadows the postData field, so the collect data
                        // comes from the Intent extra instead of upiConfig.
                        String postData = getIntent().getExtras().getString("postdata_collect");
                        returnUrl = getIntent().getStringExtra("returnUrl");
                        postToWebView(returnUrl, postData);
                    }
                    break;

                case "intent":
                    paymentOption = PaymentOption.UPI_INTENT;

                    if (!isFinishing() && !isDestroyed()) {
                        String token = null;
                        // After recreation, a handler is rebuilt with the restored token.
                        if (null != paymentResponse) {
                            token = paymentResponse.token;
                            if (null != token) {
                                intentHandler = new UpiIntentHandler(this, postData, token);
                            }
                        }
                        // When no app has been opened yet, this fresh handler replaces the
                        // token-based one. The token handler is kept only when the app was already
                        // opened.
                        if (!upiAppAlreadyOpened) {
                            intentHandler = new UpiIntentHandler(this, postData);
                            // Installed apps are listed before the request is sent, so
                            // onUpiPaymentResponse can match them against the server's list.
                            loadInstalledApps();
                            intentHandler.showProgressDialog();
                            // request the server to initiate the intent payment
                            PayUNetworkAsyncTaskData taskData = new PayUNetworkAsyncTaskData();
                            taskData.setHttpMethod("POST");
                            // For example, params "key=k&txnid=t" are sent as
                            // "key=k&txnid=t&txn_s2s_flow=2".
                            taskData.setPostData(intentHandler.paymentParams.concat("&txn_s2s_flow=2"));
                            // The URL comes from the config in UpiState, not from the Intent's
                            // config.
                            UpiConfig stateConfig = UpiState.SINGLETON.upiConfig;
                            if (null != stateConfig) {
                                taskData.setUrl(stateConfig.getPostUrl());
                                // intentHandler receives the "initiate" result. The request runs
                                // on the shared thread pool so it does not wait behind other
                                // AsyncTasks.
                                new PayUNetworkAsyncTask(intentHandler, "initiate")
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new PayUNetworkAsyncTaskData[]{taskData});
                            } else {
                                PayUUPICallback callback = UpiState.SINGLETON.payUUpiCallback;
                                if (null != callback) {
                                    // Without a config in UpiState, no request is sent and error
                                    // 1022 is reported instead.
                                    callback.onUpiErrorReceived(1022, "UpiConfig must not be null! " + intentHandler.getClass().getSimpleName());
                                }
                            }
                        }
                    }
                    break;

                default:
            }
            // analytics event - payment launched
            UpiState.SINGLETON.paymentOption = paymentOption;
            analytics.log(UpiUtils.buildEventJson(getApplicationContext(), paymentOption.getAnalyticsKey().toLowerCase(), paymentOption.getAnalyticsKey().toLowerCase() + "_launched", upiConfig.getMerchantKey(), upiConfig.getTransactionID()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "OnDestroy ");
        // Unregisters, matching the registration in onCreate.
        UpiSocketManager.getInstance().onActivityDestroyed(this);
        if(null != intentHandler){
            // Dismisses the handler's dialog and clears its activity reference, so the handler no
            // longer points at this destroyed activity.
            Dialog handlerDialog = intentHandler.progressDialog;
            if (null != handlerDialog && handlerDialog.isShowing()) {
                intentHandler.progressDialog.dismiss();
                intentHandler.progressDialog = null;
            }
            intentHandler.activity = null;
        }
        if(null != backDialog){
            backDialog.dismiss();
        }

        if(null != progressDialog){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            progressDialog = null;
        }

        Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + "Is recreating " + Upi.isRecreating);
        // The merchant is told the payment ended only on a real exit. A destroy that was marked as
        // a recreation just consumes the flag.
        if (!Upi.isRecreating) {
            if (null != UpiState.SINGLETON.payUUpiCallback) {
                UpiState.SINGLETON.payUUpiCallback.onPaymentTerminate();
            }
        } else {
            Upi.isRecreating = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the socket manager's work for this activity, mirroring the registration in
        // onCreate.
        UpiSocketManager.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reassigns the values onCreate already read from the same bundle.
        upiConfig = savedInstanceState.getParcelable("upiConfig");
        paymentResponse = savedInstanceState.getParcelable("payment_response");
        upiAppAlreadyOpened = savedInstanceState.getBoolean("is_upi_app_already_opened");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys must match those read in onCreate and onRestoreInstanceState.
        outState.putParcelable("upiConfig", upiConfig);
        outState.putParcelable("payment_response", paymentResponse);
        outState.putBoolean("is_upi_app_already_opened", upiAppAlreadyOpened);
    }

    @Override
    public void onSocketCreated() {
        // Reached after createSocket in onActivityResult. It listens for this merchant key and
        // transaction id, and the result arrives in getSocketResult.
        UpiSocketManager.getInstance().startSocketEvents(upiConfig.getMerchantKey(),
               upiConfig.getTransactionID(), this, upiConfig.getProgressDialogCustomView());
    }

    /**
     * Cancels the transaction as cancelled by the customer on the PSP app
     */
    @Override
    public void transactionCancelled() {
        // Treated as a customer cancel, so verification runs with status "cancel".
        finishWithStatus(true, "Customer cancelled on PSP App");
    }

    /**
     * Showing Error and  finish activity with onUpiErrorReceived callback.
     */
    private void showMerchantInfoError() {
        Logger.log("Class Name: " + PaymentResponseUpiSdkActivity.class.getCanonicalName() + " Err 1002");
        if (null != UpiState.SINGLETON.payUUpiCallback) {
            // Reports the error, then closes the activity.
            UpiState.SINGLETON.payUUpiCallback.onUpiErrorReceived(1002, "MERCHANT_INFO_NOT_PRESENT");
        }
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * Method is only for UpiIntent, called for showing upi-apps in the bottomSheet and automatically opening it for a particular package name
     * if it is set from upiConfig.setPackageNameForSpecificApp("packageName")
     * @param upiPaymentResponse - paymentResponse containing upi apps
     */
    @Override
    public void onUpiPaymentResponse(UpiPaymentResponse upiPaymentResponse) {
        // Stored before validation, so even an incomplete reply is saved in onSaveInstanceState.
        paymentResponse = upiPaymentResponse;

        if (null == paymentResponse) {
            showMerchantInfoError();
            return;
        }

        // An empty returnUrl, merchantVpa or referenceId means the initiate failed. If the server
        // still sent status 0 with a result, the Base64-decoded text is passed to
        // onPaymentFailure; otherwise error 1002 is raised.
        if (TextUtils.isEmpty(paymentResponse.returnUrl) || TextUtils.isEmpty(paymentResponse.merchantVpa) || TextUtils.isEmpty(paymentResponse.referenceId)) {
            if (upiPaymentResponse.status == 0 && !TextUtils.isEmpty(upiPaymentResponse.result)) {
                String responseStr = UpiUtils.decodeBase64(upiPaymentResponse.result);
                if (null == responseStr) {
                    showMerchantInfoError();
                    return;
                }
                if (null != UpiState.SINGLETON.payUUpiCallback) {
                    UpiState.SINGLETON.payUUpiCallback.onPaymentFailure(responseStr, null);
                }
                return;
            }
            showMerchantInfoError();
            return;
        }

        if (paymentOption == PaymentOption.TEZ) {
            intentHandler.launchUpiApp("com.google.android.apps.nbu.paisa.user"); //packageName for TEZ
        } else if (paymentOption == PaymentOption.UPI_INTENT) {
            // upiAppAlreadyOpened stops a recreated activity from launching an app or showing the
            // picker a second time.
            if (!isFinishing() && !isDestroyed() && !upiAppAlreadyOpened) {
                // open the configured app directly when one is set
                if (null != upiConfig.getPackageNameForSpecificApp() && upiConfig.getPackageNameForSpecificApp().length() > 0) {
                    // A configured package skips the picker and launches directly.
                    // upiAppAlreadyOpened is not set on this path.
                    onAppSelected(upiConfig.getPackageNameForSpecificApp(), UpiUtils.getPackageVersion(upiConfig.getPackageNameForSpecificApp(), this));
                } else {
                    returnUrl = upiPaymentResponse.returnUrl;
                    selectedApps = new ArrayList<>();
                    if (null != upiPaymentResponse.apps && upiPaymentResponse.apps.size() > 0) {
                        // For example, installed [A, B, C] and server [C, A] give selectedApps [C,
                        // A, B]. Matched entries take the server's app name and are removed from
                        // installedApps, so the addAll below does not duplicate them.
                        for (UpiAppInfo serverApp : upiPaymentResponse.apps) {
                            Iterator<UpiAppInfo> iter = installedApps.iterator();

                            while (iter.hasNext()) {
                                UpiAppInfo phoneApp = iter.next();
                                if (phoneApp.equals(serverApp)) {
                                    phoneApp.appName = serverApp.appName;
                                    selectedApps.add(phoneApp);
                                    iter.remove();
                                }
                            }
                        }
                    }

                    if (null != selectedApps && null != installedApps) {
                        selectedApps.addAll(installedApps);
                    }

                    // The picker receives the sorted apps, the full server reply and the config.
                    PackageListDialog packageListDialog = PackageListDialog.newInstance(selectedApps, upiPaymentResponse, upiConfig);
                    packageListDialog.setStyle(DialogFragment.STYLE_NORMAL, UpiResources.UpiSdkFullScreenDialogStyle);
                    // Retaining the fragment keeps the picker across configuration changes.
                    packageListDialog.setRetainInstance(true);
                    packageListDialog.show(getSupportFragmentManager(), "packageList");
                    upiAppAlreadyOpened = true;
                }
            }
        }
    }

    /**
     * Logs the analytics event and verifies the transaction as cancelled when isCancelled is true,
     * otherwise as failed because no upi app is present and collect is disabled.
     */
    @Override
    public void finishWithStatus(boolean isCancelled, String msg) {
        // The analytics event is skipped when upiConfig is null, but verification always runs
        // through intentHandler.
        if (isCancelled) {
            if (null != upiConfig) {
                analytics.log(UpiUtils.buildEventJson(getApplicationContext(), paymentOption.getAnalyticsKey().toLowerCase(), "back_button_cancel", upiConfig.getMerchantKey(), upiConfig.getTransactionID()));
            }
            intentHandler.verifyTransaction("cancel", msg);
        } else {
            if (null != upiConfig) {
                analytics.log(UpiUtils.buildEventJson(getApplicationContext(), paymentOption.getAnalyticsKey().toLowerCase(), "No Upi apps present and collect disabled.", upiConfig.getMerchantKey(), upiConfig.getTransactionID()));
            }
            intentHandler.verifyTransaction("fail", "No Upi apps present and collect disabled.");
        }
    }
}
