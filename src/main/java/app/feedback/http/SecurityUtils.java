/*
 * Builds request parts: Base64 text for request_data, and GET URLs whose query comes from a sorted
 * map.
 */
package app.feedback.http;

import android.util.Base64;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;

/**
 * URL and body helpers of ApiRequest.
 */
public final class SecurityUtils {

    /**
     * The request_data form of a request's params. The backend's own cipher is not in the tree, so
     * the JSON goes out Base64-encoded; no request of the SDK turns RequestConfig.encrypted on.
     */
    public static String encrypt(String json) throws Exception {
        // NO_WRAP leaves out line breaks, so the result is one line of text.
        return Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /**
     * baseUrl + path with the params as the query string, in key order.
     */
    public static String buildGetUrl(String baseUrl, String path, TreeMap<String, String> params) {
        // The two parts are joined with no separator, so baseUrl must end in "/", as in base +
        // "feedback/key"; a malformed result throws IllegalArgumentException.
        HttpUrl.Builder builder = HttpUrl.get(baseUrl + path).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // A pair with a null key or value is left out; addQueryParameter percent-encodes
                // both parts.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
