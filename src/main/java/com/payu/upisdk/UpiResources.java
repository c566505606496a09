/*
 * Holds the dialog and screen style ids from the app's generated R class, read by SDK code through
 * these constants.
 */
package com.payu.upisdk;

import com.lanrilin.fff.R;

/** The SDK's style ids, forwarded to the app's resource table. */
public final class UpiResources {
    public static final int upi_sdk_dialog = R.style.upi_sdk_dialog;
    public static final int UpiSdkFullScreenDialogStyle = R.style.UpiSdkFullScreenDialogStyle;
    public static final int upi_sdk_opaque_screen = R.style.upi_sdk_opaque_screen;
}
