/*
 * A static helper with no instances: given the pay screen, it hides that screen's loading; any
 * other Activity, or null, is ignored.
 */
package app.pay.core.api.util;

import android.app.Activity;

import com.brilebex.paysdk.pay.mvp.base.AbstractBasePayActivity;

/**
 * What a pay screen does once a channel's payment screen is up over it.
 */
public final class PayActivityHelper {

    private PayActivityHelper() {
    }

    /**
     * The channel's screen is up: the pay screen under it stops showing its loading.
     */
    public static void onPaymentLaunched(Activity activity) {
        if (activity instanceof AbstractBasePayActivity) {
            ((AbstractBasePayActivity) activity).hideLoading();
        }
    }
}
