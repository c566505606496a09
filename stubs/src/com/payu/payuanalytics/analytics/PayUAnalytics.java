package com.payu.payuanalytics.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for PayU's analytics library: one instance per local cache name, keeping and printing
 * the events it is given. Uploading them to PayU is not rebuilt.
 */
public class PayUAnalytics {
    private static final Map<String, PayUAnalytics> INSTANCES = new HashMap<>();

    public final List<String> events = new ArrayList<>();
    private final String cacheName;

    private PayUAnalytics(String cacheName) {
        this.cacheName = cacheName;
    }

    public static synchronized PayUAnalytics getInstance(Context context, String cacheName) {
        PayUAnalytics analytics = INSTANCES.get(cacheName);
        if (analytics == null) {
            analytics = new PayUAnalytics(cacheName);
            INSTANCES.put(cacheName, analytics);
        }
        return analytics;
    }

    public synchronized void log(String event) {
        events.add(event);
        Log.d(cacheName, event);
    }
}
