/*
 * Runs a payment screen around one shared session map. onCreate decodes the Base64 entries saved
 * in the "SdkPrefs" preferences and merges them beneath the values already in the session's
 * MapStorage. It then picks portrait or landscape from "orientation" and takes that same map as
 * params. When orderId and tokenData equal the stored lastOrderID and lastTokenData, the activity
 * finishes at once as PENDING; otherwise it records the pair and binds the session. Back
 * navigation either asks for confirmation or ends as CANCELLED through resultHandler, and the
 * cancel paths also send the event log to AnalyticsTracker for the current stage.
 */
package app.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.Analytics;
import app.net.rest.model.FailureCallback;
import app.net.rest.model.AnalyticsTracker;
import app.sdk.prefs.PaymentSession;
import app.sdk.report.EventLogger;
import app.sdk.state.MapStorage;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class PaymentActivity extends AppCompatActivity {

    public static final String TAG = PaymentActivity.class.getName();
    public HashMap<String, String> params;
    public PaymentSession session;
    public PaymentResultHandler resultHandler;

    public EventLogger eventLogger;

    /**
     * Treats a missing "orientation" key as "0"; a non-numeric value throws NumberFormatException,
     * which onCreate catches and ignores.
     */
    public int getOrientation() {
        int orientation = Integer.parseInt(((MapStorage) session.store).values.get("orientation") == null ? "0" : ((MapStorage) session.store).values.get("orientation"));
        return orientation;
    }

    /**
     * Falls back to "PROD" only when params has no "stage" key, so params must already have been
     * set by onCreate.
     */
    public String getStage() {
        String stage = "PROD";
        return params.containsKey("stage") ? params.get("stage") : stage;
    }

    public void showExitDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exiting payment")
                .setMessage("Are you sure you want to exit payment?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> results = new HashMap<>();
                        results.put("txStatus", Analytics.TxStatus.CANCELLED.name());
                        resultHandler.sendResult(PaymentActivity.this, results);
                        // sendResult has already set a CANCELLED result and called finish(); the
                        // qualified super call runs the framework back handling directly, because
                        // this class's override would show the dialog again.
                        PaymentActivity.super.onBackPressed();
                        eventLogger.log(Analytics.AnalyticsEvent.NAV_BACK_EXIT, toString(), null);
                        logEvent(Analytics.TxStatus.CANCELLED.name());
                    }
                })
                .setNegativeButton("No", null).show();
    }

    /**
     * status must name an AnalyticsEvent constant, or valueOf throws IllegalArgumentException.
     * After that entry is logged, the logger's whole text form is sent as "eventLog" for the
     * current stage, and upload errors are ignored.
     */
    public void logEvent(String status) {
        eventLogger.log(Analytics.AnalyticsEvent.valueOf(status), this.toString(), null);
        String eventLog = eventLogger.toString();
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("eventLog", eventLog);

        String stage = getStage();
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.sendLog(stage, requestMap, null, new FailureCallback() {

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Ends the payment as CANCELLED.
     */
    public void cancelPayment() {
        // Gives the same result as the dialog's Yes path but without back navigation; logging runs
        // after sendResult has called finish().
        HashMap<String, String> results = new HashMap<>();
        results.put("txStatus", Analytics.TxStatus.CANCELLED.name());
        resultHandler.sendResult(this, results);
        logEvent(Analytics.TxStatus.CANCELLED.name());
    }

    @Override
    public void onBackPressed() {

        if (isConfirmOnExit()) {
            showExitDialog();
        } else {
            // The result here is also CANCELLED, but no analytics event is logged and
            // super.onBackPressed is not called; sendResult's finish() closes the screen.
            HashMap<String, String> results = new HashMap<>();
            results.put("txStatus", Analytics.TxStatus.CANCELLED.name());
            this.resultHandler.sendResult(PaymentActivity.this, results);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        session = new PaymentSession();
        MapStorage storage = (MapStorage) session.store;
        // Saved preferences are Base64 encoded; values already in the session take precedence
        SharedPreferences preferences = getSharedPreferences("SdkPrefs", MODE_PRIVATE);
        HashMap<String, String> merged = new HashMap<>();
        Map<String, ?> stored = preferences.getAll();
        HashMap<String, String> decoded = new HashMap<>();
        for (String key : stored.keySet()) {
            String decodedKey = new String(Base64.decode(key.getBytes(Charset.defaultCharset()), Base64.NO_WRAP));
            // Each value is cast to String, so a non-string preference throws ClassCastException,
            // and text that is not valid Base64 makes decode throw IllegalArgumentException.
            String value = (String) stored.get(key);
            decoded.put(decodedKey, new String(Base64.decode(value.getBytes(Charset.defaultCharset()), Base64.NO_WRAP)));
        }
        for (Map.Entry<String, String> entry : decoded.entrySet()) {
            merged.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Session values overwrite the decoded ones, then the union is written back into the
        // store. For example, preferences holding stage=TEST and a session holding stage=PROD
        // leave stage=PROD, while a key found only in preferences is added.
        merged.putAll(storage.values);
        storage.values.putAll(merged);
        try {
            // An orientation of "0" or a missing key gives portrait; any other integer, such as 1,
            // gives landscape.
            if (getOrientation() == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception ex) {
        }

        if (((MapStorage) session.store).values != null) {
            // params and the store's values become one map, so later puts to params, such as the
            // default currency, also land in the store.
            this.params = ((MapStorage) this.session.store).values;
        }

        boolean proceedPayment = true;
        // A launch counts as repeated when both orderId and tokenData equal the last pair in the
        // store, which after the merge may come from the decoded preferences. For example, orderId
        // A1 with token t, arriving after an earlier A1/t, is not processed again.
        if (this.params != null && this.params.containsKey("orderId") && this.params.containsKey("tokenData")) {
            String orderId = this.params.get("orderId");
            String token = this.params.get("tokenData");
            String lastOrderId = ((MapStorage) this.session.store).values.get("lastOrderID") == null ? "" : ((MapStorage) this.session.store).values.get("lastOrderID");
            String lastToken = ((MapStorage) this.session.store).values.get("lastTokenData") == null ? "" : ((MapStorage) this.session.store).values.get("lastTokenData");
            if (lastOrderId.equals(orderId) && lastToken.equals(token)) {
                //This order was already started with the same token
                proceedPayment = false;
            }
        }

        // PENDING maps to RESULT_OK in sendResult, which then finishes the activity.
        if (!proceedPayment) {
            //Report the repeated order as pending
            resultHandler = new PaymentResultHandler();
            HashMap<String, String> results = new HashMap<>();
            results.put("txStatus", Analytics.TxStatus.PENDING.name());
            resultHandler.sendResult(this, results);
        } else {
            // INR is set only when no orderCurrency key exists. The pair recorded next goes
            // through String.valueOf, so a missing orderId or tokenData is stored as the text
            // "null".
            if (!this.params.containsKey("orderCurrency")) {
                this.params.put("orderCurrency", "INR");
            }
            ((MapStorage) session.store).values.put("lastOrderID", String.valueOf(this.params.get("orderId")));
            ((MapStorage) session.store).values.put("lastTokenData", String.valueOf(this.params.get("tokenData")));
            session.bind(PaymentActivity.this);
        }

        // This is built after both branches, so it exists even on the PENDING path; logEvent and
        // the exit dialog depend on it.
        this.eventLogger = new EventLogger(this.params.get("appId"), "1.5.1", this.params.get("orderId"), this);
    }

    @Override
    public void onStop() {
        super.onStop();
        session.bind(PaymentActivity.this);
    }

    /**
     * A missing key means true. parseBoolean returns true only for "true" in any letter case, so a
     * value such as "yes" or "1" turns the confirmation off.
     */
    public boolean isConfirmOnExit() {
        return Boolean.parseBoolean(((MapStorage) session.store).values.get("confirmOnExit") == null ? Boolean.TRUE.toString() : ((MapStorage) session.store).values.get("confirmOnExit"));
    }
}
