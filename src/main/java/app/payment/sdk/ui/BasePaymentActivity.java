/*
 * Subclasses supply startPayment, and this class drives two gateway calls. initiatePayment posts a
 * copy of params plus paymentApp to checkout/initiate and saves the returned transactionId and
 * token into params, which finishPayment later posts to checkout/verify. Every path ends in
 * submitPaymentData, with either a verified map holding txStatus or a FAILED map built by
 * handleError. state, awaitingResult and transactionStatus survive re-creation through the
 * saved-instance bundle.
 */
package app.payment.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.analytics.Analytics;
import app.net.rest.model.FailureCallback;
import app.net.rest.model.PaymentApp;
import app.net.rest.model.ResponseCallback;
import app.payment.PaymentActivity;
import app.payment.PaymentResultHandler;

/**
 * Base of the screens that pay in another app (UPI, Google Pay, PhonePe, Amazon Pay). It starts
 * the payment with the gateway for the screen's app and hands the answer to the screen, which
 * opens the app; once the app returns, it verifies the outcome with the gateway and delivers it.
 */
public abstract class BasePaymentActivity extends PaymentActivity {

    /**
     * Where the payment stands. Screens switch on the ordinal: 0 starts, 2 resumes, 3 verifies.
     */
    public enum State {
        CREATE,
        OPEN,
        CANCEL,
        VERIFY,
        FINISHED
    }

    /**
     * Null until a subclass or a restored bundle sets it; here only finishPayment and
     * resumePayment set it, both to FINISHED.
     */
    public State state;
    public PaymentApp.Provider provider;
    /**
     * True while another app is open for the payment, so that the screen does not start it again.
     */
    public boolean awaitingResult;
    public boolean cancelPending;
    public boolean dismissPending;
    /**
     * Kept as text, so getPaymentData returns it as given; saved and restored with the bundle.
     */
    public String transactionStatus;

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public static boolean isCancelPending(BasePaymentActivity activity) {
        return activity.cancelPending;
    }

    public static void setCancelPending(BasePaymentActivity activity, boolean pending) {
        activity.cancelPending = pending;
    }

    public static void setDismissPending(BasePaymentActivity activity, boolean pending) {
        activity.dismissPending = pending;
    }

    /**
     * Delivers a known outcome (a map with txStatus) as the screen's result; an empty map, nothing
     * known yet, does nothing.
     */
    public static void submitPaymentData(BasePaymentActivity activity, Map<String, String> paymentData) {
        if (!paymentData.isEmpty()) {
            // The result goes out first; the txStatus text, for example FAILED, is then passed to
            // logEvent, and it is null if the map lacks that key.
            activity.resultHandler.sendResult(activity, paymentData);
            activity.logEvent(paymentData.get("txStatus"));
        }
    }

    /**
     * The outcome recorded on this screen, if any.
     */
    public Map<String, String> getPaymentData() {
        // Returns a new map on each call: empty while no status is recorded, otherwise one
        // txStatus entry, so passing it to submitPaymentData delivers only a known outcome.
        HashMap<String, String> paymentData = new HashMap<>();
        if (transactionStatus != null) {
            paymentData.put("txStatus", transactionStatus);
        }
        return paymentData;
    }

