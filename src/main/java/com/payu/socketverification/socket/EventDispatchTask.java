/*
 * Runs one Socket.IO event for UpiSocketManager on the UI thread. It picks the branch by passing
 * the listener's event type through EventTypeSwitchMap.caseNumbers. A connect subscribes to the
 * two UPI result events and starts the manager's poll and timeout timers. Connect errors count up
 * in the shared UpiSocketManager.errorCounter and, on the fourth, hand verification to a
 * LongPollingVerifier, while a disconnect drops the socket's listeners and resets progress. The
 * two UPI result events pass a finished status, decoded, to notifyResult, and a null payload ends
 * the flow as cancelled.
 */
package com.payu.socketverification.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.format.DateUtils;

import com.payu.socketverification.bean.LogConfig;
import com.payu.socketverification.util.PayULog;
import com.payu.socketverification.util.PayUNetworkConstant;
import com.payu.socketverification.util.PayUUtil;

import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import verification.upi.polling.fallback.LongPollingVerifier;

/**
 * Built by SocketEventListener with the raw Socket.IO arguments; args is read only by the error
 * and UPI branches, where args[0] is the payload.
 */
final class EventDispatchTask implements Runnable {
    final SocketEventListener listener;
    final Object[] args;

    EventDispatchTask(SocketEventListener listener, Object[] args) {
        this.listener = listener;
        this.args = args;
    }

