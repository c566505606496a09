/*
 * Turns a RequestConfig into a signed OkHttp call and sends its outcome back on the main thread.
 * buildParams gathers device fields and the caller's parameters into a sorted map, either as plain
 * entries or as one encrypted request_data value, and then adds an MD5 sign. execute sends these
 * as a GET query or as POST form fields. Successful bodies go through parseResponse and the
 * subclass's parseBody. Each outcome is wrapped in a ResponseTask, EmptyResponseTask, ErrorTask or
 * FailureTask for MainThread.post.
 */
package app.feedback.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.service.feedbacksdk.core.settings.SettingsStore;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import app.feedback.util.AppHelper;
import app.feedback.util.Logger;
import app.feedback.util.MainThread;
import app.feedback.util.NetworkInfoProvider;

/**
 * Builds a signed request from RequestConfig and sends it asynchronously. The outcome is posted to
 * the callback through MainThread. Subclasses supply parseBody; RequestConfig.encrypted decides
 * shouldEncode.
 */
public class ApiRequest<T> {
    /**
     * These keys are read once from the settings store by the static initialiser and stay fixed
     * for the life of the process.
     */
    public static final String authKeyA;
    public static final String authKeyB;
    public static final String authKeyC;
    public static final String authKeyD;
    public static final String authKeyE;
    public static final String authKeyF;
    /**
     * Static, but every constructor reassigns it, so all requests, including ones already in
     * flight, log under the name of the most recently created request.
     */
    public static Logger.LogFile logFile;
    public static String logTag;
    /**
     * Stays null until execute builds a default client; a caller may assign its own client before
     * that.
     */
    public OkHttpClient client;
    /**
     * Copied from config.callback in the constructor, so a later change to config.callback is not
     * seen. Every task checks it for null on the main thread.
     */
    public ResponseCallback<T> callback;
    public RequestConfig<T> config;
    /**
     * Holds the application context, or null. When it is null, buildParams adds no device fields.
     */
    public Context context;

    static {
        // This runs when the class is first used, so SettingsHolder.settings must already be set.
        // If the store is null, class initialisation fails.
        SettingsStore settings = SettingsHolder.settings;
        authKeyA = settings.getAuthKeyA();
        authKeyB = settings.getAuthKeyB();
        authKeyC = settings.getAuthKeyC();
        authKeyD = settings.getAuthKeyD();
        authKeyE = settings.getAuthKeyE();
        authKeyF = settings.getAuthKeyF();
    }

    public boolean shouldEncode() {
        return this.config.encrypted;
    }

