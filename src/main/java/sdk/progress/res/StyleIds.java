/*
 * Gives the progress dialog code one style constant, so it never imports the app's R.
 */
package sdk.progress.res;

import com.lanrilin.fff.R;

/** The progress dialog's style id, forwarded to the app's resource table. */
public final class StyleIds {
    public static final int payu_progress_dialog = R.style.payu_progress_dialog;
}
