/*
 * Only the receiver field does anything; the class keeps no other state. Each broadcast is checked
 * for extras, a SUCCESS status and a consent Intent, and is ignored when any of them is missing.
 */
package app.payment.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives Google Play services' SMS User Consent broadcast and opens the consent prompt it
 * carries, from the activity that registered the receiver, with request code 1021. The prompt's
 * result, with the SMS text, comes back to that activity's onActivityResult.
 */
public class SmsConsentReceiver implements PaymentStatusContract {

    public final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // A missing status is treated the same as a failure below.
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // A timed-out wait carries no prompt.
            if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                // The prompt is a ready Intent from Play services; the app starts it as it is.
                Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                // The context must be the registering Activity; otherwise the cast throws
                // ClassCastException.
                if (consentIntent != null) {
                    ((Activity) context).startActivityForResult(consentIntent, 1021);
                }
            }
        }
    };
}
