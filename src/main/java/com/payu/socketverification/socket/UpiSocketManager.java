/*
 * Holds the single UPI socket verification session: the socket, payment data, activity and two
 * timers, shared with EventDispatchTask and SocketEventListener. After connect, pollRunnable emits
 * a status request each poll interval. After the timeout, timeoutRunnable stops the timers and
 * sends a finish request over HTTP, whose answer comes back in onPayuNetworkAsyncTaskResponse.
 * Results from socket events, the finish request and the long-polling fallback all meet in
 * notifyResult, which logs analytics and reports success, failure or cancel to
 * LogConfig.SINGLETON.socketEventListener. cleanup stops the socket, then the timers, then any
 * long polling.
 */
package com.payu.socketverification.socket;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.LogConfig;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.IVerifyResponse;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.util.PayULog;
import com.payu.socketverification.util.PayUNetworkConstant;
import com.payu.socketverification.util.PayUUtil;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import verification.upi.polling.fallback.LongPollingVerifier;

public class UpiSocketManager extends BaseSocketVerifier implements IVerifyResponse, PayuNetworkAsyncTaskInterface {

    /**
     * Static, so shared by every instance; EventDispatchTask increments it on each connect error
     * and resetProgress sets it back to 0.
     */
    static int errorCounter = 0;
    Socket socket;

    SocketPaymentResponse paymentResponse;
    Activity activity;
    Handler timeoutHandler, pollHandler;
    IVerifyResponse verifyResponse;
    PayUAnalytics analytics;
    String merchantKey, txnId;

    LongPollingVerifier longPolling;

    /**
     * volatile so the double-checked locking in getInstance does not hand another thread a partly
     * built object.
     */
    private static volatile UpiSocketManager instance = null;


    private UpiSocketManager() {
    }


    @Override
    public void getVerifyResponse(boolean status, String message) {
        PayULog.logWithTag("PAYU", "getVerifyResponse   " + message);
        // Long polling reports here under LONG_POLLING, so an empty message ends the flow as
        // cancel.
        notifyResult(message, EventType.LONG_POLLING);
    }

    @Override
    public void onPayuNetworkAsyncTaskResponse(String response, String key) {
        try {
            // The finish response ends the session, so the socket, timers and long polling are
            // stopped before the body is parsed, even if parsing then fails.
            cleanup();
            longPolling = null;
            JSONObject jsonObject = new JSONObject(response);
            // A pending or missing result reports nothing further; otherwise the decoded result
            // goes to notifyResult under RESULT.
            if (jsonObject.has("result") && !PayUNetworkConstant.PENDING_STATUS_LIST.contains(jsonObject.getString("result").toLowerCase())) {
                notifyResult(PayUUtil.decodeBase64(jsonObject.getString("result")), EventType.RESULT);
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is reported as error 1003.
            if (LogConfig.SINGLETON.socketEventListener != null) LogConfig.SINGLETON.socketEventListener
                    .errorReceived(1003, e.getMessage());
            disconnectSocket();
            e.printStackTrace();
        }
    }

    @Override
    public void onTranscationCancelled() {
        cleanup();
        if (LogConfig.SINGLETON.socketEventListener != null) LogConfig.SINGLETON.socketEventListener.transactionCancelled();
        // Cancelling drops the activity and clears the singleton, so the next getInstance builds a
        // fresh manager.
        activity = null;
        instance = null;
    }

    private void cancelTimers() {
        if (pollHandler != null && pollRunnable != null) pollHandler.removeCallbacks(pollRunnable);
        if (timeoutHandler != null && timeoutRunnable != null)
            timeoutHandler.removeCallbacks(timeoutRunnable);
        // Nulling both handlers is what stops the poll loop, since pollRunnable re-posts only
        // while pollHandler is non-null.
        timeoutHandler = pollHandler = null;
    }

    private void disconnectSocket() {
        if (socket != null) {
            socket.off("connect", createEventCallback(EventType.CONNECT));
            socket.off("disconnect", createEventCallback(EventType.DISCONNECT));
            socket.off("connect_error", createEventCallback(EventType.CONNECT_ERROR));
            socket.off("connect_timeout", createEventCallback(EventType.CONNECT_ERROR));
            socket.off("upi-update", createEventCallback(EventType.UPI_UPDATE));
            socket.off("upi-verification-response", createEventCallback(EventType.UPI_VERIFICATION));

            socket.disconnect();
        } else {
            PayULog.logWithTag("PAYU", "Disconnect socket. Some fields are null");
        }
        // Runs whether or not a socket existed, so the counter and the progress dialog are reset
        // on every disconnect call.
        resetProgress();
    }


    /**
     * Zeroing the shared counter means a later run of connect errors needs four more before long
     * polling starts.
     */
    void resetProgress() {
        errorCounter = 0;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            hideProgressDialog(activity);
        }
    }


    void cleanup() {
        disconnectSocket();
        cancelTimers();
        if (this.longPolling != null)
            this.longPolling.stop();
    }

