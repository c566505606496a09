package com.cashfree.pg.ui.phonepe;

import app.payment.sdk.ui.BasePaymentActivity;
import app.payment.gpay.SecurityUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.analytics.Analytics;
import app.net.rest.model.PaymentApp;
import app.sdk.state.MapStorage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.payment.res.R;

/**
 * Opens the PhonePe app for a payment and reports the transaction status back.
 */
public class CFPhonePayActivity extends BasePaymentActivity {

    /**
     * Set only when the PhonePe app returns RESULT_CANCELED, and decides which path
     * handlePaymentStatus takes.
     */
    public boolean paymentCancelled = false;

    //handles the result of the PhonePe app, which is started with request code 300.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the request code used in startPayment.
        if (requestCode == 300) {
            eventLogger.log(Analytics.AnalyticsEvent.REDIRECT_BACK_TO_APP, this.toString(), null);
            awaitingResult = false;
            // Stays empty if no extras come back, but bundle.getString can make it null when
            // txnResult is absent.
            String value = "";
            //read the response returned by the PhonePe app
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    value = bundle.getString("txnResult");
                    params.put("phonePeResponse", bundle.getString("txnResult"));
                }
            }

            // -1 and 0 are RESULT_OK and RESULT_CANCELED, and both finish the payment;
            // paymentCancelled tells them apart later.
            if (resultCode == RESULT_OK) {
                finishPayment();
            } else if (resultCode == RESULT_CANCELED) {
                paymentCancelled = true;
                finishPayment();
            } else {
                // A missing txnResult becomes a generic message rather than a null error text.
                if (value == null) {
                    value = "Unable to process payment.";
                }
                handleError(value, false);
            }
        }
    }


    /**
     * Passes a cancelled payment to the default handling; otherwise records the transaction status
     * and submits the payment data.
     *
     * @param paymentData Map containing the payment data, including "txStatus"
     */
    @Override
    public void handlePaymentStatus(final Map<String, String> paymentData) {
        // A cancelled payment skips setTransactionStatus and the extra submission.
        if(paymentCancelled) {
            super.handlePaymentStatus(paymentData);
        } else {
            setTransactionStatus(paymentData.get("txStatus"));
            BasePaymentActivity.submitPaymentData(this, paymentData);
        }
    }

    //opens the redirect URL in the PhonePe app
    @Override
    public void startPayment(JSONObject data) throws JSONException {
        if (data.getJSONObject("data") != null && data.getJSONObject("data").getJSONObject("data") != null
                && data.getJSONObject("data").getJSONObject("data").getString("redirectURL") != null) {
            Intent phonepeIntent = new Intent(Intent.ACTION_VIEW);
            phonepeIntent.setData(Uri.parse(data.getJSONObject("data").getJSONObject("data").getString("redirectURL")));
            // TEST targets the preprod app package, and any other environment uses the production
            // package.
            phonepeIntent.setPackage(getStage().equals("TEST") ? "com.phonepe.app.preprod" : "com.phonepe.app");
            eventLogger.log(Analytics.AnalyticsEvent.REDIRECT_OUTSIDE_THE_APP, this.toString(), null);
            startActivityForResult(phonepeIntent, 300);
        } else {
            handleError("Unable to process payment.", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cfupipayment);
        BasePaymentActivity.submitPaymentData(this, getPaymentData());
        provider = PaymentApp.Provider.PHONE_PE;
        eventLogger.log(Analytics.AnalyticsEvent.PHONEPE_OPENED, this.toString(), null);
        if(!awaitingResult) {
            boolean result = SecurityUtils.isPhonePeAvailable(this, getStage(), session);
            if (result) {
                // phonePeVersionCode is read from the session's store after the availability
                // check, and a missing value is stored as an empty string.
                String versionCode = ((MapStorage) session.store).values.get("phonePeVersionCode");
                params.put("phonePeVersionCode", versionCode == null ? "" : versionCode);
                initiatePayment(provider);
            } else {
                String message = "Valid PhonePe app doesn't exist.";
                // The payment is never started when the check fails.
                handleError(message, false);
            }
        }
    }

}
