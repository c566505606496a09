/*
 * Static helpers for the verification flow: reading a status out of a JSON response, building an
 * analytics event JSON string, stopping a Timer, and decoding Base64 text. The analytics event is
 * stamped with the app's package name, version name and local time. Failures in the JSON and
 * package lookups are printed and replaced by fallback values ("failure", "{}" or "") rather than
 * thrown.
 */
package com.payu.socketverification.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayUUtil {

    private static String currentTimestamp() {
        try {
            long timeInMs = System.currentTimeMillis();
            Date date = new Date(timeInMs);
            // Formats with the default locale and time zone, giving a 19-character string with
            // 24-hour time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(date);
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * Reads result.status, so {"result":{"status":"pending"}} returns "pending". A missing result
     * or status key, or text that is not JSON, yields "failure".
     */
    public static String parseStatus(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("result")) {
                jsonObject = jsonObject.getJSONObject("result");
                if (jsonObject.has("Status".toLowerCase())) {
                    String status = jsonObject.getString("Status".toLowerCase());
                    return status;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "failure";
    }

    public static String buildAnalyticsEvent(Context context, String eventKey
            , String eventValue, String merchantKey, String txnId) {
        try {
            JSONObject analyticsData = new JSONObject();
            analyticsData.put("txnid", txnId);
            analyticsData.put("merchant_key", merchantKey);
            analyticsData.put("page_type", "");
            analyticsData.put("event_key", eventKey);
            // The event value is URL-encoded as UTF-8 inside the JSON. A null eventValue throws
            // here, and the whole method then returns "{}".
            analyticsData.put("event_value", URLEncoder.encode(eventValue, "UTF-8"));
            analyticsData.put("bank", "");
            analyticsData.put("package_name", context.getPackageName());
            analyticsData.put("ts", currentTimestamp());
            analyticsData.put("version_code", getVersionName(context));
            return analyticsData.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "{}";
    }


    public static void cancelTimer(Timer timer) {
        if (timer != null) {
            // purge() after cancel() removes the cancelled tasks from the timer's queue. A null
            // timer is ignored.
            timer.cancel();
            timer.purge();
        }
    }

    public static String decodeBase64(String base64String) {
        // Decodes into the platform default charset. Input that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException, which is not caught here.
        return new String(Base64.decode(base64String, Base64.DEFAULT));
    }

    private static String getVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            PayULog.logWithTag("PayU", "Version name " + pInfo.versionName);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        return "";

    }
}
