package com.google.android.apps.nbu.paisa.inapp.client.api;

/**
 * Stand-in for the Google Pay in-app client library (not served): the entry point that hands out
 * the payments client.
 */
public class Wallet {

    public static PaymentsClient getPaymentsClient() {
        return new PaymentsClient();
    }
}
