/*
 * Holds one colour resource id, and the private constructor stops instances.
 */
package pay.sdk.base;

import gen.res.R;

/** The pay SDK's colours: forwards to the app's R. */
public final class PayColors {
    public static final int pay_colorPrimary = R.color.pay_colorPrimary;

    private PayColors() {
    }
}
