/*
 * Gives the SDK's progress code a single constant to use in place of the app's R.
 */
package sdk.progress.res;

import com.lanrilin.fff.R;

/** The progress dialog's layout id, forwarded to the app's resource table. */
public final class LayoutIds {
    public static final int cb_prog_dialog_upisdk = R.layout.cb_prog_dialog_upisdk;
}
