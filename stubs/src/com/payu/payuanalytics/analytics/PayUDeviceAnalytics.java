package com.payu.payuanalytics.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for PayU's device analytics: prints the device event it is given under its local cache
 * name. Uploading it to PayU is not rebuilt.
 */
public class PayUDeviceAnalytics {
    private final String cacheName;

    public PayUDeviceAnalytics(Context context, String cacheName) {
        this.cacheName = cacheName;
    }

    public void log(String event) {
        Log.d(cacheName, event);
    }
}
