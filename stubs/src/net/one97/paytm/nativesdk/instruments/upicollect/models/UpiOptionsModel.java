package net.one97.paytm.nativesdk.instruments.upicollect.models;

import android.content.pm.ResolveInfo;

import net.one97.paytm.nativesdk.common.model.BaseDataModel;

/**
 * Stand-in for Paytm's native SDK: an installed UPI app.
 */
public class UpiOptionsModel implements BaseDataModel {
    private final String appName;
    private final ResolveInfo resolveInfo;

    public UpiOptionsModel(String appName, ResolveInfo resolveInfo) {
        this.appName = appName;
        this.resolveInfo = resolveInfo;
    }

    public String getAppName() {
        return appName;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }
}
