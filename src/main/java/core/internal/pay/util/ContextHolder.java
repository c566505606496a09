/*
 * Keeps one static Context for the pay SDK; init overwrites any earlier value, so the last call
 * wins.
 */
package core.internal.pay.util;

import android.content.Context;

/**
 * The application context of the pay SDK.
 */
public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static void init(Context context) {
        ContextHolder.context = context;
    }
}
