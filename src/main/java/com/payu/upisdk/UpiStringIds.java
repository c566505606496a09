/*
 * Holds string resource ids from the app's generated R class; they are ints, so the text itself
 * comes from a Context's getString.
 */
package com.payu.upisdk;

import com.lanrilin.fff.R;

/** The SDK's string ids, forwarded to the app's resource table. */
public final class UpiStringIds {
    /**
     * Each referenced resource must exist in the app, or this class does not compile.
     */
    public static final int payu_gpay_module_is_not_imported = R.string.payu_gpay_module_is_not_imported;
    public static final int payu_phonepe_module_is_not_imported = R.string.payu_phonepe_module_is_not_imported;
    public static final int payu_samsung_module_is_not_imported = R.string.payu_samsung_module_is_not_imported;
    public static final int please_provide_merchant_key_in_manifest = R.string.please_provide_merchant_key_in_manifest;
    public static final int please_enabled_gms_provider = R.string.please_enabled_gms_provider;
    public static final int cb_result = R.string.cb_result;
    public static final int do_you_really_want_to_cancel_the_transaction = R.string.do_you_really_want_to_cancel_the_transaction;
}
