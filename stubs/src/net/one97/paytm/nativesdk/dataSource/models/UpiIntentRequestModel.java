package net.one97.paytm.nativesdk.dataSource.models;

import android.content.pm.ActivityInfo;

import net.one97.paytm.nativesdk.common.model.BaseDataModel;

/**
 * Stand-in for Paytm's native SDK: a UPI intent payment with the chosen UPI app's activity.
 */
public class UpiIntentRequestModel implements BaseDataModel {
    public final ActivityInfo activityInfo;

    public UpiIntentRequestModel(String paymentFlow, String appName, ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }
}
