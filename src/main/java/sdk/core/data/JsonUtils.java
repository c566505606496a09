/*
 * Writes objects to JSON and reads typed lists back through one shared Gson, and loads text assets
 * as UTF-8 strings.
 */
package sdk.core.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * JSON helpers of the pay SDK, over one Gson.
 */
public final class JsonUtils {
    public static final Gson gson = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        // List<T>.class cannot be written because of erasure, so the List<type> Type is built at
        // run time; parseList(s, String.class) yields a List<String>.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    /**
     * The text of an asset, or null when it cannot be read.
     */
    public static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop stops on the first count that is not positive, which is -1 at end of
            // stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only once all of them are in, so a multi-byte character split
            // across two 4096-byte reads stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any failure to open or read, such as a missing asset, gives null, so callers must
            // check for it.
            return null;
        }
    }
}
