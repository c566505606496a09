/*
 * Builds the request for the support chat keys, with an empty parameter map, and parses the JSON
 * answer into a KeyResponse with the shared Gson.
 */
package app.feedback.core.http.request;

import android.content.Context;

import com.service.feedbacksdk.logic.model.KeyResponse;

import java.util.HashMap;

import app.feedback.core.util.JsonUtils;
import app.feedback.http.ApiRequest;
import app.feedback.http.RequestConfig;
import app.feedback.http.ResponseCallback;
import app.feedback.http.SettingsHolder;

/**
 * Asks the feedback backend for the support chat keys.
 */
public class KeyRequest extends ApiRequest<KeyResponse> {
    private KeyRequest(Context context, RequestConfig<KeyResponse> config) {
        super(context, config, "key");
    }

    public static KeyRequest request(Context context, ResponseCallback callback) {
        RequestConfig<KeyResponse> config = new RequestConfig<>();
        // Read at call time, so SettingsHolder.settings must already be set; a null store throws
        // NullPointerException here.
        config.baseUrl = SettingsHolder.settings.getBaseUrl();
        config.path = "feedback/key";
        config.params = new HashMap<>();
        config.callback = callback;
        return new KeyRequest(context, config);
    }

    @Override
    public KeyResponse parseBody(String body) {
        // Malformed JSON throws Gson's JsonSyntaxException.
        return JsonUtils.GSON.fromJson(body, KeyResponse.class);
    }
}
