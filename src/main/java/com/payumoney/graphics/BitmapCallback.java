package com.payumoney.graphics;

import android.graphics.Bitmap;

/**
 * Interface definition of a callback to be invoked when a bitmap load request completes.
 */
public interface BitmapCallback {

    /**
     * Called when a bitmap load request completes successfully.
     *
     * @param bitmap The loaded bitmap.
     */
    void onSuccess(Bitmap bitmap);

    /**
     * Called when a bitmap load request completes exceptionally.
     *
     * @param errorBitmap The default/placeholder bitmap in case of request failure.
     */
    void onFailure(Bitmap errorBitmap);
}
