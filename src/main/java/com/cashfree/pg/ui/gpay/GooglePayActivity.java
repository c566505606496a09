/*
 * Runs a Google Pay UPI payment through the Google Pay in-app client. onCreate sets the provider,
 * submits payment data and creates the PaymentsClient. When no result is awaited, it asks
 * isReadyToPay whether UPI is available and hands the answer to a GooglePayResultListener.
 * startPayment later passes the "gpay" request string to loadPaymentData under request code 0, and
 * onActivityResult turns the outcome into a finish, a cancel or an error message. The static
 * methods let outside code read the provider and report errors through handleError.
 */
package com.cashfree.pg.ui.gpay;

import app.payment.sdk.ui.BasePaymentActivity;
import app.payment.gpay.GooglePayResultListener;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient;
import com.google.android.apps.nbu.paisa.inapp.client.api.Wallet;

import app.analytics.Analytics;
import app.net.rest.model.PaymentApp;

import java.security.NoSuchAlgorithmException;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.payment.res.R;

public class GooglePayActivity extends BasePaymentActivity {

    /**
     * Created in onCreate, and startPayment relies on it being set.
     */
    public PaymentsClient paymentsClient;

    public static PaymentApp.Provider getPaymentMode(GooglePayActivity googlePayActivity) {
        return googlePayActivity.provider;
    }

    public static void showError(GooglePayActivity googlePayActivity, String message, boolean verify) {
        googlePayActivity.handleError(message, verify);
    }

    public static void forwardError(GooglePayActivity googlePayActivity, String message, boolean verify) {
        googlePayActivity.handleError(message, verify);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the request-code check, so a result under any request code ends the wait.
        awaitingResult = false;
        if (requestCode != 0) {
            return;
        }
        eventLogger.log(Analytics.AnalyticsEvent.REDIRECT_BACK_TO_APP, this.toString(), null);

        // Result codes other than these three are logged as a return but otherwise ignored.
        if (resultCode == RESULT_OK) {
            finishPayment();
        } else if (resultCode == RESULT_CANCELED) {
            cancelPayment();
        } else if (resultCode == RESULT_FIRST_USER) {
            // A missing errorCode extra defaults to 8, which takes the internal-error branch;
            // codes not listed fall to the generic message.
            int errorCode = data.getIntExtra("errorCode", 8);
            String message = "";
            if (errorCode == 8) {
                message += "GPay Internal error. ";
                message += "Unable to process payment.";
            } else if (errorCode == 412) {
                message += "Unsupported API version.";
            } else if (errorCode == 409) {
                message += "Buyer account error.";
            } else if (errorCode == 405) {
                message += "Merchant account error.";
            } else if (errorCode == 10) {
                message += "Developer error.";
            } else {
                message += "Unable to process payment.";
            }
            // The same message goes to analytics and to handleError, with verify false.
            eventLogger.log(Analytics.AnalyticsEvent.GPAY_ERROR, this.toString(),
                    Collections.singletonMap("failure_message", message));
            handleError(message, false);
        }
    }

    @Override
    public void startPayment(JSONObject data) throws NoSuchAlgorithmException, JSONException {
        String gpay = data.getString("gpay");
        eventLogger.log(Analytics.AnalyticsEvent.REDIRECT_OUTSIDE_THE_APP, this.toString(), null);
        // Request code 0 is the only one onActivityResult acts on.
        paymentsClient.loadPaymentData(this, gpay, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provider = PaymentApp.Provider.GPAY;
        setContentView(R.layout.activity_cfupipayment);
        // Payment data is submitted on every creation, including one where a result is still
        // awaited.
        BasePaymentActivity.submitPaymentData(this, getPaymentData());
        paymentsClient = Wallet.getPaymentsClient();
        if(!awaitingResult) {
            // Builds {apiVersion: 2, apiVersionMinor: 0, allowedPaymentMethods: [{type: UPI}]}, so
            // the readiness check covers only UPI.
            JSONObject isReadyToPayJson = new JSONObject();
            try {
                isReadyToPayJson.put("apiVersion", 2);
                isReadyToPayJson.put("apiVersionMinor", 0);
                JSONArray allowedPaymentMethods = new JSONArray();
                JSONObject upiPaymentMethod = new JSONObject();
                upiPaymentMethod.put("type", "UPI");
                allowedPaymentMethods.put(upiPaymentMethod);
                isReadyToPayJson.put("allowedPaymentMethods", allowedPaymentMethods);
                paymentsClient.isReadyToPay(this, isReadyToPayJson.toString()).addOnCompleteListener(new GooglePayResultListener(this));
            } catch (JSONException e) {
                e.printStackTrace();
                handleError(e.getMessage(), false);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                handleError(e.getMessage(), false);
            }
        }
        eventLogger.log(Analytics.AnalyticsEvent.GPAY_OPENED, this.toString(), null);
    }
}
