/*
 * Builds a non-cancelable dialog holding a spinner and a text, in code, over the given activity.
 * LoadingCallback completion dismisses it, and canShow guards against an activity that is
 * finishing or gone.
 */
package payment.core.sdk.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import paykit.sdk.pay.channel.view.loading.LoadingCallback;

/**
 * A progress dialog with a message over an activity; it closes when the loading completes.
 */
public class LoadingDialog implements LoadingCallback {
    public final Activity activity;
    public Dialog dialog;
    public TextView messageView;
    public String message;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
        // With a null activity, dialog and messageView stay null, so canShow returns false and
        // release does nothing.
        if (activity == null) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 24 dp to pixels, so a density of 2.0 gives 48 px.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        // Only the left padding is set, to space the text away from the spinner.
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        dialog = new Dialog(activity);
        // Not cancelable, so neither back nor an outside tap closes it; only release does.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
    }

    /**
     * Only over an activity that is still shown.
     */
    public boolean canShow() {
        // dialog is checked first, which keeps the activity from being used when it was null.
        return dialog != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void release() {
        // Dismisses only while the dialog is showing, so repeated or early calls are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onComplete() {
        release();
    }
}
