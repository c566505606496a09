/*
 * Collects the analytics events of one order in memory and renders them, with report-level
 * metadata, as one JSON document. The constructor measures root status and free internal storage
 * once. Each log call reads connectivity and free RAM from the Activity's system services and the
 * network type and transaction id from the shared MapStorage, then appends an Event. toString
 * nests every Event under "events" next to the inherited ReportBase fields. Nothing here sends or
 * empties the list, so events build up across calls.
 */
package app.sdk.report;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.Analytics.AnalyticsEvent;
import app.payment.gpay.SecurityUtils;
import app.sdk.state.MapStorage;

public class EventLogger extends ReportBase {
    public List<Event> events = new ArrayList<>();
    /**
     * Day-first local time, with milliseconds after a colon.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss:SSS", Locale.getDefault());
    public Activity activity;

    public EventLogger(String appId, String sdkVersion, String orderId, Activity activity) {
        // getAvailableInternalSpace is static because instance methods cannot run before the super
        // call completes.
        super(appId, sdkVersion, orderId, SecurityUtils.isDeviceRooted(),getAvailableInternalSpace());
        this.activity= activity;
    }

    public static String getAvailableInternalSpace(){
        StatFs internalStatFs = new StatFs(Environment.getDataDirectory().getPath());
        long internalBlockSize = internalStatFs.getBlockSize();
        // Block count times the long block size is computed as a long. For example, 1,000,000
        // blocks of 4096 bytes gives 4,096,000,000 / 1,048,576 = "3906.25 MB".
        double internalSpace = internalStatFs.getAvailableBlocks()*internalBlockSize/(1024.0*1024.0);
        return String.valueOf(internalSpace).concat(" MB");
    }
    @Override
    public String toString() {

        JSONObject reportBaseJSON = new JSONObject();
        try{
            reportBaseJSON.put("appId", appId);
            reportBaseJSON.put("orderId", orderId);
            reportBaseJSON.put("sdkVersion", sdkVersion);
            reportBaseJSON.put("isDeviceRooted", isDeviceRooted);
            reportBaseJSON.put("availableInternalSpace", availableInternalSpace);
            JSONArray events = new JSONArray();
            for (Event event : this.events){
                // Each Event's string is parsed back into a JSONObject, so it nests as an object
                // instead of an escaped string.
                events.put(new JSONObject(event.toString()));
            }
            reportBaseJSON.put("events", events);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return reportBaseJSON.toString();
    }

    public void log(AnalyticsEvent eventName, String callingObject, Map<String, String> params){
        MapStorage ps = MapStorage.getInstance();
        // Requires the constructor's activity to be non-null.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The type is "NOT CONNECTED" with no active network, and "NOT AVAILABLE" when connected
        // but MapStorage holds no "network_type".
        Boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        String networkType = "NOT CONNECTED";
        if (isConnected) {
            networkType = ps.values.get("network_type");
            if (networkType == null) {
                networkType = "NOT AVAILABLE";
            }
        }
        String timeStamp = dateFormat.format(Calendar.getInstance().getTimeInMillis());

        // get memory info
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        // availMem is in bytes; 536,870,912 gives "512.0 MB".
        double availableMem = mi.availMem / (1024.0*1024.0);
        String freeRam = String.valueOf(availableMem).concat(" MB");

        // The transaction id is read at log time, so later changes in MapStorage don't alter
        // events already logged.
        events.add(new Event(eventName.toString(),
                                callingObject,
                                timeStamp,
                                freeRam,
                                networkType,
                                ps.values.get("transactionId"),
                                params));
    }
}
