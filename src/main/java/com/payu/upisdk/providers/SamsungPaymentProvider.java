/*
 * Binds the SAMSUNGPAY option; it adds nothing beyond the base launch methods.
 */
package com.payu.upisdk.providers;

import com.payu.upisdk.PaymentOption;

/** The Samsung Pay module's provider. */
public class SamsungPaymentProvider extends PaymentProvider {

    public SamsungPaymentProvider() {
        super(PaymentOption.SAMSUNGPAY);
    }
}
