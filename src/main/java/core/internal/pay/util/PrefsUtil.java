/*
 * Reads and writes strings and booleans in one private preferences file. put applies each write to
 * disk asynchronously, while this process sees the new value at once.
 */
package core.internal.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay SDK's preferences.
 */
public final class PrefsUtil {
    private static final String NAME = "pay_sdk_prefs";

    private PrefsUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * def is returned only when the key is absent; a key stored as a Boolean makes getString throw
     * ClassCastException.
     */
    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * Stores a Boolean as such and anything else as its text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Example: 5 is stored as "5" and null as "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
