/*
 * Holds the activity and customer id from showCustIdUI and, when run, posts CustIdRestoreRunnable
 * to the activity's UI thread.
 */
package com.cashfree.pg.ui.web_checkout;

public class CustIdUiRunnable implements Runnable {
    public final CFPaymentActivity activity;
    public final String customerId;

    public CustIdUiRunnable(CFPaymentActivity activity, String id) {
        this.activity = activity;
        customerId = id;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new CustIdRestoreRunnable(this));
    }
}
