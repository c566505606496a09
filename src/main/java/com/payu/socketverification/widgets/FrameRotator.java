package com.payu.socketverification.widgets;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.payu.socketverification.util.PayUUtil;

import java.util.TimerTask;

// Timer tick that posts the next loader frame to the UI thread while the host activity is alive.
final class FrameRotator extends TimerTask {
    final Drawable[] drawables;
    /**
     * Starts at -1 so the first tick increments it to 0 and shows the first frame.
     */
    int frameIndex = -1;
    final ImageView imageView;
    final PayUProgressDialog dialog;

    FrameRotator(PayUProgressDialog dialog, Drawable[] drawables, ImageView imageView) {
        this.dialog = dialog;
        this.drawables = drawables;
        this.imageView = imageView;
    }

    @Override
    public final synchronized void run() {
        // Runs on the Timer thread. Once the activity is finishing or destroyed it queues no more
        // UI work and stops the timer. isDestroyed needs API 17.
        if (dialog.activity == null || dialog.activity.isFinishing() ||
                dialog.activity.isDestroyed()) {
            PayUUtil.cancelTimer(dialog.timer);
            return;
        }
        dialog.activity.runOnUiThread(new FrameUpdater(this));
    }
}
