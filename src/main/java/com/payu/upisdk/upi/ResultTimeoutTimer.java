/*
 * Counts down the merchant response timeout for a UpiResultHandler. When it expires it posts a
 * TimeoutFinishRunnable to that handler's activity UI thread, but only if the activity is still
 * live.
 */
package com.payu.upisdk.upi;

import android.os.CountDownTimer;

final class ResultTimeoutTimer extends CountDownTimer {

    final UpiResultHandler handler;

    ResultTimeoutTimer(UpiResultHandler handler, long millis) {
        // It ticks once a second, but onTick is empty, so only the final onFinish has any effect.
        super(millis, 1000);
        this.handler = handler;
    }

    @Override
    public void onFinish() {
        if (handler.activity != null && !handler.activity.isFinishing() && !handler.activity.isDestroyed()) {
            handler.activity.runOnUiThread(new TimeoutFinishRunnable(this));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
