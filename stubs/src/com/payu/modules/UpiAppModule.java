package com.payu.modules;

import android.app.Activity;

import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.util.UpiUtils;

/**
 * Stand-in for what PayU's Google Pay, PhonePe and Samsung Pay modules share: a module is available
 * where its app is installed, and a payment handed to it ends unpaid (PayU's billing is not rebuilt).
 */
public class UpiAppModule {
    private final String appPackage;

    protected UpiAppModule(String appPackage) {
        this.appPackage = appPackage;
    }

    public boolean checkForPaymentAvailability(Activity activity, String payuPostData, String merchantKey, String paymentParams) {
        return UpiUtils.isPackageInstalled(appPackage, activity);
    }

    public void makePayment(Activity activity, String postData, PayUUPICallback callback) {
        callback.onPaymentFailure("{\"status\":\"failure\",\"txnid\":\"" + UpiUtils.parseQueryString(postData).get("txnid") + "\"}", null);
    }
}
