/*
 * One timestamped analytics entry carrying device context plus extra parameters from the caller,
 * serialized to a flat JSON object. EventLogger creates these and nests each one in its report.
 */
package app.sdk.report;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    public String eventName;
    public CharSequence timeStamp;
    public String freeRam;
    public String callingObject;
    public String  networkType;
    public String transactionId;
    public Map<String, String> params;

    public Event(String eventName, String callingObject, CharSequence timeStamp, String freeRam, String networkType, String transactionId, Map<String, String> params) {
        this.eventName= eventName;
        this.callingObject= callingObject;
        this.timeStamp= timeStamp;
        this.freeRam= freeRam;
        this.networkType= networkType;
        this.transactionId= transactionId;
        this.params= params;
    }

    @Override
    public String toString() {
        JSONObject eventDataJSON = new JSONObject();
        try{
            eventDataJSON.put("eventName",eventName);
            eventDataJSON.put("timeStamp",timeStamp);
            eventDataJSON.put("freeRam",freeRam);
            eventDataJSON.put("callingObject",callingObject);
            eventDataJSON.put("networkType",networkType);
            // The key is written only for a non-empty id.
            if(transactionId!=null&&!TextUtils.isEmpty(transactionId))eventDataJSON.put("transactionId",transactionId);
            // Extra params are merged at the top level after the fixed keys. A param named
            // "eventName" therefore overwrites the real name, and a param with a null value
            // removes its key.
            if (params!=null)
                for (Map.Entry<String, String> entry : params.entrySet())
                {
                    eventDataJSON.put(entry.getKey(),entry.getValue());
                }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return eventDataJSON.toString();
    }
}
