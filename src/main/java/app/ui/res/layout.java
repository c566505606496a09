/*
 * Re-exports two layout constants from R, copying each value unchanged under the same name.
 */
package app.ui.res;

import gen.res.R;

/** The PayUmoney layouts: forwards to the app's R. */
public final class layout {
    public static final int static_bank_item = R.layout.static_bank_item;
    public static final int saved_card_item = R.layout.saved_card_item;
}
