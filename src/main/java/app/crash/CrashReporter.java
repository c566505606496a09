/*
 * Installs itself as the process-wide default uncaught-exception handler when constructed,
 * remembering whichever handler was installed before. When a thread dies, it fills a CrashLog from
 * the exception, the session's stored values and the device's build info. It then posts the log's
 * JSON as the single "crashLog" parameter to a crash endpoint chosen by the session's stage,
 * through the shared ApiClient. Finally it passes the same thread and throwable on to the earlier
 * handler, or exits the process if there was none.
 */
package app.crash;

import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import app.net.rest.ApiClient;
import app.net.rest.model.DefaultEndpointResolver;
import app.net.rest.model.BaseEndpoint;
import app.net.rest.model.ResponseCallback;
import app.sdk.prefs.PaymentSession;
import app.sdk.report.CrashLog;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final String tag = CrashReporter.class.getSimpleName();
    public PaymentSession session;
    /**
     * Null when no default handler existed before this reporter was installed.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(PaymentSession session) {
        this.session = session;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The old handler must be read before this call; in the other order defaultHandler would
        // point at this reporter and the chaining at the end would recurse.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Each call installs another handler that chains to the one before it, including an earlier
     * CrashReporter.
     */
    public static CrashReporter create(PaymentSession session) {
        return new CrashReporter(session);
    }

    @Override
    public void uncaughtException(final Thread thread, Throwable throwable) {
        CrashLog crashLog = new CrashLog();
        // Exceptions without a cause are reported as themselves
        Throwable cause = throwable.getCause() != null ? throwable.getCause() : throwable;
        crashLog.cause = cause.toString();
        // Only the top stack frame of the chosen exception is recorded.
        crashLog.stack = cause.getStackTrace()[0].toString();

        // With no session these four fields stay null and are left out of the JSON.
        if (session != null) {
            crashLog.appId = session.get("appId", "UNKNOWN");
            crashLog.androidId = session.get("android_id", "UNKNOWN");
            crashLog.networkType = session.get("network_type", "UNKNOWN");
            crashLog.packageName = session.get("package", "UNKNOWN");
        }

        final BaseEndpoint resolver = new DefaultEndpointResolver();
        final DefaultEndpointResolver.EndpointType type = DefaultEndpointResolver.EndpointType.CRASH;
        String stage = session != null ? session.get("stage", "PROD") : "PROD";
        ResponseCallback listener = new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(tag, "APISuccess Response" + response);
            }
        };

        // With stage "TEST" the path is base + "billpay/sdk-util-log?"; for any other stage,
        // including the default "PROD", it is base + "sdk-util-log?".
        String endpoint = resolver.getBaseUrl(stage) + (stage.equals("TEST") ? "billpay/" : "") + "sdk-util-log?";


        // If any step here throws, the fields set before it are kept, the later ones stay null,
        // and the report is still posted.
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            String deviceBrand = Build.BRAND;
            String deviceModel = Build.MODEL;
            String platform = System.getProperty("os.name");
            String recDate;
            String sdk_version = "1.5.1";
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            recDate = sdf.format(cal.getTime());
            crashLog.osVersion = Integer.toString(sdkVersion);
            crashLog.deviceName = deviceBrand;
            crashLog.deviceModel = deviceModel;
            crashLog.timestamp = recDate;
            crashLog.platform = platform;
            crashLog.sdkVersion = sdk_version;
        } catch (Exception e) {
            Log.d("e", "Exception occured while sending crash log. See Logcat for Details.");
            e.printStackTrace();
        }
        Log.d("e", "CrashLogs : " + crashLog.toString());
        HashMap<String, String> params = new HashMap<>();
        params.put("crashLog", crashLog.toString());

        // Headers are empty and the crash log is the only body parameter.
        ApiClient.getInstance().postRequest(endpoint, new HashMap<String, String>(), params, listener, null);

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            System.exit(2);
        }
    }
}
