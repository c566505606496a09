/*
 * Runs a UPI payment as a small state machine that it shares with its base class through state,
 * params and session. onCreate sets the UPI provider and an initial CREATE state, and each
 * onResume acts on whatever state the last step left. startPayment either shows a bottom sheet of
 * apps that can open the payLink or launches the one preselected package for a result.
 * onActivityResult parses that app's reply into VERIFY, CANCEL or FINISHED, which the next
 * onResume then acts on.
 */
package com.cashfree.pg.ui.upi;

import app.payment.sdk.ui.BasePaymentActivity;
import app.upi.ui.AppPriorityComparator;
import app.upi.ui.UpiAppAdapter;
import app.upi.ui.UpiAppClickListener;
import app.upi.ui.UpiAppRegistry;
import app.upi.ui.UpiCancelListener;
import app.upi.ui.UpiDismissListener;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import gen.res.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.analytics.Analytics;
import app.net.rest.model.FailureCallback;
import app.net.rest.model.AnalyticsTracker;
import app.net.rest.model.PaymentApp;
import app.net.rest.model.ResponseCallback;
import app.sdk.state.MapStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class CFUPIPaymentActivity extends BasePaymentActivity {
    public static final String TAG = CFUPIPaymentActivity.class.getName();
    public BottomSheetDialog bottomSheetDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cfupipayment);
        provider = PaymentApp.Provider.UPI;
        // An existing state is kept, so only a fresh activity starts at CREATE.
        if (state == null) {
            state = State.CREATE;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // OPEN and FINISHED have no case here, so resuming while the sheet is up or after an error
        // does nothing.
        switch (state) {
            case CREATE:
                // awaitingResult is set just before the external app is launched and cleared when
                // its result arrives, so resuming in between won't start a second payment.
                if (!awaitingResult) {
                    initiatePayment(provider);
                }
                break;
            case CANCEL:
                resumePayment();
                break;
            case VERIFY:
                finishPayment();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a sheet that is still showing keeps it from outliving the activity, and it
        // also fires the cancel listener set in startPayment.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.cancel();
            bottomSheetDialog = null;
        }
    }

    // Opens the preselected UPI client, or lets the user pick one from a bottom sheet.
    @Override
    public void startPayment(final JSONObject data) throws JSONException {
        // getString throws JSONException when payLink is absent, and that exception propagates to
        // the caller.
        params.put("payLink", data.getString("payLink"));
        final String upiClientPackage = params.get("upiClientPackage");

        // With no preselected client, the user chooses from every app that can view the payLink
        // URI.
        if (upiClientPackage == null || upiClientPackage.isEmpty()) {
            eventLogger.log(Analytics.AnalyticsEvent.UPI_LIST_OPENED, toString(), null);

            final Intent activityIntent = new Intent(Intent.ACTION_VIEW);
            activityIntent.setData(Uri.parse(params.get("payLink")));

            final PackageManager pm = getPackageManager();
            final List<ResolveInfo> resInfoList = pm.queryIntentActivities(activityIntent, 0);

            if (!resInfoList.isEmpty()) {
                final Iterator<ResolveInfo> appList = resInfoList.iterator();
                while (appList.hasNext()) {
                    final ResolveInfo resolveInfo = appList.next();
                    final String packageName = resolveInfo.activityInfo.packageName;
                    // Any package whose lower-cased name contains com.whatsapp is dropped through
                    // the iterator, which avoids a ConcurrentModificationException.
                    if (packageName.toLowerCase().contains("com.whatsapp")) {
                        appList.remove();
                    }
                }
            }

            // The adapter and the click listener both get this same sorted list, so a clicked
            // position maps to the app shown at that row.
            Collections.sort(resInfoList, new AppPriorityComparator(this));

            if (resInfoList.size() > 0) {
                bottomSheetDialog = new BottomSheetDialog(this);
                bottomSheetDialog.setContentView(R.layout.cf_bottomsheet_layout);
                final BottomSheetListView listview = bottomSheetDialog.findViewById(R.id.listViewBtmSheet);
                listview.setAdapter(new UpiAppAdapter(resInfoList, pm));
                bottomSheetDialog.setOnDismissListener(new UpiDismissListener(this));
                bottomSheetDialog.setOnCancelListener(new UpiCancelListener(this));
                listview.setOnItemClickListener(new UpiAppClickListener(this, resInfoList));
                bottomSheetDialog.show();
                // While the state is OPEN, onResume takes no action, and the sheet's listeners
                // drive what happens next.
                state = State.OPEN;
            } else {
                // This branch is reached when no app resolves the link or every match was filtered
                // out.
                handleError("No UPI Apps found.", false);
                state = State.FINISHED;
            }
        } else {
            trackSelectedApp(upiClientPackage);
            eventLogger.log(Analytics.AnalyticsEvent.UPI_APP_OPENED, toString(), null);
            Intent launchIntent = new Intent();
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.setData(Uri.parse(params.get("payLink")));
            ResolveInfo match = null;
            // The first resolved activity whose package exactly equals the configured one is used;
            // if that client can't handle the link, the payment ends with an error.
            Iterator<ResolveInfo> iter = getPackageManager().queryIntentActivities(launchIntent, 0).iterator();
            while (iter.hasNext()) {
                ResolveInfo candidate = iter.next();
                if (candidate.activityInfo.packageName.equals(upiClientPackage)) {
                    match = candidate;
                    break;
                }
            }
            if (match == null) {
                handleError("Upi client not found", false);
                state = State.FINISHED;
                return;
            }
            // Pinning the exact activity skips the system chooser.
            launchIntent.setClassName(match.activityInfo.packageName, match.activityInfo.name);
            // Saved in both places; onActivityResult reads params first and falls back to
            // session storage.
            params.put("selectedApp", match.activityInfo.packageName);
            ((MapStorage) session.store).values.put("selectedApp", String.valueOf(match.activityInfo.packageName));
            awaitingResult = true;
            startActivityForResult(launchIntent, 1001);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The local map shadows the params field, so appId and orderId come from this.params. Both
     * callbacks are empty, so a failed log has no effect on the payment.
     */
    public final void trackSelectedApp(final String appPackage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appVersion", "1.5.1");
        params.put("appId", this.params.get("appId"));
        params.put("selectedApp", appPackage);
        params.put("paymentMode", "UPI");
        params.put("orderId", this.params.get("orderId"));
        new AnalyticsTracker().sendLog(this.getStage(), params, new ResponseCallback() {
            @Override
            public void onSuccess(final String response) {

            }
        }, new FailureCallback() {
            @Override
            public void onError(final String error) {

            }

        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        awaitingResult = false;
        eventLogger.log(Analytics.AnalyticsEvent.REDIRECT_BACK_TO_APP, toString(), null);
        // With no response extra, the reply is left for finishPayment to verify on the next
        // resume.
        if (data == null || data.getExtras() == null || data.getExtras().get("response") == null) {
            state = State.VERIFY;
            return;
        }

        final String response = (String) data.getExtras().get("response");
        String[] parts = {};
        if (response != null) {
            // The reply is a query-style string. For example, "txnId=ab1&Status=SUCCESS" splits
            // into two pairs, giving txnId "ab1" and a txnStatus of SUCCESS.
            parts = response.split("\\&");
        } else {
            handleError("Unexpected Response", false);
            state = State.FINISHED;
        }
        String txnId = null;
        String txnStatus = "FAILED";
        try {
            for (String part : parts) {
                String[] keyValue = part.split("=");
                String key = URLDecoder.decode(keyValue[0], "UTF-8");
                String value = null;
                // A pair with no '=' leaves value null. If that key is Status, txnStatus becomes
                // null, which the null check below tolerates.
                if (keyValue.length > 1)
                    value = URLDecoder.decode(keyValue[1], "UTF-8");

                if (key.equalsIgnoreCase("Status"))
                    txnStatus = value;
                if (key.equalsIgnoreCase("txnId"))
                    txnId = value;
            }
        } catch (Exception exception) {
            // A malformed percent-escape makes URLDecoder throw, and that ends the payment with an
            // error instead of a verify.
            exception.printStackTrace();
            handleError("Unable to parse application response", true);
            state = State.FINISHED;
            return;
        }

        // Only a case-insensitive SUCCESS goes straight to verification. A missing Status keeps
        // the FAILED default and continues below.
        if (txnStatus != null && txnStatus.equalsIgnoreCase("SUCCESS")) {
            state = State.VERIFY;
            return;
        }

        String selectedApp = null;
        if (params.get("selectedApp") != null) {
            selectedApp = params.get("selectedApp");
        } else {
            String appPackage = ((MapStorage) session.store).values.get("selectedApp");
            if (appPackage != null)
                selectedApp = appPackage;
        }

        // For a listed app, a null or known-invalid txnId counts as user cancellation, so the next
        // onResume resumes the payment. For example, Status=FAILURE with no txnId gives CANCEL. A
        // real txnId with a non-success status is a failure, and unknown apps are always sent to
        // verification.
        if (selectedApp != null && !selectedApp.isEmpty() && UpiAppRegistry.PAYMENT_APPS.contains(selectedApp)) {
            if (txnId == null || UpiAppRegistry.INVALID_VALUES.contains(txnId.toLowerCase())) {
                state = State.CANCEL;
            } else {
                handleError("Payment failed in UPI app", false);
                state = State.FINISHED;
            }
        } else {
            state = State.VERIFY;
        }
    }

}
