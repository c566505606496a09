/*
 * Holds layout ids taken from the app's generated R class, for SDK code that looks layouts up
 * through these constants.
 */
package com.payu.upisdk;

import com.lanrilin.fff.R;

/** The SDK's layout ids, forwarded to the app's resource table. */
public final class UpiLayoutIds {
    public static final int activity_payment_response = R.layout.activity_payment_response;
    public static final int cb_layout_package_list = R.layout.cb_layout_package_list;
}