    public static UpiSocketManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from creating two managers.
        if (instance == null) {
            synchronized (UpiSocketManager.class) {
                if (instance == null) {
                    instance = new UpiSocketManager();
                }
            }
        }
        return instance;
    }


    /**
     * Runs on pollHandler's thread and hops to the UI thread before touching the socket, skipping
     * the tick if the activity is gone.
     */
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (socket != null)
                            socket.emit("upi-verification", paymentResponse.getReferenceId());
                        // Re-posts itself every pollIntervalSeconds, 5 s by default, until
                        // cancelTimers nulls pollHandler.
                        if (pollHandler != null && pollRunnable != null)
                            pollHandler.postDelayed(pollRunnable, TimeoutConfig.pollIntervalSeconds * DateUtils.SECOND_IN_MILLIS);
                    }
                });
            }
        }
    };

    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancelling the timers first stops the poll loop before the HTTP finish request takes
            // over.
            cancelTimers();
            PayUNetworkAsyncTaskData requestData = new PayUNetworkAsyncTaskData();
            requestData.setHttpMethod("POST");
            JSONObject paramObject = new JSONObject();
            try {
                paramObject.put("payuId", paymentResponse.getReferenceId());
            } catch (JSONException e) {
                // On failure the body is still sent, as the empty object {}.
                e.printStackTrace();
            }

            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                analytics.log(PayUUtil.buildAnalyticsEvent(activity.getApplicationContext(), "upi_socket", "finish_using_http", merchantKey, txnId));
            }
            requestData.setPostData(String.valueOf(paramObject));
            requestData.setContentType("application/json");
            // Posts {"payuId": referenceId} as JSON to the push service's /upi/finish path, with
            // this manager as the async task's callback, tagged FINISH.
            requestData.setUrl(paymentResponse.getPushServiceUrl() + "/upi/finish");
            new PayUNetworkAsyncTask(UpiSocketManager.this, "FINISH").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestData);
        }
    };

    final Emitter.Listener createEventCallback(int type) {
        // Makes a new listener on each call, bound to this manager and the given event type.
        return new SocketEventListener(this, type);
    }

    /**
     * type is an EventType value and is mapped through caseNumbers[type - 1]. RESULT has no entry
     * (0), so key stays null for it.
     */
    final void notifyResult(String data, int type) {
        String key = null;
        switch (EventTypeSwitchMap.caseNumbers[type - 1]) {
            case EventType.UPI_UPDATE:
                key = "completed_via_update_event";
                break;

            case EventType.UPI_VERIFICATION:
                key = "completed_via_verification_response";
                break;

            case EventType.LONG_POLLING:
                key = "completed_via_long_polling";
                break;

            case EventType.CONNECT_ERROR:
                key = "socket_connection_error";
                break;
        }

        // Analytics is sent only while the activity is alive, since it needs the application
        // context.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            analytics.log(PayUUtil.buildAnalyticsEvent(activity.getApplicationContext(), "upi_socket", key, merchantKey, txnId));
        }

        if (!TextUtils.isEmpty(data)) {
            // Any status other than failure, in any letter case, counts as success.
            if (PayUUtil.parseStatus(data).equalsIgnoreCase("failure")) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    analytics.log(PayUUtil.buildAnalyticsEvent(activity.getApplicationContext(), "trxn_status", "failure_transaction", merchantKey, txnId));
                }

                if (LogConfig.SINGLETON.socketEventListener != null)
                    LogConfig.SINGLETON.socketEventListener.getSocketResult(null, data, "failure", false);
            } else {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    analytics.log(PayUUtil.buildAnalyticsEvent(activity.getApplicationContext(), "trxn_status", "success_transaction", merchantKey, txnId));
                }
                if (LogConfig.SINGLETON.socketEventListener != null)
                    LogConfig.SINGLETON.socketEventListener.getSocketResult(null, data, "success", false);
            }
        } else {
            // Null or empty data ends the flow as cancel: the caller is told, progress is reset
            // and the activity is finished.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                analytics.log(PayUUtil.buildAnalyticsEvent(activity.getApplicationContext(), "trxn_status", "failure_transaction", merchantKey, txnId));
            }
            if (LogConfig.SINGLETON.socketEventListener != null)
                LogConfig.SINGLETON.socketEventListener.getSocketResult(null, data, "cancel", false);
            resetProgress();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }


    static final class TimeoutConfig {
        /**
         * Both values are in seconds, static and not final; each is read when a timer is posted,
         * so a change affects only later posts.
         */
        static long timeoutSeconds = 20;
        static long pollIntervalSeconds = 5;
    }

    /**
     * Event types run from 1 to 7. Each value minus 1 indexes EventTypeSwitchMap.caseNumbers.
     */
    static final class EventType {
        public static final int CONNECT = 1;
        public static final int CONNECT_ERROR = 2;
        public static final int DISCONNECT = 3;
        public static final int UPI_UPDATE = 4;
        public static final int UPI_VERIFICATION = 5;
        public static final int LONG_POLLING = 6;
        public static final int RESULT = 7;

        private static final int[] VALUES = new int[]{
                CONNECT,
                CONNECT_ERROR,
                DISCONNECT,
                UPI_UPDATE,
                UPI_VERIFICATION,
                LONG_POLLING,
                RESULT
        };

        public static int[] values() {
            // Returns a copy so callers cannot change VALUES; its length, 7, sizes caseNumbers.
            return VALUES.clone();
        }

        protected EventType() {
        }
    }

}
