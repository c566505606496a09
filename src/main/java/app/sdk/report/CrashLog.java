/*
 * Holds the fields of one crash report, filled in by CrashReporter. toString renders them as a
 * flat JSON object with snake_case keys, with the timestamp under "ts".
 */
package app.sdk.report;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLog {
    public String timestamp;
    public String appId;
    public String packageName;
    public String androidId;
    public String platform;
    public String osVersion;
    public String deviceModel;
    public String deviceName;
    public String sdkVersion;
    public String networkType;
    public String cause;
    public String stack;

    @Override
    public String toString() {
        // JSONObject.put with a null value removes the key, so unset fields are absent from the
        // output rather than written as null.
        JSONObject eventDataJSON = new JSONObject();
        try{
            eventDataJSON.put("ts",timestamp);
            eventDataJSON.put("app_id",appId);
            eventDataJSON.put("package",packageName);
            eventDataJSON.put("android_id",androidId);
            eventDataJSON.put("platform",platform);
            eventDataJSON.put("os_version",osVersion);
            eventDataJSON.put("device_model",deviceModel);
            eventDataJSON.put("device_name",deviceName);
            eventDataJSON.put("sdk_version",sdkVersion);
            eventDataJSON.put("network_type",networkType);
            eventDataJSON.put("stack", stack);
            eventDataJSON.put("cause", cause);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return eventDataJSON.toString();
    }
}
