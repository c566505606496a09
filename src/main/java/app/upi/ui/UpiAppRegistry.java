/*
 * Holds constant lookup data for the UPI screens: package names of known payment apps, strings
 * treated as invalid values, and the upper-case label priorities that AppPriorityComparator reads.
 */
package app.upi.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UpiAppRegistry {
    public static final List<String> PAYMENT_APPS = new ArrayList<>(Arrays.asList(
            "com.google.android.apps.nbu.paisa.user",
            "net.one97.paytm",
            "com.phonepe.app",
            "in.org.npci.upiapp",
            "in.amazon.mShop.android.shopping"));
    public static final List INVALID_VALUES = new ArrayList<>(Arrays.asList("null", "undefined"));
    // Upper-case app label to priority; a lower value is listed first.
    public static HashMap<String, Integer> APP_PRIORITY = new HashMap<>();

    static {
        // TEZ and GOOGLE PAY share priority 1, so the comparator treats the two as equal.
        APP_PRIORITY.put("TEZ", 1);
        APP_PRIORITY.put("GOOGLE PAY", 1);
        APP_PRIORITY.put("BHIM", 2);
        APP_PRIORITY.put("PHONEPE", 3);
        APP_PRIORITY.put("PAYTM", 4);
        APP_PRIORITY.put("WHATSAPP", 5);
    }
}
