/*
 * Re-exports four string resource ids from the generated R class under the same names.
 */
package app.pay.api;

import paysdk.R;

/**
 * The native pay screens' strings, forwarded from the app's R.
 */
public final class Strings {
    /**
     * Each value is a resource id, not the text; resolve it with getString.
     */
    public static final int pay_native_title = R.string.pay_native_title;
    public static final int pay_complete_title = R.string.pay_complete_title;
    public static final int pay_card_not_found_tip = R.string.pay_card_not_found_tip;
    public static final int pay_net_banking_not_found_tip = R.string.pay_net_banking_not_found_tip;

    private Strings() {
    }
}
