/*
 * Gives the native pay layout a name outside the generated R class.
 */
package app.pay.api;

import paysdk.R;

/**
 * The native pay screens' layouts, forwarded from the app's R.
 */
public final class Layouts {
    public static final int pay_act_pay_native = R.layout.pay_act_pay_native;

    private Layouts() {
    }
}
