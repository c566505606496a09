/*
 * One Handler on the main looper; post queues the runnable, so it runs later even when called from
 * the main thread.
 */
package app.feedback.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs request outcomes on the main thread.
 */
public final class MainThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
