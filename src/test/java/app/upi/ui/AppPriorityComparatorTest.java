/*
 * Checks the UPI app ordering on bare ResolveInfo objects that carry only a label. The
 * comparator's context is a payment activity that is built but never started.
 */
package app.upi.ui;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.cashfree.pg.ui.upi.CFUPIPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The UPI app chooser lists the apps by their label's priority (a higher number after a lower one,
 * both ways round), unknown apps last.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPriorityComparatorTest {

    /**
     * Only the non-localized label is set, so the comparator has nothing but the label to rank by.
     */
    private static ResolveInfo app(String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void appsSortByTheirLabelsPriorityWithUnknownAppsLast() {
        AppPriorityComparator comparator = new AppPriorityComparator(Robolectric.buildActivity(CFUPIPaymentActivity.class).get());
        // compare gives 1 when the first app ranks after the second, and -1 when it ranks before.
        assertEquals(1, comparator.compare(app("Paytm"), app("Google Pay")));
        assertEquals(-1, comparator.compare(app("Google Pay"), app("Paytm")));
        // These two labels share a rank, so compare gives 0.
        assertEquals(0, comparator.compare(app("Tez"), app("Google Pay")));

        List<ResolveInfo> apps = new ArrayList<>(Arrays.asList(app("Paytm"), app("Some Bank"), app("PhonePe"),
                app("BHIM"), app("Google Pay")));
        // Collections.sort is stable, so apps of equal rank would keep their input order.
        Collections.sort(apps, comparator);

        List<String> labels = new ArrayList<>();
        for (ResolveInfo info : apps) {
            labels.add(info.activityInfo.applicationInfo.nonLocalizedLabel.toString());
        }
        // Known labels come in rank order, and the unknown "Some Bank" sorts after all of them.
        assertEquals(Arrays.asList("Google Pay", "BHIM", "PhonePe", "Paytm", "Some Bank"), labels);
    }
}
