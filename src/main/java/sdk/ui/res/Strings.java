/*
 * Copies one string id from gen.res.R for SDK code that formats amounts.
 */
package sdk.ui.res;

import gen.res.R;

/** The PayUmoney strings: forwards to the app's R. */
public final class Strings {
    public static final int pnp_amount_text = R.string.pnp_amount_text;
}
