/*
 * Holds one style resource id taken from the app's R.
 */
package paysdk.nativeservice.app;

import com.lanrilin.fff.R;

/** The pay SDK's styles, forwarded to the app's resource table. */
public final class PayStyle {
    public static final int AppThemePayU = R.style.AppThemePayU;
}
