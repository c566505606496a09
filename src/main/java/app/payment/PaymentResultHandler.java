/*
 * Hands a payment outcome back to the launching activity. Every results entry becomes an Intent
 * extra beside "type"="CashFreeResponse". SUCCESS, INCOMPLETE and PENDING, in any case, give
 * RESULT_OK and every other status gives RESULT_CANCELED. A fresh PaymentSession is then cleared
 * and bound to the host before the host finishes.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;

import app.analytics.Analytics;
import app.sdk.prefs.PaymentSession;

import java.util.Map;

public class PaymentResultHandler {
    public final void sendResult(Activity host, final Map<String, String> results) {

        Intent result = new Intent();
        result.putExtra("type", "CashFreeResponse");
        // Because entries are copied after the preset extra, a "type" key in results replaces it.
        for (final Map.Entry<String, String> entry : results.entrySet()) {
            result.putExtra(entry.getKey(), entry.getValue());
        }
        // results must hold txStatus, or this comparison throws NullPointerException.
        if (results.get("txStatus").equalsIgnoreCase(Analytics.TxStatus.SUCCESS.name()) || results.get("txStatus").equalsIgnoreCase(Analytics.TxStatus.INCOMPLETE.name()) || results.get("txStatus").equalsIgnoreCase(Analytics.TxStatus.PENDING.name())) {
            host.setResult(Activity.RESULT_OK, result);
        } else {
            host.setResult(Activity.RESULT_CANCELED, result);
        }
        // Reset the stored session once the result is delivered
        PaymentSession paymentSession = new PaymentSession();
        paymentSession.clearSession();
        paymentSession.bind(host);
        host.finish();
    }
}
