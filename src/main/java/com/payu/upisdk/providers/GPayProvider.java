/*
 * Binds the TEZ payment option to its module; startPayment forwards only the config's PayU post
 * data to launchPayment.
 */
package com.payu.upisdk.providers;

import android.app.Activity;

import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.bean.UpiConfig;

/** The Google Pay module's provider. */
public class GPayProvider extends PaymentProvider {

    public GPayProvider() {
        super(PaymentOption.TEZ);
    }

    public void startPayment(Activity activity, UpiConfig upiConfig) {
        launchPayment(activity, upiConfig.getPayuPostData());
    }
}
