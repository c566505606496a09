/*
 * Sorts resolved UPI activities for display. Each activity is turned into its application label
 * through the hosting activity's package manager. The label is upper-cased and then ranked by its
 * number in UpiAppRegistry.APP_PRIORITY.
 */
package app.upi.ui;

import android.content.pm.ResolveInfo;

import com.cashfree.pg.ui.upi.CFUPIPaymentActivity;

import java.util.Comparator;

// Orders UPI apps by their label priority; apps without a known priority go last.
public class AppPriorityComparator implements Comparator {
    /**
     * Supplies the package manager, which is queried for both labels on every comparison.
     */
    public final CFUPIPaymentActivity activity;

    public AppPriorityComparator(CFUPIPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be ResolveInfo; any other type fails the cast with a
        // ClassCastException.
        ResolveInfo firstApp = (ResolveInfo) o1;
        ResolveInfo secondApp = (ResolveInfo) o2;
        String firstLabel = activity.getPackageManager().getApplicationLabel(firstApp.activityInfo.applicationInfo).toString().toUpperCase();
        String secondLabel = activity.getPackageManager().getApplicationLabel(secondApp.activityInfo.applicationInfo).toString().toUpperCase();
        // Example: GOOGLE PAY (1) against PHONEPE (3) fails the >= test and returns -1, so Google
        // Pay sorts first; TEZ against GOOGLE PAY, both 1, returns 0.
        if (UpiAppRegistry.APP_PRIORITY.containsKey(firstLabel) && UpiAppRegistry.APP_PRIORITY.containsKey(secondLabel)) {
            if (UpiAppRegistry.APP_PRIORITY.get(firstLabel) >= UpiAppRegistry.APP_PRIORITY.get(secondLabel)) {
                return UpiAppRegistry.APP_PRIORITY.get(firstLabel).equals(UpiAppRegistry.APP_PRIORITY.get(secondLabel)) ? 0 : 1;
            }
            return -1;
        } else if (!UpiAppRegistry.APP_PRIORITY.containsKey(firstLabel)) {
            // Two unranked labels compare as 0, and an unranked first label against a ranked
            // second one returns 1.
            return UpiAppRegistry.APP_PRIORITY.containsKey(secondLabel) ? 1 : 0;
        } else {
            return -1;
        }
    }
}
