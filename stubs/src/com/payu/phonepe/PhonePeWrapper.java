package com.payu.phonepe;

import android.app.Activity;

import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.util.UpiUtils;

/**
 * Stand-in for PayU's PhonePe module, which the UPI SDK loads by this class name: it is available
 * where the PhonePe app is installed, and a payment handed to it ends unpaid (PayU's billing is not
 * rebuilt).
 */
public class PhonePeWrapper {

    public boolean checkForPaymentAvailability(Activity activity, String payuPostData, String merchantKey, String paymentParams) {
        return UpiUtils.isPackageInstalled("com.phonepe.app", activity);
    }

    public void makePayment(Activity activity, String postData, PayUUPICallback callback) {
        callback.onPaymentFailure("{\"status\":\"failure\",\"txnid\":\"" + UpiUtils.parseQueryString(postData).get("txnid") + "\"}", null);
    }
}
