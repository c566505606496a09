/*
 * One process-wide holder of the current payment's settings, callbacks and discovered options,
 * read and written directly through public fields by the SDK's parts.
 */
package com.payu.upisdk;

import android.view.View;

import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.providers.SamsungPaymentProvider;
import com.payu.upisdk.upi.IValidityCheck;

import java.util.Set;
import java.util.TreeSet;

/**
 * State shared by the SDK's entry points, its payment screen and its helpers for the current
 * payment.
 */
public final class UpiState {
    /**
     * The private constructor makes this the only instance; a new payment overwrites the fields
     * rather than starting fresh.
     */
    public static final UpiState SINGLETON = new UpiState();

    public PaymentOption paymentOption;
    public UpiConfig upiConfig;
    /** Verify URL from the last intent initiate reply. */
    public String returnUrl;
    public SamsungPaymentProvider samsungPaymentProvider;
    /** Payment names the provider modules reported as available, matched ignoring case. */
    public final Set<String> availableOptions = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    public IValidityCheck validityCheck;
    /** The caller's callback; every SDK event reaches the caller through it. */
    public PayUUPICallback payUUpiCallback;
    /** The caller's own progress view, or null for the SDK's loader. */
    public View progressDialogView;

    private UpiState() {
    }
}