    @Override
    public final void run() {
        // eventType - 1 indexes caseNumbers, so eventType must lie in 1..7; RESULT (7) maps to 0
        // and matches no case, so nothing runs for it.
        switch (EventTypeSwitchMap.caseNumbers[listener.eventType - 1]) {
            case UpiSocketManager.EventType.CONNECT:
                if (listener.manager.socket != null) {
                    if (listener.manager.activity != null && !listener.manager.activity.isFinishing() && !listener.manager.activity.isDestroyed()) {
                        // Analytics needs a live activity context, so it is skipped once the
                        // screen is finishing or destroyed; the subscriptions below still run.
                        listener.manager.analytics.log(PayUUtil.buildAnalyticsEvent(listener.manager.activity.getApplicationContext(), "upi_socket", "socket_connected", listener.manager.merchantKey, listener.manager.txnId));
                    }
                    // The UPI result events are subscribed only once connected, each with its own
                    // SocketEventListener tagged with the matching event type.
                    listener.manager.socket.on("upi-update", listener.manager.createEventCallback(UpiSocketManager.EventType.UPI_UPDATE));
                    listener.manager.socket.on("upi-verification-response", listener.manager.createEventCallback(UpiSocketManager.EventType.UPI_VERIFICATION));
                    // Timers start only when both handlers and both runnables exist; cancelTimers
                    // nulls the handlers, so a connect after the timers were cancelled only logs
                    // and starts nothing.
                    if (listener.manager.timeoutHandler != null && listener.manager.pollHandler != null && listener.manager.timeoutRunnable != null && listener.manager.pollRunnable != null) {
                        // With the default TimeoutConfig the finish request fires 20 * 1000 =
                        // 20000 ms after connect and the first status emit after 5 * 1000 = 5000
                        // ms.
                        listener.manager.timeoutHandler.postDelayed(listener.manager.timeoutRunnable, UpiSocketManager.TimeoutConfig.timeoutSeconds * DateUtils.SECOND_IN_MILLIS);
                        listener.manager.pollHandler.postDelayed(listener.manager.pollRunnable, UpiSocketManager.TimeoutConfig.pollIntervalSeconds * DateUtils.SECOND_IN_MILLIS);
                        PayULog.logWithTag("PAYU", "Socket connected...");
                    } else {
                        PayULog.logWithTag("PAYU", EventDispatchTask.class.getCanonicalName() + " Null Handler...");
                    }
                } else {
                    PayULog.logWithTag("PAYU", EventDispatchTask.class.getCanonicalName() + " Socket is Null...");
                }
                break;
            // Connect error. Every error increments the shared counter. args[0] is expected to be
            // an exception. An unknown-host error that arrives after the screen is gone is dropped.
            case UpiSocketManager.EventType.CONNECT_ERROR:
                UpiSocketManager.errorCounter++;
                if (!(args[0] instanceof UnknownHostException)) {
                    PayULog.logWithTag("PAYU", "1 error counter " + UpiSocketManager.errorCounter);
                    // The test is for exactly 4, so the fifth and later errors do not start
                    // another verifier until resetProgress sets the counter back to 0.
                    if (UpiSocketManager.errorCounter == 4) {
                        listener.manager.longPolling = new LongPollingVerifier();
                        if (listener.manager.activity != null && !listener.manager.activity.isFinishing() && !listener.manager.activity.isDestroyed()) {
                            startLongPolling(listener.manager);
                        }
                    }
                } else if (listener.manager.activity != null) {
                    // Only reached for UnknownHostException, so the cast to Exception holds.
                    PayULog.logWithTag("PAYU", "Ex cause socket " + ((Exception) args[0]).getCause());
                    ConnectivityManager cm = (ConnectivityManager) listener.manager.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    //Check internet exists or not
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when there is no active network, which
                    // counts as not connected.
                    boolean isConnected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();

                    // With a network present, an unknown host counts toward the switch to long
                    // polling like any other error.
                    if (isConnected) {
                        PayULog.logWithTag("PAYU", "1 error counter " + UpiSocketManager.errorCounter);
                        if (UpiSocketManager.errorCounter == 4) {
                            listener.manager.longPolling = new LongPollingVerifier();
                            if (listener.manager.activity != null && !listener.manager.activity.isFinishing() && !listener.manager.activity.isDestroyed()) {
                                startLongPolling(listener.manager);
                            }
                        }
                    } else {
                        // Without a network the flow ends at once: notifyResult logs
                        // socket_connection_error, then null data makes it report cancel and
                        // finish the activity.
                        listener.manager.notifyResult(null, UpiSocketManager.EventType.CONNECT_ERROR);
                    }
                }
                break;
            case UpiSocketManager.EventType.DISCONNECT:
                PayULog.logWithTag("PAYU", "Verify Handler Socket disconnected...");
                // off() with no arguments removes every listener on the socket, including the UPI
                // result events added at connect.
                listener.manager.socket.off();
                listener.manager.resetProgress();
                break;
            case UpiSocketManager.EventType.UPI_UPDATE:

                try {
                    // A payload that is not a JSONObject throws ClassCastException, caught below
                    // and reported as error 1003.
                    JSONObject jsonObject = (JSONObject) args[0];
                    PayULog.logWithTag("PAYU", "onUpiUpdateEvent " + jsonObject);
                    if (jsonObject != null) {
                        if (jsonObject.has("result")) {
                            try {
                                // The raw result, lowercased, is matched against
                                // PENDING_STATUS_LIST; a pending value is ignored and the timers
                                // keep running, anything else is Base64-decoded and reported.
                                if (!PayUNetworkConstant.PENDING_STATUS_LIST.contains(jsonObject.getString("result").toLowerCase())) {
                                    String result = jsonObject.get("result").toString();
                                    listener.manager.notifyResult(PayUUtil.decodeBase64(result), UpiSocketManager.EventType.UPI_UPDATE);
                                }
                            } catch (JSONException e) {
                                if (LogConfig.SINGLETON.socketEventListener != null)
                                    LogConfig.SINGLETON.socketEventListener
                                            .errorReceived(1003, "Parsing " + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            PayULog.logWithTag("PAYU", "Result key not found in socket response...");
                        }
                    } else {
                        // A null payload goes on as null data, which notifyResult treats as cancel
                        // and finishes the activity.
                        listener.manager.notifyResult(null, UpiSocketManager.EventType.UPI_UPDATE);
                    }
                } catch (Exception ex) {
                    if (LogConfig.SINGLETON.socketEventListener != null)
                        LogConfig.SINGLETON.socketEventListener
                                .errorReceived(1003, "OnUpiUpdate " + ex.getMessage());
                    PayULog.logWithTag("PAYU", "Exception onUpiUpdate " + ex.getMessage() + EventDispatchTask.class.getCanonicalName());
                }
                break;
            case UpiSocketManager.EventType.UPI_VERIFICATION:
                PayULog.logWithTag("PAYU", "On Upi verification Response " + args[0]);
                try {
                    JSONObject jsonObject = (JSONObject) args[0];
                    PayULog.logWithTag("PAYU", "onUpiVerificationResponseEvent " + jsonObject);
                    if (jsonObject != null) {
                        if (jsonObject.has("result")) {
                            try {
                                // Same pending test as the update event; only the event type given
                                // to notifyResult, and so its analytics key, differs.
                                if (!PayUNetworkConstant.PENDING_STATUS_LIST.contains(jsonObject.getString("result").toLowerCase())) {
                                    String result = jsonObject.get("result").toString();
                                    listener.manager.notifyResult(PayUUtil.decodeBase64(result), UpiSocketManager.EventType.UPI_VERIFICATION);
                                }
                            } catch (JSONException e) {
                                if (LogConfig.SINGLETON.socketEventListener != null)
                                    LogConfig.SINGLETON.socketEventListener
                                            .errorReceived(1003, "Parsing " + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            PayULog.logWithTag("PAYU", "Result key not found in socket response...");
                        }
                    } else {
                        listener.manager.notifyResult(null, UpiSocketManager.EventType.UPI_VERIFICATION);
                    }
                } catch (Exception e) {
                    PayULog.logWithTag("PAYU", "Exception onUpiVerification response  " + e.getMessage() + EventDispatchTask.class.getCanonicalName());
                    if (LogConfig.SINGLETON.socketEventListener != null)
                        LogConfig.SINGLETON.socketEventListener
                                .errorReceived(1003, "onUpiVerificationResponseEvent " + e.getMessage());
                }
        }
    }

    // Hands verification over to HTTP long polling once the socket keeps failing.
    private static void startLongPolling(UpiSocketManager manager) {
        // Reads manager.longPolling, so the caller must set it first; paymentResponse goes into a
        // static field of the verifier, shared by all its instances.
        LongPollingVerifier longPolling = manager.longPolling;
        SocketPaymentResponse paymentResponse = manager.paymentResponse;
        PayULog.logWithTag("PayU", "Start Long polling....");
        longPolling.analytics = manager.analytics;
        longPolling.verifyResponse = manager.verifyResponse;
        longPolling.activity = manager.activity;
        LongPollingVerifier.paymentResponse = paymentResponse;
        longPolling.merchantKey = manager.merchantKey;
        longPolling.txnId = manager.txnId;
        // Handler() binds to the current thread's looper, which here is the UI thread because this
        // path only runs from a task posted with runOnUiThread.
        longPolling.expiryHandler = new Handler();
        // Integer division of two server strings: an interval of 60 over a poll of 5 gives 12
        // polls, and 7 over 2 gives 3; non-numeric values throw NumberFormatException out of run.
        longPolling.maxPollCount = Integer.parseInt(paymentResponse.getSdkUpiVerificationInterval())
                / Integer.parseInt(paymentResponse.getUpiServicePollInterval());
        longPolling.pollHandler = new Handler();
        longPolling.responseListener = longPolling;
        // The push expiry is in seconds: a value of 120 posts expiryRunnable after 120000 ms.
        longPolling.expiryHandler.postDelayed(longPolling.expiryRunnable, Long.parseLong(paymentResponse.getSdkUpiPushExpiry()) * DateUtils.SECOND_IN_MILLIS);
        if (longPolling.activity != null && !longPolling.activity.isFinishing() && !longPolling.activity.isDestroyed()) {
            longPolling.analytics.log(PayUUtil.buildAnalyticsEvent(longPolling.activity.getApplicationContext(), "upi_socket",
                    "socket_disconnected", manager.merchantKey, manager.txnId));
        }
        // The first request goes out only after the handlers, the poll count and the expiry timer
        // above are in place.
        longPolling.makeRequest("VERIFY");
    }
}
