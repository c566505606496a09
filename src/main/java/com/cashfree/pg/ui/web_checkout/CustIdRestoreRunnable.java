/*
 * Shows the customer-id bottom sheet inside bottom_layout, reusing a fragment already tagged
 * "CustIdFragment" or adding a new one. The activity's URL, session store, logger and listener are
 * copied into the fragment. A saved id is then looked up under a key built from the page URL, and
 * if one is found it is restored to the page through onCustomerIdSet. The transaction is committed
 * only after all fields are set.
 */
package com.cashfree.pg.ui.web_checkout;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.Analytics;

import java.net.URL;

import resources.checkout.web.R;

import app.zenvovo.ui.CustomerIdFragment;

public class CustIdRestoreRunnable implements Runnable {
    public final CustIdUiRunnable runnable;

    public CustIdRestoreRunnable(CustIdUiRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.activity.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        final FragmentManager fragmentManager = runnable.activity.getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Looking up by tag first keeps a second sheet from being added when showCustIdUI fires
        // again.
        runnable.activity.custIdFragment = (CustomerIdFragment) fragmentManager.findFragmentByTag(
                "CustIdFragment");
        if (runnable.activity.custIdFragment == null) {
            runnable.activity.custIdFragment = new CustomerIdFragment();
            transaction.add(R.id.bottom_layout, runnable.activity.custIdFragment, "CustIdFragment");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        runnable.activity.custIdFragment.url = runnable.activity.webView.getUrl();
        runnable.activity.custIdFragment.savedDataStore = runnable.activity.session;
        runnable.activity.custIdFragment.eventLogger = runnable.activity.eventLogger;
        runnable.activity.custIdFragment.listener = runnable.activity;
        try {
            URL url = new URL(runnable.activity.custIdFragment.url);
            String path = url.getFile().substring(0, url.getFile().lastIndexOf('/'));
            String base = url.getProtocol() + "://" + url.getHost() + path;
            String key = "NB:" + base;
            // String.valueOf turns a null result into "null", so stored is never null.
            String stored = String.valueOf(
                    runnable.activity.custIdFragment.savedDataStore.get(key, ""));

            runnable.activity.custIdFragment.customerId = stored;

            if (!stored.isEmpty()) {
                runnable.activity.custIdFragment.eventLogger.log(
                        Analytics.AnalyticsEvent.CUST_ID_RESTORED,
                        runnable.activity.custIdFragment.toString(), null);
                runnable.activity.onCustomerIdSet(stored,
                        runnable.activity.custIdFragment.url);
            }
        } catch (Exception e) {
            // A bad or null URL, or a file with no '/', lands here. The saved id is skipped but
            // the sheet is still shown.
            e.printStackTrace();
        }

        runnable.activity.custIdFragment.rememberLabel = runnable.customerId;
        final CheckBox cb =
                runnable.activity.custIdFragment.rememberCheckBox;
        // The checkbox may be null before the fragment's view exists, so the label is applied only
        // when it is present.
        if (cb != null) cb.setText(String.format("Remember %s",
                runnable.activity.custIdFragment.rememberLabel));
        transaction.commit();
        runnable.activity.eventLogger.log(
                Analytics.AnalyticsEvent.CUST_ID_UI_SHOWN, this.toString(), null);
    }
}
