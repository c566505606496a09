/*
 * Gives the pay screen's frame id a name outside the generated R class.
 */
package app.pay.api;

import paysdk.R;

/**
 * The native pay screens' view ids, forwarded from the app's R.
 */
public final class Ids {
    public static final int pan_native_frame = R.id.pan_native_frame;

    private Ids() {
    }
}
