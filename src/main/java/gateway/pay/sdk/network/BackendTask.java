/*
 * Base class for one-shot calls to the pay backend. execute builds the form and URL on the calling
 * thread and sends them asynchronously through the shared OkHttpClient. It then records the
 * answer's status in resultCode, maps the body with parse and posts either onSuccess or onFailure
 * to the main thread, so callbacks always run there. Subclasses supply the path and pick the
 * response type through their own generic declarations, which getResponseType finds by reflection.
 * Every failure, from missing configuration to a bad HTTP code, ends in the same onFailure path.
 */
package gateway.pay.sdk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.network.response.OrderResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import core.internal.pay.config.NetConfigHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.core.data.JsonUtils;
import sdk.util.Logger;

import org.json.JSONObject;

/**
 * A request to the pay backend: a form POST of the request's params to the NetConfig base URL plus
 * the request's base and path. The answer {@code {"status":…, "data":…}} sets resultCode, goes
 * through parse and reaches the callback on the main thread. The bases and paths below are relative
 * to the NetConfig base URL; a test base differs from its release base by a leading "test/".
 */
public abstract class BackendTask {
    // pay options, cards, transaction params
    public static final String BASE_URL_TEST = "test/api/";
    public static final String BASE_URL_PROD = "api/";
    // pay lists of a group
    public static final String BASE_URL_TEST_PAY = "test/pay/";
    public static final String BASE_URL_PROD_PAY = "pay/";
    // log reports
    public static final String BASE_URL_TEST_LOG = "test/log/";
    public static final String BASE_URL_PROD_LOG = "log/";
    // channel orders: Cashfree WAP, the SDK channels (Paytm, PayU) and the web channels
    public static final String TEST_WAP = "test/wap/";
    public static final String WAP = "wap/";
    public static final String BASE_URL_DEBUG = "test/sdk/";
    public static final String BASE_URL = "sdk/";
    public static final String TEST_HOST = "test/web/";
    public static final String RELEASE_HOST = "web/";

    public static final String PAY_OPTION_PATH = "pay_option";
    public static final String PAY_GROUP_PATH = "pay_group";
    public static final String CARD_LIST_PATH = "card_list";
    public static final String DELETE_CARD_PATH = "card_delete";
    public static final String SEND_TRAN_PARAM_PATH = "tran_param";
    public static final String LOG_REPORT_PATH = "log_report";
    public static final String ORDER_PATH = "order";
    public static final String TASK_PAY_ORDER = "order";
    public static final String BEILYPAY_ORDER = "beilypay_order";

    public static final Logger.LogTag logTag = new Logger.LogTag("BackendTask");
    /**
     * One client shared by all tasks, so they share its connection pool; connects time out after
     * 10 seconds and reads after 15.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    /**
     * Used to hand every result back on the main thread, whatever thread OkHttp answered on.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Gson gson = JsonUtils.gson;
    public final Context context;
    public final ServiceRequest request;
    /**
     * The default path, used when the request itself carries none.
     */
    public final String path;
    /**
     * The answer's "status"; set before parse runs.
     */
    public int resultCode;

    public BackendTask(Context context, ServiceRequest request, String path) {
        this.context = context;
        this.request = request;
        this.path = path;
    }

