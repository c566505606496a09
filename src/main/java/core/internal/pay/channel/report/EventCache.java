/*
 * Clears the pay SDK's private events preferences file. reset removes every key with apply, so
 * readers in this process see it empty at once while the disk write finishes later.
 */
package core.internal.pay.channel.report;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay SDK's event store; the pay service clears it with its other caches.
 */
public final class EventCache {
    private static final String NAME = "pay_sdk_events";

    private EventCache() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void reset(Context context) {
        prefs(context).edit().clear().apply();
    }
}
