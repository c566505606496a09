package com.payu.upisdk.upiintent;

/**
 * Verifies the transaction as failed once the response timeout has elapsed.
 */
final class TimeoutNotifier implements Runnable {

    final ResponseTimeoutTask task;

    TimeoutNotifier(ResponseTimeoutTask responseTimeoutTask) {
        task = responseTimeoutTask;
    }

    @Override
    public final void run() {
        // Runs on the UI thread; on the intent flow "failure" posts action=finish.
        task.handler.verifyTransaction("failure", "timeout");
    }
}
