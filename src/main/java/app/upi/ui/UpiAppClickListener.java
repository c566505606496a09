/*
 * Launches the tapped UPI app on the payment link. It builds a VIEW intent for the payLink
 * parameter and aims it at that app's activity. It records the package as selectedApp in both the
 * activity params and the session store, then logs the redirect. Finally it starts the app for a
 * result with request code 1 and closes the bottom sheet.
 */
package app.upi.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.analytics.Analytics;
import app.sdk.prefs.PaymentSession;
import app.sdk.state.MapStorage;
import app.sdk.state.ParamStore;

import com.cashfree.pg.ui.upi.CFUPIPaymentActivity;

import java.util.Collections;
import java.util.List;

public class UpiAppClickListener implements AdapterView.OnItemClickListener {
    public final CFUPIPaymentActivity activity;
    /**
     * Must be in the same order as the adapter's rows, because the clicked position indexes it
     * directly.
     */
    public final List apps;

    public UpiAppClickListener(CFUPIPaymentActivity activity, List apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(activity.params.get("payLink")));
        ResolveInfo info = (ResolveInfo) apps.get(position);
        // The explicit class name sends the link only to the chosen app's activity.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        activity.params.put("selectedApp", info.activityInfo.packageName);
        activity.trackSelectedApp(info.activityInfo.packageName);

        PaymentSession session = activity.session;
        String packageName = info.activityInfo.packageName;
        // session.store must be a MapStorage, because the package name is written straight into
        // its values map; any other ParamStore type throws ClassCastException.
        ParamStore store = session.store;
        String selectedApp = String.valueOf(packageName);
        ((MapStorage) store).values.put("selectedApp", selectedApp);


        activity.eventLogger.log(Analytics.AnalyticsEvent.REDIRECT_OUTSIDE_THE_APP, toString(), Collections.singletonMap("selectedApp", info.activityInfo.packageName));
        activity.startActivityForResult(intent, 1);
        // Set before the sheet is dismissed on the next line, so the dismiss listener sees a
        // pending result and does not cancel the payment.
        activity.awaitingResult = true;
        activity.bottomSheetDialog.dismiss();
    }
}
