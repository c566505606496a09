/*
 * Builds the request for a merchant's service code, sending mid and language as its two params,
 * and parses the JSON answer into a ServiceCodeResponse.
 */
package app.feedback.core.http.request;

import android.content.Context;

import com.service.feedbacksdk.logic.model.ServiceCodeResponse;

import java.util.HashMap;

import app.feedback.core.util.JsonUtils;
import app.feedback.http.ApiRequest;
import app.feedback.http.RequestConfig;
import app.feedback.http.ResponseCallback;
import app.feedback.http.SettingsHolder;

/**
 * Asks the feedback backend for the service code of a merchant (mid) and language.
 */
public class ServiceCodeRequest extends ApiRequest<ServiceCodeResponse> {
    private ServiceCodeRequest(Context context, RequestConfig<ServiceCodeResponse> config) {
        super(context, config, "serviceCode");
    }

    public static ServiceCodeRequest request(Context context, String mid, String language, ResponseCallback callback) {
        RequestConfig<ServiceCodeResponse> config = new RequestConfig<>();
        // The base URL comes from SettingsHolder.settings at call time, so the store has to be
        // assigned before this factory runs.
        config.baseUrl = SettingsHolder.settings.getBaseUrl();
        config.path = "feedback/serviceCode";
        config.params = new HashMap<>();
        config.params.put("mid", mid);
        config.params.put("language", language);
        config.callback = callback;
        return new ServiceCodeRequest(context, config);
    }

    @Override
    public ServiceCodeResponse parseBody(String body) {
        // Gson maps the JSON's fields onto ServiceCodeResponse by name; malformed text throws
        // JsonSyntaxException.
        return JsonUtils.GSON.fromJson(body, ServiceCodeResponse.class);
    }
}