    /**
     * Sends the request. Without a configured base URL it fails at once.
     */
    public void execute() {
        Request httpRequest;
        try {
            // A missing NetConfig and an empty base URL are treated the same: the request fails
            // without any network call.
            String base = NetConfigHolder.netConfig == null ? null : NetConfigHolder.netConfig.baseUrl;
            if (TextUtils.isEmpty(base)) {
                throw new IllegalStateException("no pay backend configured");
            }
            FormBody.Builder form = new FormBody.Builder();
            // Entries with a null key or value are skipped rather than sent as empty fields.
            if (request.params != null) {
                for (Map.Entry<String, String> entry : ((Map<String, String>) request.params).entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (request.logGroup != null) {
                form.add("log_group", request.logGroup);
            }
            // Example: base B, request.baseUrl "api/" and path "pay_option" give B +
            // "api/pay_option"; a null request.baseUrl adds nothing, and request.path, when set,
            // replaces the task's path.
            String url = base + (request.baseUrl == null ? "" : request.baseUrl) + (request.path == null ? path : request.path);
            httpRequest = new Request.Builder().url(url).post(form.build()).build();
            if (request.debug) {
                Logger.debug(logTag, "request " + url + " " + request.params);
            }
        } catch (Exception e) {
            // Errors while building, such as a URL that OkHttp rejects, are reported through the
            // same main-thread failure callback, and nothing is sent.
            deliverFailure(e);
            return;
        }
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer becomes a failure before its body is read.
                        throw new IOException("HTTP " + response.code());
                    }
                    final String body = response.body().string();
                    if (request.debug) {
                        Logger.debug(logTag, "response " + body);
                    }
                    // A missing status reads as 0; a body that is not a JSON object throws here
                    // and ends in onFailure.
                    resultCode = new JSONObject(body).optInt("status");
                    // If mapping fails inside parse, result is null and the callback still gets
                    // onSuccess with the raw body.
                    final Object result = parse(body);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.callback != null) {
                                request.callback.onSuccess(result, body, false);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(e);
                } finally {
                    // Closing in finally frees the connection on both the success path and the
                    // failure path.
                    response.close();
                }
            }
        });
    }

    /**
     * Logs, then posts onFailure with a null second argument; without a callback the error is only
     * logged.
     */
    private void deliverFailure(final Exception e) {
        Logger.warn(logTag, "request failed: " + e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.callback != null) {
                    request.callback.onFailure(e, null);
                }
            }
        });
    }

    /**
     * A successful answer has its decoded "data" mapped to the response type; any other answer is
     * mapped as it is (its status and msg).
     */
    public Object parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // A missing data field gives null, so the answer falls through to mapping the whole
            // body.
            String data = json.optString("data", null);
            if (json.optInt("status") == 1 && data != null) {
                Object response = gson.fromJson(CardUtils.decodeData(data), getResponseType());
                // The decoded data is mapped on its own, so an OrderResponse gets status 1 set by
                // hand to match the answer.
                if (response instanceof OrderResponse) {
                    ((OrderResponse) response).setStatus(1);
                }
                return response;
            }
            // Failures, and successes without data, map the whole body, so the response type sees
            // the top-level status and msg.
            return gson.fromJson(content, getResponseType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The answer's type, read from the request class's own declarations: the T of a
     * {@code ServiceRequest<T>} or {@code ResponseCallback<T>} parameter of its constructors or
     * factory methods, else of the callback's {@code ResponseCallback<T>}.
     */
    public Type getResponseType() {
        List<Type> candidates = new ArrayList<>();
        for (Constructor<?> constructor : getClass().getDeclaredConstructors()) {
            candidates.addAll(Arrays.asList(constructor.getGenericParameterTypes()));
        }
        for (Method method : getClass().getDeclaredMethods()) {
            candidates.addAll(Arrays.asList(method.getGenericParameterTypes()));
        }
        if (request.callback != null) {
            candidates.addAll(Arrays.asList(request.callback.getClass().getGenericInterfaces()));
        }
        // The first parameterized ServiceRequest or ResponseCallback wins, searched in
        // constructors, then declared methods, then the callback's directly implemented
        // interfaces; its first type argument is the answer type.
        for (Type type : candidates) {
            if (type instanceof ParameterizedType) {
                Type raw = ((ParameterizedType) type).getRawType();
                if (raw == ServiceRequest.class || raw == ResponseCallback.class) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        // With no match Gson maps to Object, which gives its generic maps and lists instead of a
        // typed response.
        return Object.class;
    }
}
