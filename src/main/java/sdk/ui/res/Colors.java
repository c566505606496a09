/*
 * Copies two colour ids into constants, so SDK view code needs no reference to gen.res.R.
 */
package sdk.ui.res;

import gen.res.R;

/** The PayUmoney colours: forwards to the app's R. */
public final class Colors {
    public static final int light_gray = R.color.light_gray;
    public static final int payumoney_black = R.color.payumoney_black;
}
