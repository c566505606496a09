/*
 * Checks the native pay session's home list: rows built from the backend's pay_home_v3 group, a
 * late config answer, back handling, the preferred payment row, and fallback to the cached and
 * then the bundled home config. installUpiApp makes an app visible to Robolectric's package
 * manager with an activity that accepts upi links, which is how an app gets into the UPI rows.
 * NativeListsTest reuses it as well. Each test starts its orders with NativeFlow.pay, and tests
 * that edit backend data undo the edits in a finally block.
 */
package com.brilebex.paysdk.pay.mvp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.TextView;

import com.brilebex.paysdk.pay.mvp.main.PayNativeActivity;
import com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.pay.nativemain.NativeMainPresenter;
import p.paysdk.PayService;
import paysdk.R;
import sdk.pay.core.util.CallbackRegistry;
import sdk.util.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native pay session and its home list: rows, back, the preferred payment, the cached and
 * bundled home config.
 */
public class NativePayTest extends NativeFlow {

    /**
     * Public and static so other test classes can install an app before an order starts.
     */
    public static void installUpiApp(String packageName, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The lists show the label set here.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Its pay screen takes upi://pay links, as a UPI app's does.
        ComponentName payScreen = new ComponentName(packageName, packageName + ".Pay");
        IntentFilter upi = new IntentFilter(Intent.ACTION_VIEW);
        upi.addCategory(Intent.CATEGORY_DEFAULT);
        upi.addDataScheme("upi");
        // The activity must be registered before an intent filter can be added for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(payScreen);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(payScreen, upi);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListShowsTheBackendsRows() throws Exception {
        installUpiApp("com.phonepe.app", "PhonePe");
        PayNativeActivity screen = pay("H-1");

        // The request log writes each request as its path followed by its body, hence the trailing
        // " {".
        assertTrue(backend.requests.toString().contains("/pay/pay_group {"));
        assertTrue(backend.requests.toString().contains("group=pay_home_v3"));
        // The installed app is the first row after the header, ahead of the backend's configured
        // rows.
        assertEquals(Arrays.asList("Payment options", "PhonePe", "Amazon Pay", "HDFC Bank",
                "Other payment methods", "Cards", "UPI apps", "All wallets", "Net banking"), rows(screen));
        assertEquals("Amount: 100.00", text(screen, R.id.pay_tv_amount));
    }

    @Test
    public void readyGooglePayJoinsItsSectionAlsoWhenTheSectionEndsTheListAndItRanksLast() throws Exception {
        // Makes the payments client report ready, so its row is added to the home list.
        PaymentsClient.readyToPay = true;
        JSONArray home = backend.data.getJSONObject("groups").getJSONObject("pay_home_v3").getJSONArray("all");
        // Priority 9 makes that item rank last in its section, and turning off group 3 leaves that
        // section at the end of the list; the finally block restores 2 and 1.
        home.getJSONObject(1).getJSONArray("data_list").getJSONObject(1).put("priority", 9);
        home.getJSONObject(3).put("enable", 0);
        try {
            final PayNativeActivity screen = pay("G-1");
            settle(() -> rows(screen).contains("Google Pay"));
            // The ready row is still appended to its section even though the section is the last
            // one and the row ranks last.
            assertEquals(Arrays.asList("Payment options", "Amazon Pay", "HDFC Bank", "Google Pay"), rows(screen));
        } finally {
            home.getJSONObject(1).getJSONArray("data_list").getJSONObject(1).put("priority", 2);
            home.getJSONObject(3).put("enable", 1);
        }
    }

    @Test
    public void aHomeConfigAnsweredAfterTheScreenIsGoneStillBuildsItsRows() throws Exception {
        installUpiApp("com.phonepe.app", "PhonePe");
        final PayNativeActivity screen = pay("D-1");
        NativeMainPresenter presenter = (NativeMainPresenter) screen.nativeFragment.presenter;
        // The screen is finished and destroyed before the success handler runs, as when the config
        // arrives late.
        screen.finish();
        settle(screen::isDestroyed);
        // The config request's success handler, answering after the screen went away.
        presenter.buildItems();
        // Index 0 is the section header, so index 1 is the first app row, which still gets built.
        assertEquals("PhonePe", presenter.nativeItems.get(1).data);
    }

    @Test
    public void backOnTheHomeListGoesToTheAppsCallbackIfSetElseEndsAsCancelled() throws Exception {
        final List<Activity> handed = new ArrayList<>();
        // With a callback set, back hands over the screen instead of finishing it.
        CallbackRegistry.Holder.activityCallback = handed::add;
        PayNativeActivity screen = pay("B-1");
        screen.onBackPressed();
        assertEquals(Arrays.asList((Activity) screen), handed);
        assertFalse(screen.isFinishing());

        CallbackRegistry.Holder.activityCallback = null;
        screen.onBackPressed();
        settle(() -> lastJs() != null);
        // A second back with no callback emits code 2 with the order id, the same cancel code a
        // web page's back gives.
        assertEquals("cc.game.emit(\"FFPayEvent.OnPayResultCallaback\", {\"code\":2,\"order_id\":\"B-1\"});", lastJs());
    }

    @Test
    public void theLastPaidWalletOrBankIsOfferedAsPreferredPaymentOnTheNextOrder() throws Exception {
        PayNativeActivity screen = pay("P-1");
        assertFalse(rows(screen).contains("Preferred payment"));
        // Paying with the bank row and then leaving after the result ends the session, so P-2
        // starts a new order.
        tap(screen, "HDFC Bank");
        answer("SUCCESS", screen);
        screen.onBackPressed();
        settle(() -> lastJs() != null);

        screen = pay("P-2");
        // The paid bank now heads the list under its own header, ahead of the regular options.
        assertEquals(Arrays.asList("Preferred payment", "HDFC Bank", "Payment options"), rows(screen).subList(0, 3));
    }

    @Test
    public void withoutTheBackendsHomeConfigTheCachedOneThenTheBundledOneIsShown() throws Exception {
        // Debug mode adds "_debug" to the key, as the SDK does.
        final String key = PayService.getInstance().isDebugMode() ? "home_config_debug_cache" : "home_config_cache";
        final CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        // Emptying the cache makes F-1's rows come from the backend; the wait then lasts until
        // that answer has been cached.
        cache.put(key, "");
        List<String> fromBackend = rows(pay("F-1"));
        settle(() -> !TextUtils.isEmpty(cache.get(key)));

        Object home = backend.data.getJSONObject("groups").remove("pay_home_v3");
        try {
            // With the backend group removed, F-2 must show exactly the cached rows.
            assertEquals(fromBackend, rows(pay("F-2")));
            // An empty cached array falls through to the bundled config, whose labels differ from
            // the backend's.
            cache.put(key, "[]");
            assertEquals(Arrays.asList("Payment options", "Amazon Pay", "Paytm", "Other payment methods",
                    "Credit / Debit card", "UPI", "Wallets", "Net banking"), rows(pay("F-3")));
        } finally {
            backend.data.getJSONObject("groups").put("pay_home_v3", home);
        }
    }
}
