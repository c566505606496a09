/*
 * Holds mutable settings for one ApiRequest. path and baseUrl default to empty and are joined to
 * form the URL, and params must be non-null.
 */
package app.feedback.http;

import java.util.Map;

public class RequestConfig<T> {
    public ResponseCallback<T> callback;
    public String clientId;
    public boolean encrypted = false;
    public String method;
    public Map<String, String> params;
    public String path = "";
    public String baseUrl = "";

    public RequestConfig() {
    }
}
