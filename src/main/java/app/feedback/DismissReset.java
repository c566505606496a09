package app.feedback;

import android.content.DialogInterface;

import com.service.feedbacksdk.FeedbackService;

public final class DismissReset implements DialogInterface.OnDismissListener {
    /**
     * The listener holds no state, so this one shared instance serves every dialog.
     */
    public static final DismissReset instance = new DismissReset();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Drops the static reference so the dismissed dialog is no longer held, unless a newer
        // dialog has taken its place.
        if (dialogInterface == FeedbackService.loadingDialog) {
            FeedbackService.loadingDialog = null;
        }
    }
}
