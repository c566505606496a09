/*
 * prefixEditText is the attribute array used to obtain a TypedArray, and the two int constants are
 * indexes into that TypedArray, not attribute ids.
 */
package sdk.ui.res;

import gen.res.R;

/** The PayUmoney styleables: forwards to the app's R. */
public final class Styleable {
    public static final int[] prefixEditText = R.styleable.prefixEditText;
    public static final int prefixEditText_prefix_string = R.styleable.prefixEditText_prefix_string;
    public static final int prefixEditText_prefix_color = R.styleable.prefixEditText_prefix_color;
}
