/*
 * Receives transaction outcome calls from JavaScript through methods marked @JavascriptInterface,
 * and turns them into one callback to the registered PayUUPICallback plus the closing of the
 * activity. onPayuSuccess or onPayuFailure records the outcome and response, logs an analytics
 * event and starts a timeout. onSuccess or onFailure then stores a message and calls
 * finishWithCallback. If neither arrives, the timer calls finishWithCallback itself. onCancel
 * closes the activity with RESULT_CANCELED instead. Bridge calls do not run on the UI thread, so
 * result delivery and finish() are posted with runOnUiThread.
 */
package com.payu.upisdk.upi;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.upisdk.UpiState;
import com.payu.upisdk.UpiStringIds;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.util.Logger;
import com.payu.upisdk.util.UpiUtils;

/**
 * Class to handle the success/failure callbacks in upi payment so that we can return the SDK result
 * to the SDK consumer.
 */
public final class UpiResultHandler {

    /**
     * Set by startTimeout, and null until an onPayu call arrives. In that case finishWithCallback
     * has no timer to cancel.
     */
    private CountDownTimer timeoutTimer;
    /**
     * Comes from onPayuSuccess or onPayuFailure and becomes the first argument of the payment
     * callback. It stays null if neither ran.
     */
    String payuResponse;
    /**
     * Comes from onSuccess or onFailure and becomes the second argument of the payment callback.
     */
    String message;
    /**
     * Chooses which callback finishWithCallback invokes. It starts false, so a result delivered
     * without any onPayuSuccess is reported as a failure.
     */
    Boolean isSuccess = false;
    Activity activity;
    private PayUAnalytics analytics;
    UpiConfig upiConfig;

    public UpiResultHandler(Activity activity, PayUAnalytics analytics, UpiConfig upiConfig) {
        this.activity = activity;
        this.analytics = analytics;
        this.upiConfig = upiConfig;
    }

