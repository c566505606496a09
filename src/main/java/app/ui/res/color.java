/*
 * Re-exports one colour constant from R under the app.ui.res package.
 */
package app.ui.res;

import gen.res.R;

/** The PayUmoney colours: forwards to the app's R. */
public final class color {
    public static final int light_gray = R.color.light_gray;
}
