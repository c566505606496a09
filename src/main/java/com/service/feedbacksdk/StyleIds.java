/*
 * Re-exports the loading dialog style id so SDK code need not import the app's R.
 */
package com.service.feedbacksdk;

import com.lanrilin.fff.R;

/**
 * Style ids of the feedback SDK, forwarded to the app's R.
 */
public final class StyleIds {
    public static final int loading_dialog = R.style.loading_dialog;
}
