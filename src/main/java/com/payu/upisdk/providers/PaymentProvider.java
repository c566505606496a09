/*
 * Reaches payment modules only by reflection, with no compile-time link to them. Each call loads
 * the class the option names, builds a fresh instance with its public no-argument constructor, and
 * calls a method found by exact name and parameter types. Both entry points read the caller's
 * callback from UpiState.
 */
package com.payu.upisdk.providers;

import android.app.Activity;

import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.UpiState;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.util.Logger;

/**
 * Hands a payment option to its PayU module. A module is bundled by the app or not, and is found
 * by the class name its PaymentOption holds.
 */
public class PaymentProvider {

    private final PaymentOption paymentOption;

    PaymentProvider(PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    /**
     * Asks the module whether it can pay on this device. An available option is registered, so
     * makePayment accepts it, and the answer goes to the caller's callback.
     */
    public void launch(Activity activity, String sampayPackageName, String merchantKey, String samsungPayMerchantName) {
        PayUUPICallback callback = UpiState.SINGLETON.payUUpiCallback;
        try {
            Object module = Class.forName(paymentOption.getClassName()).getConstructor().newInstance();
            // A module method that returns null makes the unboxing throw, which also ends in
            // moduleFailed.
            boolean available = (Boolean) module.getClass()
                    .getMethod("checkForPaymentAvailability", Activity.class, String.class, String.class, String.class)
                    .invoke(module, activity, sampayPackageName, merchantKey, samsungPayMerchantName);
            // A false answer never removes an option registered by an earlier call.
            if (available) {
                UpiState.SINGLETON.availableOptions.add(paymentOption.getPaymentName());
            }
            if (callback != null) {
                callback.isPaymentOptionAvailable(available, paymentOption);
            }
        } catch (Exception e) {
            moduleFailed(callback, e);
        }
    }

    /** Starts a payment from PayU post data in the module; it reports to the caller's callback. */
    public void launchPayment(Activity activity, String payuPostData) {
        PayUUPICallback callback = UpiState.SINGLETON.payUUpiCallback;
        try {
            Object module = Class.forName(paymentOption.getClassName()).getConstructor().newInstance();
            // The callback is passed even when it is null; what the module does with it is up to
            // the module.
            module.getClass().getMethod("makePayment", Activity.class, String.class, PayUUPICallback.class)
                    .invoke(module, activity, payuPostData, callback);
        } catch (Exception e) {
            moduleFailed(callback, e);
        }
    }

    /**
     * Every failure gives the same error 1025 asking to import the module, whether the class is
     * absent, the method signature differs or the module itself throws. Nothing is sent when no
     * callback is set.
     */
    private void moduleFailed(PayUUPICallback callback, Exception e) {
        Logger.logError("Module " + paymentOption.getPackageName() + " failed: " + e);
        if (callback != null) {
            callback.onUpiErrorReceived(1025, "Please import " + paymentOption.getPackageName() + " to make Payment by " + paymentOption);
        }
    }
}
