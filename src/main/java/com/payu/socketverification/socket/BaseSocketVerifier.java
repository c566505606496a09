/*
 * The expected order is createSocket, which builds the socket and registers its event callbacks,
 * then startSocketEvents from the listener's onSocketCreated, which shows a progress dialog and
 * connects. The lifecycle hooks keep the bound screen current and end the session when that screen
 * goes for good. All shared fields are reached through manager(), and the listener is kept in
 * LogConfig.SINGLETON.
 */
package com.payu.socketverification.socket;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.LogConfig;
import com.payu.socketverification.interfaces.PayUSocketEventListener;
import com.payu.socketverification.util.PayUNetworkConstant;
import com.payu.socketverification.widgets.PayUProgressDialog;

import java.net.URISyntaxException;

import io.socket.client.IO;

/**
 * The session side of socket verification: binds the payment screen, opens the socket to PayU's
 * push service and starts its events, and ends it all with the screen. The verifier's state lives
 * in UpiSocketManager.
 */
public abstract class BaseSocketVerifier {

    /**
     * Held here, not by the manager. It is built anew on each startSocketEvents and set back to
     * null by hideProgressDialog.
     */
    private PayUProgressDialog progressDialog;

    /**
     * Every method depends on this cast, so only UpiSocketManager may extend this class; any other
     * subclass gets a ClassCastException on first use.
     */
    private UpiSocketManager manager() {
        return (UpiSocketManager) this;
    }

    public void onActivityCreated(Activity activity, PayUSocketEventListener listener) {
        manager().activity = activity;
        LogConfig.SINGLETON.socketEventListener = listener;
    }

    public void onActivityPaused(Activity activity) {
        // Only a finishing screen drops the dialog; a screen that is merely paused keeps it
        // showing.
        if (activity.isFinishing()) {
            hideProgressDialog(activity);
        }
    }

    /** Ends the session with its screen; a screen being recreated hands it to the new one. */
    public void onActivityDestroyed(Activity activity) {
        UpiSocketManager manager = manager();
        // A destroy from any other activity is ignored, so a stale screen cannot end the session
        // of its replacement.
        if (manager.activity == activity) {
            hideProgressDialog(activity);
            if (!activity.isChangingConfigurations()) {
                manager.cleanup();
            }
            // Cleared in both cases, so a recreated screen must call onActivityCreated to bind
            // again.
            manager.activity = null;
        }
    }

    /** Opens no connection yet: the listener's onSocketCreated starts the events. */
    public void createSocket(SocketPaymentResponse paymentResponse, Activity activity, PayUSocketEventListener listener) {
        UpiSocketManager manager = manager();
        manager.paymentResponse = paymentResponse;
        manager.activity = activity;
        LogConfig.SINGLETON.socketEventListener = listener;
        try {
            // The socket.io client builds the socket here without connecting. The handlers below
            // are attached before startSocketEvents calls connect, so no early event is missed.
            manager.socket = IO.socket(paymentResponse.getPushServiceUrl());
        } catch (URISyntaxException e) {
            listener.errorReceived(PayUNetworkConstant.SOCKET_NULL, PayUNetworkConstant.SOCKET_NOT_CREATED_MESSAGE + e.getMessage());
            return;
        }
        manager.socket.on("connect", manager.createEventCallback(UpiSocketManager.EventType.CONNECT));
        manager.socket.on("disconnect", manager.createEventCallback(UpiSocketManager.EventType.DISCONNECT));
        manager.socket.on("connect_error", manager.createEventCallback(UpiSocketManager.EventType.CONNECT_ERROR));
        // A timeout is reported through the same CONNECT_ERROR callback as a connect error.
        manager.socket.on("connect_timeout", manager.createEventCallback(UpiSocketManager.EventType.CONNECT_ERROR));
        listener.onSocketCreated();
    }

    /** Connects, showing the caller's progress view or the SDK's loader until the result. */
    public void startSocketEvents(String merchantKey, String txnId, PayUSocketEventListener listener, View progressView) {
        UpiSocketManager manager = manager();
        // Calling this before a successful createSocket reports SOCKET_NULL and shows nothing.
        if (manager.socket == null) {
            listener.errorReceived(PayUNetworkConstant.SOCKET_NULL, PayUNetworkConstant.SOCKET_NULL_MESSAGE);
            return;
        }
        LogConfig.SINGLETON.socketEventListener = listener;
        manager.merchantKey = merchantKey;
        manager.txnId = txnId;
        manager.analytics = PayUAnalytics.getInstance(manager.activity.getApplicationContext(), "local_cache_analytics");
        manager.verifyResponse = manager;
        // Both handlers post to the main looper, so timeout and poll work runs on the UI thread.
        manager.timeoutHandler = new Handler(Looper.getMainLooper());
        manager.pollHandler = new Handler(Looper.getMainLooper());
        progressDialog = new PayUProgressDialog(manager.activity, progressView);
        progressDialog.setCancelable(false);
        // Without a caller view, the dialog takes the SDK's own settings from the activity.
        if (progressView == null) {
            progressDialog.setPayUDialogSettings(manager.activity);
        }
        progressDialog.show();
        manager.socket.connect();
    }

    void hideProgressDialog(Activity activity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
