/*
 * Keeps the four loader drawable ids together, so SDK code uses them without importing the app's R
 * class.
 */
package sdk.progress.res;

import com.lanrilin.fff.R;

/** The progress dialog's loader frames, forwarded to the app's resource table. */
public final class LoaderIcons {
    public static final int l_icon1 = R.drawable.l_icon1;
    public static final int l_icon2 = R.drawable.l_icon2;
    public static final int l_icon3 = R.drawable.l_icon3;
    public static final int l_icon4 = R.drawable.l_icon4;
}
