package com.payu.upisdk.upiintent;

import java.util.TimerTask;

/**
 * The type Response timeout task.
 */
final class ResponseTimeoutTask extends TimerTask {

    final UpiIntentHandler handler;

    /**
     * Instantiates a new Response timeout task.
     *
     * @param handler the handler
     */
    ResponseTimeoutTask(UpiIntentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread. Verification is skipped entirely if the activity is already
        // finishing or destroyed.
        if (handler.activity != null && !handler.activity.isFinishing() && !handler.activity.isDestroyed()) {
            handler.activity.runOnUiThread(new TimeoutNotifier(this));
        }
    }
}
