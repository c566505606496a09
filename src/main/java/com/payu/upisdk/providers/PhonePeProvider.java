/*
 * Binds the PHONEPE payment option to its module; startPayment forwards only the config's PayU
 * post data to launchPayment.
 */
package com.payu.upisdk.providers;

import android.app.Activity;

import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.bean.UpiConfig;

/** The PhonePe module's provider. */
public class PhonePeProvider extends PaymentProvider {

    public PhonePeProvider() {
        super(PaymentOption.PHONEPE);
    }

    public void startPayment(Activity activity, UpiConfig upiConfig) {
        launchPayment(activity, upiConfig.getPayuPostData());
    }
}
