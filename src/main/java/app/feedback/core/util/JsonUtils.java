/*
 * One shared Gson, reused by all callers, since Gson instances are thread-safe.
 */
package app.feedback.core.util;

import com.google.gson.Gson;

public final class JsonUtils {
    public static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
