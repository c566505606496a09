package com.google.android.apps.nbu.paisa.inapp.client.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the Google Pay in-app client library (not served). Google Pay is not ready unless a
 * test sets readyToPay; a payment request opens the Google Pay app, which answers it.
 */
public class PaymentsClient {

    public static final String GOOGLE_PAY_PACKAGE = "com.google.android.apps.nbu.paisa.user";
    public static final String ACTION_PAY = "com.google.android.apps.nbu.paisa.inapp.PAY";
    public static final String EXTRA_PAYMENT_DATA = "paymentData";

    public static boolean readyToPay = false;

    public Task<Boolean> isReadyToPay(Context context, String isReadyToPayRequestJson) throws NoSuchAlgorithmException {
        return Tasks.forResult(readyToPay);
    }

    public void loadPaymentData(Activity activity, String paymentDataRequestJson, int requestCode) throws NoSuchAlgorithmException {
        Intent intent = new Intent(ACTION_PAY).setPackage(GOOGLE_PAY_PACKAGE)
                .putExtra(EXTRA_PAYMENT_DATA, paymentDataRequestJson);
        activity.startActivityForResult(intent, requestCode);
    }
}
