/*
 * Runs on the UI thread once the response timeout expires. If the activity is still live, it
 * delivers whatever result the handler has stored so far.
 */
package com.payu.upisdk.upi;

final class TimeoutFinishRunnable implements Runnable {

    final ResultTimeoutTimer timer;

    TimeoutFinishRunnable(ResultTimeoutTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        if (timer.handler.activity != null && !timer.handler.activity.isFinishing() && !timer.handler.activity.isDestroyed()) {
            timer.handler.finishWithCallback();
        }
    }
}
