/*
 * Every field is set by the caller before the first request: the static paymentResponse, both
 * handlers, maxPollCount, verifyResponse, and responseListener, which must hand network replies
 * back to onPayuNetworkAsyncTaskResponse. Each reply either ends the run, with stop and exactly
 * one verifyResponse call, or posts the next poll on pollHandler. When expiryRunnable runs, it
 * drops pending polls and sends the single force request. The stopped flag guards requests and
 * replies alike, so nothing is sent or reported after stop.
 */
package verification.upi.polling.fallback;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateUtils;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.IVerifyResponse;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.socket.SocketPaymentResponse;
import com.payu.socketverification.util.PayULog;
import com.payu.socketverification.util.PayUNetworkConstant;
import com.payu.socketverification.util.PayUUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies a payment over HTTP when the push service's socket keeps failing: asks
 * pushServiceUrl/upi/verify every poll interval, up to maxPollCount times, and once more with
 * "force" when the push expiry runs out. The first result that is not pending goes to
 * verifyResponse.
 */
public class LongPollingVerifier implements PayuNetworkAsyncTaskInterface {

    /**
     * Static, so every verifier reads the same reply. It must be set before makeRequest and
     * supplies the reference id, the push service URL and the poll interval.
     */
    public static SocketPaymentResponse paymentResponse;

    public PayUAnalytics analytics;
    public IVerifyResponse verifyResponse;
    public Activity activity;
    public String merchantKey, txnId;
    public Handler expiryHandler, pollHandler;
    public int maxPollCount;
    public PayuNetworkAsyncTaskInterface responseListener;

    private int pollCount;
    private boolean stopped;

    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            makeRequest(PayUNetworkConstant.VERIFY);
        }
    };

    public Runnable expiryRunnable = new Runnable() {
        @Override
        public void run() {
            // Pending polls are removed first, so no verify request is sent alongside or after the
            // force request.
            if (pollHandler != null) pollHandler.removeCallbacks(pollRunnable);
            makeRequest(PayUNetworkConstant.FORCE);
        }
    };

    public void makeRequest(String key) {
        // Once stopped, no request is sent.
        if (stopped) return;
        JSONObject body = new JSONObject();
        try {
            body.put(PayUNetworkConstant.PAYU_ID_KEY, paymentResponse.getReferenceId());
            // Only the expiry request carries force=true; ordinary polls send only the reference
            // id.
            if (PayUNetworkConstant.FORCE.equals(key)) body.put(PayUNetworkConstant.FORCE, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PayUNetworkAsyncTaskData data = new PayUNetworkAsyncTaskData();
        data.setHttpMethod(PayUNetworkConstant.METHOD_TYPE_POST);
        data.setContentType(PayUNetworkConstant.CONTENT_TYPE_APPLICATION_JSON);
        data.setPostData(body.toString());
        data.setUrl(paymentResponse.getPushServiceUrl() + PayUNetworkConstant.SOCKET_VERIFY);
        // The key goes with the task and comes back with the reply, which lets a force reply be
        // told apart from a poll reply.
        new PayUNetworkAsyncTask(responseListener, key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
    }

    @Override
    public void onPayuNetworkAsyncTaskResponse(String response, String key) {
        // A reply that arrives after stop, such as a poll still in flight when a final result
        // came, is ignored.
        if (stopped) return;
        String result = null;
        try {
            // optString with a null fallback gives null when result is absent, and an unparsable
            // reply also leaves it null, so both count as pending.
            result = new JSONObject(response).optString(PayUNetworkConstant.RESULT_KEY, null);
        } catch (JSONException e) {
            PayULog.logWithTag("PAYU", "Long polling reply " + e.getMessage());
        }
        // Any status outside the pending list, whether success or failure, is final; it is
        // Base64-decoded and passed with true.
        if (result != null && !PayUNetworkConstant.PENDING_STATUS_LIST.contains(result.toLowerCase())) {
            stop();
            verifyResponse.getVerifyResponse(true, PayUUtil.decodeBase64(result));
        } else if (PayUNetworkConstant.FORCE.equals(key)) {
            stop();
            verifyResponse.getVerifyResponse(false, null);
        } else if (++pollCount < maxPollCount) {
            // The interval is in seconds, so "5" waits 5000 ms, and an interval that is not a
            // whole number throws NumberFormatException.
            pollHandler.postDelayed(pollRunnable, Long.parseLong(paymentResponse.getUpiServicePollInterval()) * DateUtils.SECOND_IN_MILLIS);
        }
    }

    public void stop() {
        // Set first, so a reply or runnable that is already queued sees it and returns.
        stopped = true;
        if (pollHandler != null) pollHandler.removeCallbacks(pollRunnable);
        if (expiryHandler != null) expiryHandler.removeCallbacks(expiryRunnable);
    }
}
