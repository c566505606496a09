/*
 * Copies three layout ids from gen.res.R, so SDK code inflates these rows without referring to R
 * itself.
 */
package sdk.ui.res;

import gen.res.R;

/** The PayUmoney layouts: forwards to the app's R. */
public final class Layouts {
    public static final int static_bank_item = R.layout.static_bank_item;
    public static final int emi_tenure_layout = R.layout.emi_tenure_layout;
    public static final int review_order_row_layout = R.layout.review_order_row_layout;
}
