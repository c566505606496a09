package com.payu.gpay;

import android.app.Activity;

import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.util.UpiUtils;

/**
 * Stand-in for PayU's Google Pay module, which the UPI SDK loads by this class name: it is available
 * where the Google Pay app is installed, and a payment handed to it ends unpaid (PayU's billing is not
 * rebuilt).
 */
public class GPayWrapper {

    public boolean checkForPaymentAvailability(Activity activity, String payuPostData, String merchantKey, String paymentParams) {
        return UpiUtils.isPackageInstalled("com.google.android.apps.nbu.paisa.user", activity);
    }

    public void makePayment(Activity activity, String postData, PayUUPICallback callback) {
        callback.onPaymentFailure("{\"status\":\"failure\",\"txnid\":\"" + UpiUtils.parseQueryString(postData).get("txnid") + "\"}", null);
    }
}
