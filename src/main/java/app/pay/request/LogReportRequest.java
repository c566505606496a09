/*
 * Builds a log-upload call and parses its reply. create picks the log base URLs, stores the tag as
 * request.logGroup and sends three values read from LogData by key. parse relies on BackendTask's
 * parse and forces status 1 when resultCode is 1, returning null on any exception.
 */
package app.pay.request;

import android.content.Context;

import com.brilebex.paysdk.pay.network.response.LogReportResponse;

import java.util.TreeMap;

import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;
import gateway.pay.sdk.payment.log.LogData;

public class LogReportRequest extends BackendTask {
    public LogReportRequest(Context context, ServiceRequest request, String path) {
        super(context, request, path);
    }

    public static LogReportRequest create(final Context context, LogData logData, final String tag,
                                          final boolean debug, ResponseCallback<LogReportResponse> callback) {
        ServiceRequest request = new ServiceRequest();
        if (debug) {
            request.baseUrl = BASE_URL_TEST_LOG;
            request.path = LOG_REPORT_PATH;
        } else {
            request.baseUrl = BASE_URL_PROD_LOG;
            request.path = LOG_REPORT_PATH;
        }
        request.logGroup = tag;
        request.callback = callback;

        TreeMap<String, String> params = new TreeMap<String, String>();
        // logData must be non-null or create throws before any request exists; each value is
        // looked up by the same key name it is sent under.
        params.put("log_data", logData.getValue("log_data"));
        params.put("log_id", logData.getValue("log_id"));
        params.put("request_time", logData.getValue("request_time"));

        request.params = params;
        request.debug = debug;

        return new LogReportRequest(context, request, LOG_REPORT_PATH);
    }

    @Override
    public Object parse(String content) {
        LogReportResponse responseData = null;
        try {
            // A failed cast or inherited parse error is caught below and reported as a null
            // response.
            responseData = (LogReportResponse) super.parse(content);
            if (resultCode == 1){
                if (responseData != null){
                    responseData.setStatus(resultCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseData = null;
        }

        return responseData;
    }
}
