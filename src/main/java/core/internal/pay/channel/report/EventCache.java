package core.internal.pay.channel.report;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay events sent to the log backend and not yet taken by it, by event id.
 */
public final class EventCache {
    private static final String NAME = "pay_sdk_events";

    private EventCache() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void add(Context context, String id, String event) {
        prefs(context).edit().putString(id, event).apply();
    }

    public static void remove(Context context, String id) {
        prefs(context).edit().remove(id).apply();
    }

    public static void reset(Context context) {
        prefs(context).edit().clear().apply();
    }
}
