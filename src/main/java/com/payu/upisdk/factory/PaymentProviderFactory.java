/*
 * Maps a PaymentOption to the PaymentProvider subclass bound to that option's module; each call to
 * createProvider returns a new provider.
 */
package com.payu.upisdk.factory;

import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.providers.GPayProvider;
import com.payu.upisdk.providers.PaymentProvider;
import com.payu.upisdk.providers.PhonePeProvider;
import com.payu.upisdk.providers.SamsungPaymentProvider;

/** Gives the provider of a payment option that a PayU module serves. */
public class PaymentProviderFactory {

    private final PaymentOption paymentOption;

    public PaymentProviderFactory(PaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    public PaymentProvider createProvider() {
        // A null option makes this switch throw NullPointerException.
        switch (paymentOption) {
            case TEZ:
                return new GPayProvider();
            case PHONEPE:
                return new PhonePeProvider();
            case SAMSUNGPAY:
                return new SamsungPaymentProvider();
            default:
                // Only TEZ, PHONEPE and SAMSUNGPAY have providers; every other option throws here.
                throw new IllegalArgumentException("No PayU module serves " + paymentOption);
        }
    }
}