    /**
     * Builds the event from the event name, the lower-cased source, the merchant key and the
     * transaction ID. It is skipped when the source is empty. Any exception is printed rather than
     * thrown, so an analytics error cannot interrupt the payment flow.
     */
    private void trackStatus(String event,String source) {
        try {

            if (!TextUtils.isEmpty(source)) {
                analytics.log(UpiUtils
                        .buildEventJson(activity.getApplicationContext(), event, source.toLowerCase(),upiConfig.getMerchantKey(),upiConfig.getTransactionID()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts a timer for the merchant response timeout, after which the result is returned.
     */
    private void startTimeout() {
        // Takes its config from the shared UpiState singleton, not from the upiConfig field. The
        // timer length is that config's merchant response timeout.
        UpiState upiState = UpiState.SINGLETON;
        UpiConfig upiConfig = upiState.upiConfig;
        if(upiConfig != null) {
            timeoutTimer = new ResultTimeoutTimer(this, upiConfig.getMerchantResponseTimeout());
            timeoutTimer.start();
        } else {
            // With no config, no timer is started. The result then arrives only if onSuccess or
            // onFailure is called, and error 1022 goes to the callback if one is registered.
            PayUUPICallback payUPICallback = upiState.payUUpiCallback;
            if(payUPICallback != null) {
                payUPICallback.onUpiErrorReceived(1022, "UpiConfig must not be null! " + UpiResultHandler.class.getSimpleName());
            }
        }
    }

    /**
     * this callback is for the success state of the transaction.
     * @param payuResponse response for remote callback back url
     */
    @JavascriptInterface
    public final void onPayuSuccess(String payuResponse) {
    	// Set before the timer starts, so both the timer path and a later onSuccess report
    	// success.
    	isSuccess = true;
        trackStatus("trxn_status_upi_sdk","success_transaction");
        this.payuResponse = payuResponse;
		Logger.log("Class Name: " + UpiResultHandler.class.getCanonicalName()+ "onPayUSucess " + payuResponse);
		startTimeout();
    }

    /**
     * this is the failure callback of the transaction.
     * @param payuResponse response for remote callback back url
     */
    @JavascriptInterface
    public final void onPayuFailure(String payuResponse) {
		Logger.log("Class Name: " + UpiResultHandler.class.getCanonicalName() + "onPayuFailure " + payuResponse);
		// With a null activity, the outcome and response keep their earlier values, yet the timer
		// below still starts.
		if (activity != null) {
			trackStatus("trxn_status_upi_sdk","failure_transaction");
			isSuccess = false;
			this.payuResponse = payuResponse;
		}
		startTimeout();
    }

    @JavascriptInterface
    public final void onSuccess(String cbResult) {
        Logger.log("Class Name: " + UpiResultHandler.class.getCanonicalName() + "onSuccess " + cbResult);
        // isSuccess is not touched here, so the earlier onPayu call still decides between success
        // and failure.
        message = cbResult;
        finishWithCallback();
    }

    @JavascriptInterface
    public final void onSuccess() {
        // Delegates with an empty message.
        onSuccess("");
    }

    @JavascriptInterface
    public final void onFailure(String cbResult) {
        // As with onSuccess, the outcome is not changed. For example, onPayuFailure followed by
        // onFailure("x") calls onPaymentFailure(response, "x").
        this.message = cbResult;
        finishWithCallback();
    }

    @JavascriptInterface
    public final void onCancel() {
        Logger.log("Class Name: " + UpiResultHandler.class.getCanonicalName() + "onCancel ");
        onCancel("");
    }

    /**
     * Finishes the activity with a cancelled result carrying the given data.
     */
    @JavascriptInterface
    public final void onCancel(final String cbData) {
		Logger.log("Class Name: " + UpiResultHandler.class.getCanonicalName() + "onCancel " + cbData);
        // The liveness check is repeated inside the runnable because the activity can start
        // finishing between posting and running.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        Intent intent = new Intent();
                        // The result key is a string resource. cbData, which may be empty, is the
                        // value placed in the result intent.
                        intent.putExtra(activity.getString(UpiStringIds.cb_result), cbData);
                        activity.setResult(Activity.RESULT_CANCELED, intent);
                        // Resets the payment type on the constructor's config before finishing, as
                        // finishWithCallback does.
                        upiConfig.setPaymentType("none");
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                            activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Called by onSuccess, onFailure and the timeout runnable. Cancelling the timer first stops
     * onFinish from delivering a second result after a direct call.
     */
    final void finishWithCallback() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        // Example: onPayuFailure("r") followed by onSuccess("m") still ends in
                        // onPaymentFailure("r", "m"), because only onPayuSuccess sets this flag.
                        if (isSuccess) {
                            PayUUPICallback payUPICallback = UpiState.SINGLETON.payUUpiCallback;
                            if (payUPICallback != null) {
                                payUPICallback.onPaymentSuccess(payuResponse, message);
                            } else {
								Logger.log(
										"Class Name: " + ResultCallbackTag.class.getCanonicalName() + "No " +
												"PayUUpiSdkCallback found,used when trying " +
												"payment through CB, please assign a callback:" +
												" com.payu.upisdk.UpiData" +
												".setPayUPICallback(PayUUPICallback " +
												"payUPICallback)");
                            }
                        } else {
                            PayUUPICallback payUPICallback = UpiState.SINGLETON.payUUpiCallback;
                            if (payUPICallback != null) {
                                payUPICallback.onPaymentFailure(payuResponse, message);
                            } else {
								Logger.log("Class Name: " + ResultCallbackTag.class.getCanonicalName() + "No " +
												"PayUUpiSdkCallback found,used when trying " +
												"payment through UPI SDK, please assign a " +
												"callback: " +
												"com.payu.upisdk.UpiData.setPayUPICallback" +
												"(PayUUPICallback payUPICallback)");
                            }
                        }
                        // Cleared on the constructor's config whether or not a callback was found.
                        upiConfig.setPaymentType("none");
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            activity.finish();
                        }
                    }
                }
            });
    }
}