    /**
     * Puts only entries whose key and value are both non-empty into a JSON object, then encrypts
     * that text with SecurityUtils.encrypt. For example, {a=1, b=""} becomes {"a":"1"} before
     * encryption. Any exception, including one from a null map, returns null, and buildParams then
     * adds nothing.
     */
    public static String encodeParams(Map<String, String> params) {
        try {
            JSONObject jsObj = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    jsObj.put(key, value);
                }
            }
            return SecurityUtils.encrypt(jsObj.toString());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Builds and enqueues the request without blocking; results arrive later through the callback
     * on the main thread. If building fails, for example on a malformed URL or null params, the
     * callback gets onError with a null exception.
     */
    public void execute() {
        // Terminate the process when a debugger is attached outside debug mode
        if (!Logger.isDebug() && Debug.isDebuggerConnected()) {
            Process.killProcess(Process.myPid());
        }
        try {
            // The cast holds because buildParams returns a TreeMap, which iterates keys in the
            // same sorted order that the signature uses.
            TreeMap<String, String> paramsTreeMap = (TreeMap) buildParams();
            Request.Builder requestBuilder = new Request.Builder();
            // POST keeps this URL; GET replaces it with one that carries the parameters.
            requestBuilder.url(this.config.baseUrl + this.config.path);
            requestBuilder.tag(this);
            FormBody.Builder formBuilder = new FormBody.Builder();
            Iterator it = paramsTreeMap.entrySet().iterator();
            // Only the exact string GET selects a query-string request. Any other method,
            // including null, sends a POST form.
            if ("GET".equals(this.config.method)) {
                requestBuilder.url(SecurityUtils.buildGetUrl(this.config.baseUrl, this.config.path, paramsTreeMap));
            } else {
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry) it.next();
                    // This also skips the sign entry when it holds null because MD5 was
                    // unavailable.
                    if (!(entry.getValue() == null || entry.getKey() == null)) {
                        formBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                requestBuilder.post(formBuilder.build());
            }
            // FORCE_NETWORK makes OkHttp skip its cache for this call.
            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
            Request request = requestBuilder.build();
            if (this.client == null) {
                this.client = new OkHttpClient.Builder().build();
            }
            // OkHttp runs these callbacks on its own worker threads, so each outcome is handed to
            // MainThread.post instead of calling the callback directly.
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public final void onFailure(Call call, IOException exception) {
                    if (ApiRequest.this.callback != null) {
                        FailureTask failureTask = new FailureTask(ApiRequest.this, exception);
                        MainThread.post(failureTask);
                    }
                }

                @Override
                public final void onResponse(Call call, final Response response) {
                    try {
                        try {
                            // A 2xx status is parsed. Any other status posts an EmptyResponseTask
                            // whether or not a callback is set; that task checks for the callback
                            // itself.
                            if (response.isSuccessful()) {
                                T response_data = ApiRequest.this.parseResponse(response);
                                if (ApiRequest.this.callback != null) {
                                    ResponseTask responseTask = new ResponseTask(ApiRequest.this, response_data, response);
                                    MainThread.post(responseTask);
                                }
                            } else {
                                EmptyResponseTask emptyResponseTask = new EmptyResponseTask(ApiRequest.this);
                                MainThread.post(emptyResponseTask);
                            }
                        } catch (Exception error) {
                            // Exceptions from parseResponse or parseBody end up here and reach the
                            // callback as onError with the exception attached.
                            Logger.error(ApiRequest.logFile, "network response exception=" + error.getMessage());
                            if (ApiRequest.this.callback != null) {
                                ErrorTask errorTask = new ErrorTask(ApiRequest.this, error);
                                MainThread.post(errorTask);
                            }
                        }
                    } catch (Throwable th) {
                        // Closes the body before rethrowing anything that escaped the inner
                        // handlers, so the connection is released on that path too.
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                        throw th;
                    }
                    // On the normal path parseResponse has already read the body, and closing it
                    // here releases the connection.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                }
            });
        } catch (Exception error) {
            if (this.callback != null) {
                // No IOException exists on this path, so the callback gets null as the exception.
                FailureTask failureTask = new FailureTask(ApiRequest.this, null);
                MainThread.post(failureTask);
            }
        }
    }

    /**
     * Reads the whole body into memory and takes the charset from Content-Type, falling back to
     * UTF-8. It logs the decoded text and hands it to parseBody. For example, text/plain;
     * charset=ISO-8859-1 is decoded as ISO-8859-1, while application/json with no charset uses
     * UTF-8. A missing body returns null, and the callback then receives null data.
     */
    public final T parseResponse(Response response) throws IOException {
        if (response.body() == null) {
            return null;
        }
        byte[] responseBytes = response.body().bytes();
        if (responseBytes == null) {
            return null;
        }
        String charSet = "UTF-8";

        try {
            Headers headers = response.headers();
            if (headers != null) {
                String contentType = headers.get("Content-Type");
                if (!TextUtils.isEmpty(contentType)) {
                    try {
                        MediaType contentTypeObj = MediaType.parse(contentType);
                        if (contentTypeObj != null) {
                            Charset charset = contentTypeObj.charset();
                            if (charset != null) {
                                charSet = charset.name();
                            }
                        }
                    } catch (Exception error) {
                        // A Content-Type that cannot be parsed is ignored and the default charset
                        // is kept.
                        error.printStackTrace();
                    }
                }
            }
        } catch (Error err) {
            err.printStackTrace();
            return null;
        }

        try {
            // Only Error is caught around decoding and parseBody. An Exception from parseBody
            // propagates to onResponse and becomes an ErrorTask.
            String responseString = new String(responseBytes, charSet);
            Logger.log(logFile, responseString);
            return parseBody(responseString);
        } catch (Error err) {
            err.printStackTrace();
            return null;
        }
    }

    public T parseBody(String body) {
        throw null;
    }

    public ApiRequest(Context context, RequestConfig<T> configuration, String name) {
        // The name only sets the shared log tag; for example, the name feedback gives
        // http_feedback.
        logTag = "http_" + name;
        logFile = new Logger.LogFile(logTag);
        this.config = configuration;
        new Gson();
        new JsonParser();
        // configuration must be non-null, because its callback is read here straight away.
        this.callback = this.config.callback;
        if (context != null) {
            // Keeps the application context rather than the one passed in, so a pending request
            // does not hold an Activity or other short-lived context.
            context = context.getApplicationContext();
        }
        this.context = context;
    }

    /**
     * Merges device fields, request parameters, the fixed anm entry and the sign into one TreeMap.
     * On equal keys the later put wins: request parameters override device fields, a caller's anm
     * overrides the fixed one, and sign is put last so it replaces any sign the caller supplied.
     */
    public final Map<String, String> buildParams() {
        String countryCode = "unknown";
        Map<String, String> params = this.config.params;
        TreeMap<String, String> deviceParams = new TreeMap<>();
        String sign = null;
        if (this.context != null) {
            String osVersion = String.valueOf(Build.VERSION.SDK_INT);
            if (!TextUtils.isEmpty(osVersion)) {
                deviceParams.put("osver", osVersion);
            }
            String language;
            try {
                // If the locale lookup throws, the value is unknown; an empty language is sent as
                // the empty string.
                language = this.context.getResources().getConfiguration().locale.getLanguage();
                if (!TextUtils.isEmpty(language)) {
                    language = language.toLowerCase();
                }
            } catch (Exception error) {
                language = "unknown";
            }
            deviceParams.put("planguage", language);
            String networkType = "unknown";
            try {
                // Creates the shared provider on first use. The connectivity manager is then read
                // from a static field of NetworkInfoProvider.
                if (AppHelper.networkInfoProvider == null) {
                    AppHelper.networkInfoProvider = new NetworkInfoProvider(this.context);
                }
                // OTHER remains when there is no manager, when the query throws, or when the
                // active network has a type not listed below.
                networkType = "OTHER";
                ConnectivityManager connectivityManager = NetworkInfoProvider.connectivityManager;
                NetworkInfo activeNetworkInfo = null;
                boolean queried = false;
                if (connectivityManager != null) {
                    try {
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        queried = true;
                    } catch (RuntimeException error) {
                        // reported as "OTHER"
                    }
                }
                // Example: TYPE_MOBILE with subtype NETWORK_TYPE_LTE gives LTE, TYPE_WIFI gives
                // WIFI, and a successful query with no active network gives Disconnect.
                if (queried) {
                    if (activeNetworkInfo == null) {
                        networkType = "Disconnect";
                    } else {
                        // The mobile types are resolved by subtype, and an unlisted subtype
                        // gives "UNKNOWN".
                        switch (activeNetworkInfo.getType()) {
                            case ConnectivityManager.TYPE_MOBILE:
                            case ConnectivityManager.TYPE_MOBILE_MMS:
                            case ConnectivityManager.TYPE_MOBILE_SUPL:
                            case ConnectivityManager.TYPE_MOBILE_DUN:
                            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                switch (activeNetworkInfo.getSubtype()) {
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                        networkType = "GPRS";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                        networkType = "EDGE";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                        networkType = "UMTS";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_CDMA:
                                        networkType = "CDMA";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                        networkType = "EVDO0";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                        networkType = "EVDOA";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                                        networkType = "1xRTT";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                        networkType = "HSDPA";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                        networkType = "HSUPA";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                        networkType = "HSPA";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_IDEN:
                                        networkType = "IDEN";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                        networkType = "EVDOB";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_LTE:
                                        networkType = "LTE";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                                        networkType = "EHRPD";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                                        networkType = "HSPAP";
                                        break;
                                    default:
                                        networkType = "UNKNOWN";
                                        break;
                                }
                                break;
                            case ConnectivityManager.TYPE_WIFI:
                                networkType = "WIFI";
                                break;
                            case ConnectivityManager.TYPE_WIMAX:
                                networkType = "WIMAX";
                                break;
                            case ConnectivityManager.TYPE_BLUETOOTH:
                                networkType = "BLUETOOTH";
                                break;
                            case ConnectivityManager.TYPE_DUMMY:
                                networkType = "DUMMY";
                                break;
                            case ConnectivityManager.TYPE_ETHERNET:
                                networkType = "ETHERNET";
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception error) {
                // Any other exception, such as one from creating the provider, gives lowercase
                // unknown. That differs from uppercase UNKNOWN, which marks an unlisted mobile
                // subtype.
                networkType = "unknown";
            }
            deviceParams.put("network_type", networkType);
            try {
                String country = this.context.getResources().getConfiguration().locale.getCountry();
                // An empty country is sent as the empty string; only an exception keeps the
                // default unknown.
                countryCode = !TextUtils.isEmpty(country) ? country.toLowerCase() : country;
            } catch (Exception error) {
            }
            deviceParams.put("country", countryCode);
            deviceParams.put("mod", Build.MODEL);
            deviceParams.put("brd", Build.BRAND);
            if (this.config != null && !TextUtils.isEmpty(this.config.clientId)) {
                deviceParams.put("clientid", this.config.clientId);
            }
            if (!TextUtils.isEmpty(null)) {
                deviceParams.put("gaid", null);
            }
        }
        // When encoding, the caller's map itself gains is_encode=1 before encryption. The flag
        // therefore travels inside request_data and stays in config.params afterwards. The plain
        // parameters are not sent, and if encryption fails no request_data entry is added.
        if (shouldEncode()) {
            params.put("is_encode", "1");
            if (!TextUtils.isEmpty(encodeParams(params))) {
                deviceParams.put("request_data", encodeParams(params));
            }
        } else {
            // Plain mode copies every parameter, so a null config.params throws here and execute
            // reports it as a failure.
            deviceParams.putAll(params);
        }
        // Keys are ordered by String natural order, so the signature does not depend on the order
        // in which parameters were added.
        TreeMap<String, String> signedParams = new TreeMap<>();
        signedParams.put("anm", "vgame");
        signedParams.putAll(deviceParams);
        // Signature: MD5 over the sorted key=value pairs followed by the shared secret
        StringBuilder signSource = new StringBuilder();
        for (Map.Entry<String, String> entry : signedParams.entrySet()) {
            // Entries with a null key or value are left out of the signature, just as the POST
            // form leaves them out.
            if (entry.getKey() != null && entry.getValue() != null) {
                signSource.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
        }
        // Drops the trailing ampersand; for an empty map the length is -1 and is clamped to 0.
        // Example: a=1, anm=vgame and b=2 give a=1&anm=vgame&b=2, and the suffix is then appended
        // after another ampersand.
        int length = signSource.length() - 1;
        signSource.setLength(length < 0 ? 0 : length);
        // getBytes uses the platform default charset, which on Android is UTF-8, so non-ASCII
        // values are hashed as UTF-8 bytes.
        byte[] signBytes = (signSource.toString() + "&YOUR_SIGN_SECRET").getBytes();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(signBytes);
            byte[] hash = digest.digest();
            StringBuilder hex = new StringBuilder();
            for (int index = 0; index < hash.length; index++) {
                // Masking with 0xff maps a negative byte into 0 to 255, and a single digit is
                // padded with 0. Each byte therefore gives two hex characters, and the sign is 32
                // characters long. For example, byte -1 gives ff and byte 10 gives 0a.
                String part = Integer.toHexString(hash[index] & 0xff);
                if (part.length() == 1) {
                    hex.append('0');
                }
                hex.append(part);
            }
            sign = hex.toString();
        } catch (NoSuchAlgorithmException error) {
        }
        // If MD5 was unavailable, sign is null, and execute leaves it out of a POST form.
        signedParams.put("sign", sign);
        // In debug builds, the full URL and every parameter, including sign, are written to the
        // log.
        if (Logger.isDebug()) {
            Log.w(logTag, this.config.baseUrl + this.config.path);
            Log.w(logTag, "param ->" + Arrays.toString(signedParams.entrySet().toArray()));
        }
        return signedParams;
    }
}
