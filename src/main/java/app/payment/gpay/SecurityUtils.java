package app.payment.gpay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.sdk.prefs.PaymentSession;
import app.sdk.state.MapStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

public class SecurityUtils {

    /**
     * Any output line from which counts as su being present. The finally block destroys the
     * process even after the early return.
     */
    public static boolean hasSuCommand() {

        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false; // If an exception is thrown, su command does not exist.
        } finally {
            if (process != null) process.destroy();
        }
    }

    /**
     * The checks run from cheapest to costliest and stop at the first hit, so the external process
     * starts only when both the tag test and every path check fail.
     */
    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        String apkFiles[] = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : apkFiles) {
            File f = new File(path);
            if (f.exists()) return true;
        }
        return hasSuCommand();
    }

    /**
     * A stage equal to "TEST" in any case selects the preprod package, and a null stage throws
     * NullPointerException. The installed versionCode is stored under "phonePeVersionCode".
     */
    public static boolean isPhonePeAvailable(Context context, String stage, PaymentSession paymentSession) {
        String phonePePackageName = "com.phonepe.app";

        if (stage.equalsIgnoreCase("TEST")) {
            phonePePackageName = "com.phonepe.app.preprod";
        }

        int minSupportedPhonePeVersion = 94033;
        long phonePeVersion;

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(phonePePackageName, PackageManager.GET_ACTIVITIES);
            phonePeVersion = packageInfo.versionCode;
            Log.d("phonePeVersionCode", String.valueOf(phonePeVersion));
            ((MapStorage) paymentSession.store).values.put("phonePeVersionCode", String.valueOf(String.valueOf(phonePeVersion)));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PHONEPE :", String.format("failed to get package info for package name = {%s}, exception message = {%s}", phonePePackageName, e.getMessage()));
            phonePeVersion = -1;

        }

        // packageInfo is null only when the lookup threw NameNotFoundException. The version must
        // be strictly above 94033, so exactly 94033 returns false.
        if (packageInfo == null) return false;

        else if (phonePeVersion > minSupportedPhonePeVersion) {
            String scheme = "upi";
            String authority = "pay";
            Uri uri = Uri.parse(String.format("%s://%s", scheme, authority));
            Intent intent = new Intent();
            intent.setData(uri);
            List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (matches != null) {
                for (ResolveInfo info : matches) {
                    String packageName = info.activityInfo.packageName;
                    if (packageName != null && !packageName.isEmpty()) {
                        // String.matches uses the resolved package name as a regular expression
                        // against the whole PhonePe name, so the dots in it match any character.
                        if (phonePePackageName.matches(packageName)) return true;
                    }
                }
            }
        }
        return false;
    }
}
