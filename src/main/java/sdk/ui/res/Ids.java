/*
 * Copies the view ids used by bank list items, EMI tenure rows, order review rows and sticky
 * headers out of gen.res.R. SDK code then finds views through these names alone. Each constant has
 * the same value as its R field, so a view looked up with it is the one the layout declares under
 * that id.
 */
package sdk.ui.res;

import gen.res.R;

/** The PayUmoney view ids: forwards to the app's R. */
public final class Ids {
    public static final int textview_recyclerview_item = R.id.textview_recyclerview_item;
    public static final int imageview_recyclerview_item = R.id.imageview_recyclerview_item;
    public static final int view_more_bank = R.id.view_more_bank;
    public static final int static_bank_item_layout = R.id.static_bank_item_layout;
    public static final int cb_emi_tenure = R.id.cb_emi_tenure;
    public static final int tv_emi_tenure = R.id.tv_emi_tenure;
    public static final int tv_emi_amount = R.id.tv_emi_amount;
    public static final int tv_emi_interest = R.id.tv_emi_interest;
    public static final int review_order_item_key = R.id.review_order_item_key;
    public static final int review_order_item_value = R.id.review_order_item_value;
    public static final int sticky_index = R.id.sticky_index;
    public static final int sticky_row_index = R.id.sticky_row_index;
}
