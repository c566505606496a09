package com.payu.upisdk.upiintent;

import android.view.View;

import com.payu.upisdk.util.UpiUtils;

final class PackageClickListener implements View.OnClickListener {

    final PackageListAdapter adapter;
    final UpiAppInfo app;

    PackageClickListener(PackageListAdapter adapter, UpiAppInfo app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the host is told which package, and its version, was picked.
        adapter.dialog.dismiss();
        adapter.host.onAppSelected(app.packageName, UpiUtils.getPackageVersion(app.packageName, v.getContext()));
    }
}