    public void setTransactionStatus(String txStatus) {
        transactionStatus = txStatus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultHandler = new PaymentResultHandler();
        // A screen re-created while the app was open keeps waiting for it.
        if (savedInstanceState != null) {
            // Null when null was saved, so a re-created screen can start with no state.
            state = (State) savedInstanceState.getSerializable("state");
            awaitingResult = savedInstanceState.getBoolean("awaitingResult");
            transactionStatus = savedInstanceState.getString("txStatus");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state", state);
        outState.putBoolean("awaitingResult", awaitingResult);
        outState.putString("txStatus", transactionStatus);
    }

    /**
     * The gateway's URL for an action, e.g. <base>billpay/checkout/initiate for TEST.
     */
    public String getGatewayUrl(PaymentApp endpoint, String action) {
        // For TEST with action verify this gives testBaseUrl + "billpay/checkout/verify"; for any
        // other stage it gives prodBaseUrl + "checkout/verify". getStage is called twice and must
        // give the same answer both times.
        return endpoint.getBaseUrl(getStage()) + ("TEST".equals(getStage()) ? "billpay/" : "") + "checkout/" + action;
    }

    /**
     * Starts the payment with the gateway for the given app. The gateway's answer holds the
     * transaction id and token of the payment, kept in the session, and what the app needs, which
     * goes to startPayment.
     */
    public void initiatePayment(PaymentApp.Provider provider) {
        // A repeated order has already been answered: nothing is started.
        if (isFinishing()) {
            return;
        }
        PaymentApp endpoint = new PaymentApp();
        // A copy, so paymentApp never enters params, which the verify call sends later.
        HashMap<String, String> request = new HashMap<>(params);
        request.put("paymentApp", provider.name());
        endpoint.getApiClient().postRequest(getGatewayUrl(endpoint, "initiate"), new HashMap<String, String>(), request, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject data = new JSONObject(response);
                    // optString stores an empty string when a key is missing, so verify still
                    // sends both keys.
                    params.put("transactionId", data.optString("transactionId"));
                    params.put("token", data.optString("token"));
                    // The ids are saved first, so they are in params whatever startPayment does.
                    startPayment(data);
                } catch (JSONException | NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    // Only these two checked exceptions become FAILED; runtime exceptions from
                    // startPayment propagate out of the callback.
                    handleError("Unable to process payment.", false);
                }
            }
        }, new FailureCallback() {
            @Override
            public void onError(String error) {
                handleError("Unable to start payment: " + error, false);
            }
        });
    }

    /**
     * Opens the app with the gateway's answer to the initiation.
     */
    public abstract void startPayment(JSONObject data) throws JSONException, NoSuchAlgorithmException;

    /**
     * Asks the gateway for the payment's outcome once the app has returned, and delivers it.
     */
    public void finishPayment() {
        // Set before the request, so the screen counts as finished while verification is still in
        // flight.
        state = State.FINISHED;
        PaymentApp endpoint = new PaymentApp();
        endpoint.getApiClient().postRequest(getGatewayUrl(endpoint, "verify"), new HashMap<String, String>(), params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                HashMap<String, String> paymentData = new HashMap<>();
                try {
                    JSONObject data = new JSONObject(response);
                    // Every top-level field is copied as text; nested objects become their JSON
                    // text through optString.
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        paymentData.put(key, data.optString(key));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON leaves the map empty and falls to the error branch
                    // below.
                    e.printStackTrace();
                }
                if (paymentData.containsKey("txStatus")) {
                    handlePaymentStatus(paymentData);
                } else {
                    // No txStatus, even with other fields present, counts as unverified and ends
                    // as FAILED.
                    handleError("Unable to verify payment.", false);
                }
            }
        }, new FailureCallback() {
            @Override
            public void onError(String error) {
                // The client's error text follows the fixed prefix in txMsg.
                handleError("Unable to verify payment: " + error, false);
            }
        });
    }

    /**
     * Delivers the verified outcome.
     */
    public void handlePaymentStatus(Map<String, String> paymentData) {
        // Delivers the map as given, with every field from the gateway, not only txStatus.
        submitPaymentData(this, paymentData);
    }

    /**
     * The app returned without a transaction: the payment is cancelled.
     */
    public void resumePayment() {
        state = State.FINISHED;
        // state is set first, as in finishPayment, before cancelPayment runs.
        cancelPayment();
    }

    /**
     * Ends the payment as FAILED with the message, or, when the app's answer could not be read and
     * a payment may still have been made (verify), with the gateway's outcome.
     */
    public void handleError(String message, boolean verify) {
        if (verify) {
            // Failures inside finishPayment call back here with verify false, so the two never
            // loop.
            finishPayment();
            return;
        }
        HashMap<String, String> results = new HashMap<>();
        // For example, handleError("Unable to verify payment.", false) delivers {txStatus=FAILED,
        // txMsg=Unable to verify payment.}.
        results.put("txStatus", Analytics.TxStatus.FAILED.name());
        results.put("txMsg", message);
        // The map is never empty, so submitPaymentData always sends it.
        submitPaymentData(this, results);
    }
}
