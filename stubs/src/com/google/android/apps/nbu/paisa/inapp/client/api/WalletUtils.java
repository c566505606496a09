package com.google.android.apps.nbu.paisa.inapp.client.api;

import android.content.Intent;

/**
 * Stand-in for the Google Pay in-app client library (not served): reads the payment data the
 * Google Pay app returns.
 */
public class WalletUtils {

    public static String getPaymentDataFromIntent(Intent data) {
        return data == null ? null : data.getStringExtra(PaymentsClient.EXTRA_PAYMENT_DATA);
    }
}
