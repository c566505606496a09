package com.payu.upisdk.upiintent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.socket.SocketPaymentResponse;
import com.payu.socketverification.widgets.PayUProgressDialog;
import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.UpiState;
import com.payu.upisdk.listener.PaymentResultListener;
import com.payu.upisdk.util.Logger;
import com.payu.upisdk.util.UpiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class represents a UpiIntent Data Handler. This will be used so that as to handle Intent
 * operations
 */
public final class UpiIntentHandler implements PayuNetworkAsyncTaskInterface {

    /**
     * The command is used to hold the command name
     */
    public String command = "payu_command";
    /**
     * Used to hold the activity, used in the class
     */
    public Activity activity;
    /**
     * The merchant key of the payment
     */
    public String merchantKey;
    /**
     * The UPI Analytics Instance*
     */
    public PayUAnalytics analytics;
    /**
     * Created lazily by showProgressDialog and reused; onPayuNetworkAsyncTaskResponse dismisses it
     * and sets it to null, but only while the activity is still alive.
     */
    PayUProgressDialog progressDialog;
    /**
     * Variable will hold the value of the payment params
     */
    public String paymentParams;
    /**
     * Variable will hold the value of the token used in upi application
     */
    private String token;
    /**
     * Variable will hold the value of the responseData
     */
    public String responseData;
    /**
     * Holds the instance of the listener required to talk to the upi activity
     */
    private PaymentResultListener listener;
    /**
     * Variable indicating the merchant vpa id
     */
    private String merchantVpa;
    /**
     * Variable indicating the merchant name
     */
    private String merchantName;
    /**
     * Variable indicating the intent data for the merchant
     */
    private String intentUriData;
    /**
     * Variable representing the reference id
     */
    private String referenceId;
    /**
     * Holds the amount for the particular entry
     */
    private String amount;
    /**
     * Denotes whether the given payment params is upi intent flow or not
     */
    private boolean isUpiIntent;
    /**
     * Auto cancel timer for upi intent
     */
    private Timer timer;
    /**
     * Url to which the transaction verification is posted
     */
    private String returnUrl;

    /**
     * Instantiates a new Upi intent handler.
     *
     * @param activity      the activity
     * @param paymentParams the payment params
     */
    UpiIntentHandler(Activity activity, String paymentParams) {
        // The activity is cast to PaymentResultListener on the next line, so passing an activity
        // that does not implement it throws ClassCastException here.
        this.activity = activity;
        this.paymentParams = paymentParams;
        // Check intent is UPI_INTENT or enhanced intent
        listener = (PaymentResultListener) this.activity;
        // isUpiIntent chooses the post body format in verifyTransaction: token and action for
        // UPI_INTENT, txnStatus for any other payment option.
        isUpiIntent = UpiUtils.findPaymentOption(paymentParams) == PaymentOption.UPI_INTENT;
        this.analytics = PayUAnalytics.getInstance(
                activity.getApplicationContext(),
                "local_cache_analytics"
        );
    }

