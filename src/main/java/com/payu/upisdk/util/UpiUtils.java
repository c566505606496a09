package com.payu.upisdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.payu.payuanalytics.analytics.PayUDeviceAnalytics;
import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.Upi;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.generatepostdata.PostDataUpiSdk;
import com.payu.upisdk.UpiResources;
import com.payu.upisdk.UpiState;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpiUtils {

    /**
     * UpiWrapper hands over the caller's activity; nothing in the SDK reads it back, so it is not
     * kept.
     */
    public static void setActivity(Activity activity) {
    }

    /**
     * Local time as yyyy-MM-dd HH:mm:ss for event records; a new formatter is made on each call,
     * and any exception yields an empty string.
     */
    private static String getTimestamp() {
        String ts = "";
        try {
            Date date = new Date(System.currentTimeMillis());
            ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (Exception e) {
            ts = "";
        }
        return ts;
    }

    /**
     * Splits the @queryString based on & and then splits each portion(key value pair) based on =.
     * The first token is the key and the second token is the value.
     */
    @Deprecated
    public static String getQueryParam(String queryString, String key) {
        String returnValue = "";

        // Keys match case-insensitively and the first match wins. A pair such as a=b=c splits into
        // three parts, so only b is returned, and a pair like key= or key splits into one part and
        // is skipped; e.g. key BANKCODE against txnid=7&bankcode=X gives X. A null queryString
        // throws here.
        String[] keyValues = queryString.split("&");
        for (String pair : keyValues) {
            String[] keyValue = pair.split("=");
            if (keyValue.length >= 2)
                if (keyValue[0].equalsIgnoreCase(key)) {
                    returnValue = keyValue[1];
                    break;
                }
        }
        return returnValue;
    }

    /**
     * Maps the active connection to a label: WIFI, a mobile technology name chosen by subtype, or
     * Not connected. A null context, a connection that is neither WiFi nor mobile, an unlisted
     * subtype or any exception (for example a SecurityException without network-state permission)
     * gives ?.
     */
    private static String getNetworkType(Context context) {

        try {
            if (context != null) {
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    int netType = activeNetwork.getType();
                    if (netType == ConnectivityManager.TYPE_WIFI) {
                        return "WIFI";
                    } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                        // Subtypes are grouped as listed, e.g. LTE gives 4G and EDGE gives EDGE,
                        // while several EVDO and HSxPA subtypes share the HSPA label.
                        switch (activeNetwork.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                return "2G";
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                return "CDMA";
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                return "EDGE";
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                return "3G";
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                return "HSPA";
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                return "HSPA";
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                return "3G";
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                return "GPRS";
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                return "HSPA";
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                return "HSPA";
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                return "3G";
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                                return "HSPA";
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                return "2G";
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                return "4G";
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                return "HSPA";
                            default:
                                return "?";
                        }
                    }
                } else {
                    return "Not connected";
                }
            }

        } catch (Exception e) {
            return "?";
        }

        return "?";

    }

    /**
     * Version name of the host app itself, looked up by its own package name; empty if the lookup
     * throws NameNotFoundException.
     */
    private static String getAppVersionName(Context context) {
        PackageInfo pInfo;
        String version = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
            Logger.logMessage("Version name " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;

    }

    /**
     * Wraps a plain message in the generic error result with code 5001 and status ERROR.
     */
    public static PostDataUpiSdk createErrorResponseFromMessage(String message) {
        return createErrorResponse(5001, "ERROR", message);
    }

    /**
     * Writes the callback version and the fixed SDK version string into the static fields
     * cb_version_name and upi_sdk_version of the named class; a blank Upi.cbVersion leaves its
     * field untouched, and a missing class or field is skipped.
     */
    public static void initVersionFields(String className) {
        setStaticField(className, Upi.cbVersion, "cb_version_name");
        setStaticField(className, "1.3.1", "upi_sdk_version");
    }

    /**
     * Appends an object with platform, name and version to the JSON array held in the sdk_platform
     * parameter, starting a new array when it is absent or empty, then rebuilds the query. E.g.
     * a=1 becomes a=1 plus sdk_platform=[{...}], in HashMap order, so parameter order is not kept.
     * If the existing value is not a JSON array, the catch returns the parsed parameters rebuilt
     * unchanged.
     */
    public static String appendSdkPlatform(String query) {

        HashMap<String,String> params = parseQueryString(query);

        String sdkPlatform = "";
        if(params.containsKey("sdk_platform")) {
            sdkPlatform = params.get("sdk_platform");
        }

        try {

            JSONArray array = !TextUtils.isEmpty(sdkPlatform)?
                    new JSONArray(sdkPlatform) : new JSONArray();
            JSONObject object = new JSONObject();
            object.put("platform", "android");
            object.put("name", "upisdk");
            object.put("version", "1.3.1");
            array.put(object);

            // Replacing the key keeps a single sdk_platform parameter, so repeated calls add
            // further entries to the same array.
            params.put("sdk_platform", array.toString());

        } catch (JSONException e) {
            //silently fail
            return mapToQueryString(params);
        }

        return mapToQueryString(params);

    }

    /**
     * Joins entries as key=value& in HashMap iteration order and cuts at the last '&'. The map
     * must be non-empty, since lastIndexOf would give -1 and substring would throw; from
     * appendSdkPlatform it never is, because either sdk_platform was just added or its unparsable
     * value is already in the map.
     */
    private static String mapToQueryString(HashMap<String, String> map) {

        StringBuilder builder = new StringBuilder();
        Set<String> keys = map.keySet();

        for(String key : keys) {
            builder.append(key).append("=").append(map.get(key))
                    .append("&");
        }

        return builder.toString()
                .substring(0,builder.lastIndexOf("&"));
    }

    /**
     * Builds one analytics event record; only event_value is URL-encoded (as UTF-8) and
     * cb_version_name is added only when non-empty. A null context or eventValue throws inside the
     * try, so the caller gets {} instead.
     */
    public static String buildEventJson(Context context,
                                        String eventKey,
                                        String eventValue,
                                        String key, String txnId) {

        try {
            JSONObject jo = new JSONObject();
            jo.put("txnid", txnId);
            jo.put("merchant_key", key);
            jo.put("event_key", eventKey);

            jo.put("event_value", URLEncoder.encode(eventValue,"UTF-8"));
            jo.put("package_name", context.getPackageName());
            jo.put("ts", getTimestamp());
            if(!TextUtils.isEmpty(Upi.cbVersion)) {
                jo.put("cb_version_name", Upi.cbVersion);
            }
            jo.put("upi_sdk_version", "1.3.1");
            jo.put("application_version", getAppVersionName(context));
            return jo.toString();

        } catch (Exception e) {
            //silently ignore
            return "{}";
        }

    }

    /**
     * Removes at most one trailing '&'; the string must be non-empty, because charAt(-1) would
     * throw.
     */
    public static String stripTrailingAmpersand(String queryString) {
        if(queryString.charAt(queryString.length()-1) == '&') {
            queryString = queryString.substring(0,queryString.length()-1);
        }
        return queryString;
    }

    /**
     * Produces queryString=param&, so queryString is expected to end with a key; e.g.
     * appendParam("txnid", "7") gives txnid=7&, and stripTrailingAmpersand can trim the final '&'
     * once all pairs are added.
     */
    public static String appendParam(String queryString, String param) {
        return queryString + "=" + param + "&";
    }

    /**
     * Compares the bankcode parameter case-insensitively with each PaymentOption payment name in
     * declaration order. A null query or no match returns null, and a missing bankcode is compared
     * as an empty string.
     */
    public static PaymentOption findPaymentOption(String queryString) {
        if (queryString != null) {
            String bankCode = getQueryParam(queryString, "bankcode");
            PaymentOption paymentOptions[] = PaymentOption.values();
            for (PaymentOption paymentOption : paymentOptions) {
                if (paymentOption.getPaymentName().equalsIgnoreCase(bankCode))
                    return paymentOption;
            }
        }
        return null;
    }

    public static String decodeBase64(String encodedString) {
        String outValue = null;
        try {
            // Invalid input returns null, and the bytes are decoded with
            // the platform default charset.
            byte[] byteValue = Base64.decode(encodedString, Base64.DEFAULT);
            outValue = new String(byteValue);
            return outValue;
        } catch (IllegalArgumentException e) {
            return outValue;
        }
    }

    /**
     * Returns the telephony device id, or default if the service lookup or the call throws, for
     * example without phone-state permission.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "default";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            //Nothing to do
        }
        return deviceId;
    }

    /**
     * Null or empty input never matches; otherwise the trimmed string must match the whole
     * pattern, e.g. " 9x " against [0-9]x is true. The pattern is compiled on every call.
     */
    public static boolean matchesRegex(String s, String regex) {
        if (TextUtils.isEmpty(s)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile(regex);
            return pattern.matcher(s.trim()).matches();
        }
    }

    public static boolean hasUpiApp(String packageName, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage(packageName);
        intent.setData(Uri.parse("upi://pay?pa="));
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * Like getAppVersionName but for any package; a package that is not installed gives an empty
     * string.
     */
    public static String getPackageVersion(String packageName, Context context) {
        PackageInfo pInfo;
        String version = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            version = pInfo.versionName;
            Logger.logMessage("PackageName: " + packageName + " App version: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Prepares, but does not connect, a form-encoded HTTPS POST with an optional Cookie header and
     * a TlsSocketFactory; the caller writes the body and reads the reply. A malformed URL, or a
     * non-https one whose connection fails the cast, returns null, so callers must check for null.
     */
    public static HttpsURLConnection openPostConnection(String url, String cookies) {
        HttpsURLConnection conn = null;
        try {
            URL postURL = new URL(url);
            conn = (HttpsURLConnection) postURL.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            if (cookies != null)
                conn.setRequestProperty("Cookie", cookies);

            conn.setSSLSocketFactory(new TlsSocketFactory());

            conn.setDoOutput(true);

        } catch (Exception e) {
            return null;
        }
        return conn;
    }

    public static String getCookies(Context context, String url) {
        String cookieStr = "";
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // Before Lollipop the sync manager must exist and be synced for the cookie store to
            // reflect WebView changes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().sync();
            }
            // Cookies are read for url, and each one is rebuilt as
            // name=value, the value whole with any '=' in it; a cookie without '=' is kept as it
            // is. The leading space after each ';' is kept.
            String tempCookies = cookieManager.getCookie(url);

            if (tempCookies != null) {
                for (String cookie : tempCookies.split(";")) {
                    String[] splitCookie = cookie.split("=", 2);
                    cookieStr += splitCookie[0] + (splitCookie.length > 1 ? "=" + splitCookie[1] : "") + ";";
                }
            }

            // Drops the ';' the loop adds after the last cookie, e.g. "a=1; b=x=y" is rebuilt as
            // "a=1; b=x=y;" and trimmed back. Any exception returns what was built so far, empty
            // at worst.
            if (cookieStr.length() > 0)
                cookieStr = cookieStr.substring(0, cookieStr.length() - 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cookieStr;
    }

    /**
     * Cancels scheduled tasks and purges them from the queue; null is ignored. A cancelled Timer
     * cannot be scheduled again.
     */
    public static void cancelTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Splits on '&' then '='. A key without a value maps to an empty string, a later duplicate key
     * overwrites an earlier one, and text after a second '=' is dropped, e.g. a=1&b&a=x=y gives
     * {a=x, b=}. Null input gives an empty map, and values are not URL-decoded.
     */
    public static HashMap<String, String> parseQueryString(String postData) {
        HashMap<String, String> dataMap = new HashMap<>();
        if (postData != null) {
            StringTokenizer stringTokenizer = new StringTokenizer(postData, "&");
            while (stringTokenizer.hasMoreTokens()) {
                String[] keyValue = stringTokenizer.nextToken().split("=");
                if (keyValue != null && keyValue.length > 0 && keyValue[0] != null) {
                    dataMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
            }
        }
        return dataMap;
    }

    /**
     * Reads the secure Android id; default is returned only when the lookup throws.
     */
    public static String getAndroidId(Context context) {
        String androidId = "default";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            //Nothing to do
        }
        return androidId;
    }

    /**
     * Loads the option's class through this class's loader to see whether its module is on the
     * classpath; if not, logs which package to add and returns false.
     */
    public static boolean isPaymentOptionAvailable(PaymentOption paymentOption) {
        try {
            UpiUtils.class.getClassLoader().loadClass(paymentOption.getClassName());
        } catch (ClassNotFoundException e) {
            Logger.logError("Please import " + paymentOption.getPackageName() + " to make Payment by " + paymentOption.toString());
            return false;
        }
        return true;
    }

    /**
     * Values are appended without URL encoding, so callers must pass values that are already safe
     * in a URI. payeeName is sent as pn.
     */
    public static String buildUpiUri(String vpa, String payeeName, String amount, String tid, String tr, String cu) {
        StringBuilder uri = new StringBuilder();
        uri.append("upi://pay?pa=").append(vpa);
        uri.append("&pn=").append(payeeName);
        uri.append("&am=").append(amount);
        uri.append("&tr=").append(tr);
        uri.append("&tid=").append(tid);
        uri.append("&cu=").append(cu);
        return uri.toString();
    }

    public static AlertDialog.Builder buildDialog(Activity context,
                                                  DialogInterface.OnClickListener dialogClickListener,
                                                  String positiveBtnMsg, String negativeBtnMsg,
                                                  String message) {

        // Applies the SDK dialog theme; both buttons share one listener, which tells them apart by
        // its which argument. The builder is returned without being shown.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, UpiResources.upi_sdk_dialog);
        if (message != null)
            dialog.setMessage(message);
        dialog.setPositiveButton(positiveBtnMsg, dialogClickListener);
        dialog.setNegativeButton(negativeBtnMsg, dialogClickListener);
        return dialog;
    }

    /**
     * Both overloads fill a PostDataUpiSdk with code, status and result; this form fixes the
     * status to ERROR.
     */
    public static PostDataUpiSdk createErrorResponse(int errorCode, String message) {
        return createErrorResponse(errorCode,"ERROR", message);
    }

    public static PostDataUpiSdk createErrorResponse(int errorCode, String status, String message) {
        PostDataUpiSdk postData = new PostDataUpiSdk();
        postData.setCode(errorCode);
        postData.setStatus(status);
        postData.setResult(message);
        return postData;
    }

    /**
     * className must be a fully qualified class name. The field must be static, because it is
     * set on a null instance. Blank values are skipped, and any reflection failure is ignored.
     */
    private static void setStaticField(String className, String value, String fieldName) {

        try {
            if (value != null && !value.trim().equals("")) {
                Class targetClass = Class.forName(className);
                Field field = targetClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(null, value);
                field.setAccessible(false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads base URLs from the host app's manifest meta-data, appends fixed paths, and stores them
     * in the shared UpiState config. NameNotFoundException is only printed, leaving the config as
     * it was.
     */
    public static void loadConfigFromManifest(Activity sdkActivity) {
        try {
            //Get the meta data
            ApplicationInfo app = sdkActivity.getPackageManager().getApplicationInfo(sdkActivity.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without meta-data has no bundle; its URLs then take the defaults below.
            Bundle metaData = app.metaData != null ? app.metaData : Bundle.EMPTY;

            String webServiceUrl = metaData.getString("payu_web_service_url", "https://info.payu.in");
            // The path is appended even to a custom meta-data value, so that value must be a bare
            // base URL.
            webServiceUrl += "/merchant/postservice.php?form=2";

            String postUrl = metaData.getString("payu_post_url", "https://secure.payu.in");
            postUrl += "/_payment";

            // An existing config keeps a non-empty post URL, but its web service URL is always
            // replaced; with no config, a new one gets both URLs and the registered callback, if
            // any, receives error 1022.
            if (UpiState.SINGLETON.upiConfig != null) {
                if (TextUtils.isEmpty(UpiState.SINGLETON.upiConfig.getPostUrl())) {
                    UpiState.SINGLETON.upiConfig.setPostUrl(postUrl);
                }
                UpiState.SINGLETON.upiConfig.setWebServiceUrl(webServiceUrl);
            } else {
                UpiState.SINGLETON.upiConfig = new UpiConfig();
                UpiState.SINGLETON.upiConfig.setPostUrl(postUrl);
                UpiState.SINGLETON.upiConfig.setWebServiceUrl(webServiceUrl);
                if (UpiState.SINGLETON.payUUpiCallback != null)
                    UpiState.SINGLETON.payUUpiCallback.onUpiErrorReceived(1022,
                            "UpiConfig must not be null! " + UpiUtils.class.getSimpleName());
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Collects device and SDK details for the txnid found in postData and hands the JSON to a
     * device analytics logger backed by a named local cache. Any exception, such as a null
     * activity, is caught, so analytics failures do not reach the caller.
     */
    public static void sendDeviceAnalytics(String merchantKey, Activity activity, String postData){

        JSONObject deviceAnalyticsData = new JSONObject();

        try {

            HashMap<String, String> map =
                    UpiUtils.parseQueryString(postData);
            deviceAnalyticsData.put("txnid", map.get("txnid"));
            deviceAnalyticsData.put("merchant_key", merchantKey);

            deviceAnalyticsData.put("os_version", Build.VERSION.SDK_INT + "");
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            // resolution holds the screen density in dpi, not pixel dimensions.
            deviceAnalyticsData.put("resolution", displaymetrics.densityDpi + "");
            deviceAnalyticsData.put("device_manufacturer", Build.MANUFACTURER);
            deviceAnalyticsData.put("device_model", Build.MODEL);

            deviceAnalyticsData.put("network_info", getNetworkType(activity.getApplicationContext()));

            deviceAnalyticsData.put("upi_sdk_version", "1.3.1");
            deviceAnalyticsData.put("cb_version_name", Upi.cbVersion);
            deviceAnalyticsData.put("package_name", activity.getPackageName());
            // network_strength uses the same network-type lookup as network_info, so both hold a
            // label such as WIFI or 4G.
            deviceAnalyticsData.put("network_strength", getNetworkType(activity));


            PayUDeviceAnalytics payUDeviceAnalytics = new PayUDeviceAnalytics(activity.getApplicationContext(),"cb_local_cache_device");
            payUDeviceAnalytics.log(deviceAnalyticsData.toString());
        } catch (Exception analyticsDataLog){
                //Silent network analytics
        }

    }

    /**
     * Installed means the package manager resolves the name; the activity list fetched by
     * GET_ACTIVITIES is not inspected.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The icon comes from the package's application info; a package that is not installed gives
     * null.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable drawable = null;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName, 0);
            drawable = context.getPackageManager().getApplicationIcon(pinfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return drawable;
    }

}
