/*
 * Re-exports three string resource constants from R, each equal to the R.string field of the same
 * name.
 */
package app.ui.res;

import gen.res.R;

/** The PayUmoney strings: forwards to the app's R. */
public final class string {
    public static final int default_bank_name = R.string.default_bank_name;
    public static final int payu_credit = R.string.payu_credit;
    public static final int payu_debit = R.string.payu_debit;
}