    /**
     * Reads the status from the result of the verify response, "failure" if absent
     */
    private static String parseStatus(String verifyResult) {
        // For input {"result":{"status":"success"}} this returns "success". A missing "result" or
        // "status" key, or JSON that fails to parse, yields "failure", so callers never receive
        // null.
        try {
            JSONObject jsonObject = new JSONObject(verifyResult);
            String status = "failure";
            if (jsonObject.has("result")) {
                jsonObject = jsonObject.getJSONObject("result");
                if (jsonObject.has("Status".toLowerCase())) {
                    status = jsonObject.getString("Status".toLowerCase());
                }
            }
            return status;

        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "failure";
    }

    /**
     * Same shape as parseStatus but reads result.unmappedstatus; the value is used only as the
     * reason in the "trxn_status_upi_sdk" analytics event, and "failure" is the default in every
     * missing or unparsable case.
     */
    private static String parseUnmappedStatus(String verifyResult) {
        try {
            JSONObject jsonObject = new JSONObject(verifyResult);
            String failureReason = "failure";
            if (jsonObject.has("result")) {
                jsonObject = jsonObject.getJSONObject("result");
                if (jsonObject.has("unmappedstatus".toLowerCase())) {
                    failureReason = jsonObject.getString("unmappedstatus".toLowerCase());
                }
            }
            return failureReason;
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "failure";
    }

    @Override
    public final void onPayuNetworkAsyncTaskResponse(String response, String caller) {
        // The dialog is dismissed before the response is handled; if the activity is already
        // finishing, the dialog is neither dismissed nor cleared, because dismissing it then could
        // touch a dead window.
        if (progressDialog != null && progressDialog.isShowing()) {
            //Bug : Context Leak is  prevented
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        // A null response is dropped entirely: no listener call, no callback, the timeout timer
        // keeps running and the activity stays open.
        if (response != null) {
            // Switching on a String requires caller to be non-null, otherwise a
            // NullPointerException is thrown here.
            switch (caller) {
                case "initiate": {

                    Logger.log("Class Name: " + UpiIntentHandler.class.getCanonicalName() + "cbAsynTaskResponse: " + response);

                    //now the data. check for correct data
                    if (caller != null) {
                        // optString returns "" for missing keys, so absent fields become empty
                        // strings rather than null; for example, a missing "intentURIData" makes
                        // launchUpiApp fall back to building the URI from merchant fields.
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            merchantName = jsonObject.optString("merchantName");
                            intentUriData = jsonObject.optString("intentURIData");
                            returnUrl = jsonObject.optString("returnUrl");
                            // Mirrored into the singleton so verifyTransaction on a handler
                            // created with a token, which never sees this response, can still find
                            // a verify URL.
                            UpiState.SINGLETON.returnUrl = returnUrl;
                            merchantVpa = jsonObject.optString("merchantVpa");
                            referenceId = jsonObject.optString("referenceId");
                            amount = jsonObject.optString("amount");
                            String txnId = jsonObject.optString("txnId");
                            token = jsonObject.optString("token");
                            String upiPushDisabled = jsonObject.optString("upiPushDisabled");
                            String pushServiceUrl = jsonObject.optString("pushServiceUrl");
                            String upiServicePollInterval = jsonObject.optString("upiServicePollInterval");
                            String sdkUpiPushExpiry = jsonObject.optString("sdkUpiPushExpiry");
                            String sdkUpiVerificationInterval = jsonObject.optString("sdkUpiVerificationInterval");
                            String disableIntentSeamlessFailure = jsonObject.optString("disableIntentSeamlessFailure");
                            String intentSdkCombineVerifyAndPayButton = jsonObject.optString("intentSdkCombineVerifyAndPayButton");
                            // Null when "apps" is absent or empty, so listeners must handle a null
                            // list as well as a populated one.
                            List<UpiAppInfo> upiAppInfoList = parseUpiApps(jsonObject.optJSONArray("apps"));
                            String vpaRegex = jsonObject.optString("vpaRegex");
                            String result = jsonObject.optString("result");
                            String message = jsonObject.optString("message");
                            // optInt gives 0 when "status" is missing or not numeric.
                            int status = jsonObject.optInt("Status".toLowerCase());
                            // Fields are joined with " | " in a fixed order, with some empty slots
                            // and "result" written twice, so positions stay stable for whoever
                            // reads the analytics event.
                            String apiDataString = merchantName + " | " + intentUriData + " | " + returnUrl + " | " + merchantVpa + " | " + referenceId + " |  | " + amount + " | " + token + " |  | "
                                    + txnId + " | " + upiPushDisabled + " | " + pushServiceUrl + " |  | " + upiServicePollInterval + " | " + sdkUpiPushExpiry + " | " + sdkUpiVerificationInterval + " | " + disableIntentSeamlessFailure + " | " + intentSdkCombineVerifyAndPayButton
                                    + " | " + result + " | " + result + " | " + message + " | " + status;
                            // Analytics needs the application context, so the event is skipped if
                            // the activity is gone; key and txnid are read from paymentParams with
                            // lowercase "txnid".
                            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                                String eventData = UpiUtils.buildEventJson(activity.getApplicationContext(), "payment_response_fields", apiDataString, UpiUtils.parseQueryString(paymentParams).get("key"), UpiUtils.parseQueryString(paymentParams).get("txnid"));
                                analytics.log(eventData);
                            }

                            UpiPaymentResponse upiPaymentResponse = new UpiPaymentResponse();

                            upiPaymentResponse.merchantName = merchantName;
                            upiPaymentResponse.merchantVpa = merchantVpa;
                            upiPaymentResponse.referenceId = referenceId;
                            upiPaymentResponse.returnUrl = returnUrl;
                            upiPaymentResponse.amount = amount;
                            upiPaymentResponse.token = token;
                            upiPaymentResponse.returnUrl = returnUrl;
                            // The field keeps its default "0" unless the server sends a real
                            // value; Android's optString turns a JSON null into the text "null",
                            // which this check also rejects.
                            if (!TextUtils.isEmpty(intentSdkCombineVerifyAndPayButton) && !intentSdkCombineVerifyAndPayButton.equalsIgnoreCase("null")) {
                                upiPaymentResponse.combineVerifyAndPayButton = intentSdkCombineVerifyAndPayButton;
                            }
                            upiPaymentResponse.disableIntentSeamlessFailure = disableIntentSeamlessFailure;
                            upiPaymentResponse.txnId = txnId;
                            upiPaymentResponse.apps = upiAppInfoList;
                            upiPaymentResponse.vpaRegex = vpaRegex;

                            // UPI push notification flow related params.
                            SocketPaymentResponse socketPaymentResponse = new SocketPaymentResponse();
                            // Push and polling settings are passed through as raw strings, so
                            // empty strings mean the key was absent in the response.
                            socketPaymentResponse.setUpiPushDisabled(upiPushDisabled);
                            socketPaymentResponse.setPushServiceUrl(pushServiceUrl);
                            socketPaymentResponse.setUpiServicePollInterval(upiServicePollInterval);
                            socketPaymentResponse.setSdkUpiPushExpiry(sdkUpiPushExpiry);
                            socketPaymentResponse.setSdkUpiVerificationInterval(sdkUpiVerificationInterval);


                            upiPaymentResponse.socketResponse = socketPaymentResponse;
                            upiPaymentResponse.result = result;
                            upiPaymentResponse.message = message;
                            upiPaymentResponse.status = status;
                            // The listener gets the populated response only when the JSON parsed;
                            // the catch below reports malformed JSON as a null response instead.
                            listener.onUpiPaymentResponse(upiPaymentResponse);
                        } catch (JSONException e) {
                            listener.onUpiPaymentResponse(null);
                            e.printStackTrace();
                        }
                    } else {
                        listener.onUpiPaymentResponse(null);
                    }
                    break;
                }
                case "VERIFY": {
                    // The verify body arrives Base64-encoded; an empty decode result takes the
                    // failure branch further down.
                    String verifyResult = UpiUtils.decodeBase64(response);
                    Logger.log("Class Name: " + UpiIntentHandler.class.getCanonicalName() + "Verify Result " + verifyResult);
                    Logger.log("Class Name: " + UpiIntentHandler.class.getCanonicalName() + "Verify Response " + response);

                    if (!TextUtils.isEmpty(verifyResult)) {
                        // Any status other than "success" (case-insensitive), including the
                        // "failure" default from a parse error, is reported through
                        // onPaymentFailure with the decoded body.
                        String status = parseStatus(verifyResult);
                        String failureReason = parseUnmappedStatus(verifyResult);

                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            // The event reason is the unmappedstatus value, for example "failure"
                            // when the result object lacks it.
                            String eventData = UpiUtils.buildEventJson(activity.getApplicationContext(), "trxn_status_upi_sdk", failureReason, UpiUtils.getQueryParam(paymentParams, "key"), UpiUtils.getQueryParam(paymentParams, "txnId"));
                            analytics.log(eventData);
                        }

                        if (status.equalsIgnoreCase("success")) {
                            //success
                            if (UpiState.SINGLETON.payUUpiCallback != null) {
                                UpiState.SINGLETON.payUUpiCallback.onPaymentSuccess(verifyResult, null);
                            }
                        } else {
                            //failure
                            if (UpiState.SINGLETON.payUUpiCallback != null) {
                                UpiState.SINGLETON.payUUpiCallback.onPaymentFailure(verifyResult, null);
                            }
                        }
                    } else {
                        // An empty decoded result is reported as onPaymentFailure(null, null), so
                        // callbacks receive no body in this case.
                        Logger.log("Class Name: " + UpiIntentHandler.class.getCanonicalName() + "Status Failure PaymentHandler upisdk ");
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            String eventData = UpiUtils.buildEventJson(activity.getApplicationContext(), "trxn_status_upi_sdk", "failure_transaction", UpiUtils.getQueryParam(paymentParams, "key"), UpiUtils.getQueryParam(paymentParams, "txnId"));
                            analytics.log(eventData);
                        }
                        if (UpiState.SINGLETON.payUUpiCallback != null) {
                            UpiState.SINGLETON.payUUpiCallback.onPaymentFailure(null, null);
                        }
                    }
                    // Cancelling after either outcome stops ResponseTimeoutTask from posting a
                    // second verify request once this result has been delivered; finishing the
                    // activity then ends the flow.
                    if (timer != null) {
                        UpiUtils.cancelTimer(timer);
                    }
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        activity.finish();
                    }
                    break;
                }
                case "command_request": {
                    // Forwards the raw response together with the command field, which defaults to
                    // "payu_command".
                    if (UpiState.SINGLETON.payUUpiCallback != null) {
                        UpiState.SINGLETON.payUUpiCallback.onCommandResponse(response, command);
                    }
                    break;
                }
                // Unknown caller tags are ignored, leaving the dialog dismissed but nothing else
                // changed.
                default:
                    break;
            }
        }
    }

    /**
     * This method will be used so that the action can be taken accordingly
     *
     * @param appPackage the app package
     */
    final void launchUpiApp(String appPackage) {
        Intent intent = new Intent();
        // Restricting the intent to the chosen package sends the pay URI to that one app instead
        // of showing a chooser.
        intent.setPackage(appPackage);
        Logger.log("Class Name: " + UpiIntentHandler.class.getCanonicalName() + "Package name Generic Intent " + appPackage);
        intent.setAction(Intent.ACTION_VIEW);
        String localAmount;
        // TextUtils.isEmpty covers both null and "", so before any "initiate" response the amount
        // comes from paymentParams.
        if (TextUtils.isEmpty(amount)) {
            localAmount = UpiUtils.getQueryParam(paymentParams, "amount");
        } else {
            localAmount = amount;
        }
        String uri;
        if (intentUriData != null && intentUriData.length() > 0) {
            uri = "upi://pay?".concat(intentUriData);
            intent.setData(Uri.parse(uri));
        } else {
            // Fallback URI built from the merchant fields, the txnId from paymentParams and
            // currency "INR"; fields not yet set by "initiate" are passed as null.
            uri = UpiUtils.buildUpiUri(merchantVpa, merchantName, localAmount, UpiUtils.getQueryParam(paymentParams, "txnId"), referenceId, "INR");
            intent.setData(Uri.parse(uri));
        }

        // When the activity is gone nothing is launched and no timer is armed.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Request code 101 is the code the activity receives back in its result callback when
            // the UPI app returns.
            activity.startActivityForResult(intent, 101);
            // Cancelling any earlier timer ensures relaunching an app leaves only one pending
            // timeout.
            if (timer != null) {
                UpiUtils.cancelTimer(timer);
            }
            // 1200000 ms is 20 minutes. ResponseTimeoutTask runs on the Timer thread and posts
            // TimeoutNotifier to the UI thread, which calls verifyTransaction("failure",
            // "timeout"); in UPI_INTENT mode that maps to action "finish".
            timer = new Timer();
            // Verify as failed on timeout after 20 minutes
            timer.schedule(new ResponseTimeoutTask(this), 1200000L);
        }
    }

    /**
     * Constructor for using the handler verify transaction.
     *
     * @param activity      the activity
     * @param paymentParams the payment params
     * @param token         the token
     */
    UpiIntentHandler(Activity activity, String paymentParams, String token) {
        // The token is supplied directly so verifyTransaction can post it without an "initiate"
        // response; returnUrl stays null here, so verification falls back to
        // UpiState.SINGLETON.returnUrl.
        this.token = token;
        this.activity = activity;
        this.paymentParams = paymentParams;

        // As in the other constructor, the activity must implement PaymentResultListener or this
        // cast throws.
        listener = (PaymentResultListener) activity;

        if (UpiUtils.findPaymentOption(paymentParams) == PaymentOption.UPI_INTENT) {
            this.isUpiIntent = true;
        } else {
            this.isUpiIntent = false;
        }
        this.analytics = PayUAnalytics.getInstance(activity.getApplicationContext(), "local_cache_analytics");
    }

    /**
     * This method will be used for verificaiton of the transaction
     *
     * @param state         Variable will be used to specify the state
     * @param failureReason the failure reason
     */
    final void verifyTransaction(String state, String failureReason) {
        String postData;
        String verifyUrl = null;

        // The handler's own returnUrl is preferred over the singleton copy; if neither is set, the
        // method does nothing at all: no dialog, no request and no callback.
        if (returnUrl != null) {
            verifyUrl = returnUrl;
        } else if (UpiState.SINGLETON.returnUrl != null) {
            verifyUrl = UpiState.SINGLETON.returnUrl;
        }
        if (verifyUrl != null) {
            // Shown before the request goes out; onPayuNetworkAsyncTaskResponse dismisses it when
            // the "VERIFY" response arrives.
            showProgressDialog();
            if (!isUpiIntent) {
                // For example, state "cancel" with reason "back" posts
                // "txnStatus=cancel&failureReason=back".
                postData = "txnStatus=" + state + "&failureReason=" + failureReason;
            } else {
                String action;
                // State maps to action case-insensitively: "cancel" to cancelTxn, "fail" to
                // failTxn, and anything else, including "failure" from the timeout, to finish.
                if (state.equalsIgnoreCase("cancel")) {
                    action = "cancelTxn";
                } else if (state.equalsIgnoreCase("fail")) {
                    action = "failTxn";
                } else {
                    action = "finish";
                }
                postData = "token=" + token + "&action=" + action + "&failureReason=" + failureReason;
            }

            // The error reason is logged for every state except "SUCCESS" in any letter case.
            if (!state.equalsIgnoreCase("SUCCESS")) {
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    String eventData = UpiUtils.buildEventJson(activity.getApplicationContext(), "txn_error_reason", failureReason, UpiUtils.parseQueryString(paymentParams).get("key"), UpiUtils.parseQueryString(paymentParams).get("txnid"));
                    analytics.log(eventData);
                }
            }

            PayUNetworkAsyncTaskData asyncTaskData = new PayUNetworkAsyncTaskData();
            asyncTaskData.setHttpMethod("POST");
            asyncTaskData.setPostData(postData);
            asyncTaskData.setUrl(verifyUrl);
            // The "VERIFY" tag routes the reply to the verify branch of
            // onPayuNetworkAsyncTaskResponse.
            PayUNetworkAsyncTask payUNetworkAsyncTask = new PayUNetworkAsyncTask(this, "VERIFY");
            // THREAD_POOL_EXECUTOR lets the request run in parallel instead of queuing behind
            // other AsyncTasks on the default serial executor.
            payUNetworkAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, asyncTaskData);
        }
    }

    /**
     * Constructor for using the intent for the handler
     *
     * @param context the context
     */
    public UpiIntentHandler(Context context) {
        // The context must be an Activity or the cast throws; paymentParams, listener, token and
        // isUpiIntent are left unset by this constructor.
        this.activity = (Activity) context;
        this.analytics = PayUAnalytics.getInstance(context.getApplicationContext(), "local_cache_analytics");
    }

    /**
     * This is to parse the UPI apps of the response
     *
     * @param apps the apps
     * @return list
     */
    private static List<UpiAppInfo> parseUpiApps(JSONArray apps) {
        // Returns null, not an empty list, for a null or empty array; an entry that is not an
        // object is skipped alone, so three entries with a bad second one give a list of two.
        if (apps != null && apps.length() > 0) {
            List<UpiAppInfo> upiAppInfoList = new ArrayList<>();
            for (int index = 0; index < apps.length(); index++) {
                try {
                    JSONObject jsonObject = apps.getJSONObject(index);
                    // A missing name or package becomes "", not null.
                    UpiAppInfo upiAppInfo = new UpiAppInfo(jsonObject.optString("name"), jsonObject.optString("package"));
                    upiAppInfoList.add(upiAppInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return upiAppInfoList;
        }
        return null;
    }

    /**
     * This method is used for showing the progress dialog
     */
    final void showProgressDialog() {
        // Does nothing when the activity is gone; otherwise the same dialog instance is reused
        // across calls.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (progressDialog == null) {
                progressDialog = new PayUProgressDialog(activity, UpiState.SINGLETON.progressDialogView);
            }
            progressDialog.setCancelable(false);
            // Default dialog settings are applied only when no custom view is registered in
            // UpiState.SINGLETON.
            if (UpiState.SINGLETON.progressDialogView == null) {
                progressDialog.setPayUDialogSettings(activity);
            }
            // The isShowing check stops a second show when verifyTransaction is called while the
            // dialog is already up.
            if (progressDialog != null && !progressDialog.isShowing()) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    progressDialog.show();
                }
            }
        }
    }
}
