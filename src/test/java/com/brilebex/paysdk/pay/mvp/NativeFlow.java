/*
 * Drives the native pay screens the way the game would, as a base for Robolectric tests. setUp
 * records every activity the app creates, resets the tap timer and takes the gateway from
 * ScreenSupport, and tearDown clears the static callback and card and list caches so one test's
 * state never reaches the next. A test calls pay or payOrder to start an order and receive the
 * home screen, then finds sub-screens with open, reads labels with rows, taps rows by label and
 * ends a Cashfree checkout with answer. Every wait goes through settle, which fails the test after
 * 5000 ms.
 */
package com.brilebex.paysdk.pay.mvp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.brilebex.paysdk.pay.model.Card;
import com.brilebex.paysdk.pay.model.HeaderListData;
import com.brilebex.paysdk.pay.model.PayNativeListData;
import com.brilebex.paysdk.pay.mvp.base.PayOptionsSelectionActivity;
import com.brilebex.paysdk.pay.mvp.main.PayNativeActivity;
import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cashfree.payment.ScreenSupport;
import checkout.sdk.core.pay.data.CacheWriter;
import game.GamePayTest;
import game.GameScript;
import host.gateway.CashfreeGateway;
import payment.core.sdk.util.ClickUtils;
import sdk.core.adapter.ListAdapter;
import sdk.pay.core.util.CallbackRegistry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game pays a cashfree_WAP order of merchant M100 (stubs/pay-backend.json) through the native
 * pay screens: the engine stand-in runs the app and its started activities, the pay backend
 * stand-in answers, the app's Cashfree channel pays at the gateway stand-in.
 */
public abstract class NativeFlow extends GamePayTest {
    /**
     * Filled only by the lifecycle callback registered in setUp, in creation order, so last() can
     * scan it from the end and return the newest match.
     */
    final List<Activity> created = new ArrayList<>();
    /**
     * answer() sets its outcome and then submits the checkout form through it.
     */
    CashfreeGateway gateway;

    @Before
    public void setUp() throws Exception {
        // Registered on the application, so activities started by the SDK are recorded too, not
        // only those the test starts.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        // Taps are timed on the test's clock, which starts anew with each test.
        Field lastClick = ClickUtils.class.getDeclaredField("lastClick");
        // The field is not accessible from here, and because it is static the receiver passed to
        // setLong is null.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        gateway = ScreenSupport.useGateway();
    }

    @After
    public void tearDown() {
        // These are static, so without clearing them a callback, saved card or bank or wallet list
        // from one test would still be present in the next.
        CallbackRegistry.Holder.activityCallback = null;
        CacheWriter.cachedCards.clear();
        CacheWriter.walletCache.clear();
        CacheWriter.netBankingCache.clear();
        CacheWriter.popularBankCache.clear();
    }

    /**
     * Uses the default payer phone; the card tests read saved cards and preferences under the
     * phone, and the delete test passes another phone to get a different backend card list.
     */
    PayNativeActivity pay(String orderId) throws Exception {
        return pay(orderId, "9876543210");
    }

    /** The game pays an order of a card holder; gives the native pay screen once its home list is shown. */
    PayNativeActivity pay(String orderId, String phone) throws Exception {
        // The order id and phone are spliced in unescaped, so they must not contain quotes.
        return payOrder("{\"mid\":\"M100\",\"m_order_id\":\"" + orderId
                + "\",\"uid\":\"u-42\",\"pay_amount\":\"100.00\",\"country\":\"in\",\"channel_id\":\"c-main\","
                + "\"phone_number\":\"" + phone + "\",\"email\":\"asha@example.in\",\"checksum\":\"c0ffee\"}");
    }

    /** The game pays the order of this JSON; gives the native pay screen once its home list is shown. */
    PayNativeActivity payOrder(String orderJson) throws Exception {
        // The count is taken before startPay so the search below skips pay screens made by earlier
        // calls in the same test, for example P-1's screen when P-2 is paid.
        final int before = created.size();
        startPay(orderJson);
        // The screen exists before its home rows arrive from the backend, so the second wait is
        // needed before the rows can be asserted.
        settle(() -> last(PayNativeActivity.class, before) != null);
        final PayNativeActivity screen = last(PayNativeActivity.class, before);
        settle(() -> rows(screen).size() > 0);
        return screen;
    }

    static void settle(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", GameScript.settle(done, 5000));
    }

    /** The last created activity of the type that is still open, once there is one. */
    <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // Searches from index 0, so a still-open instance from an earlier step also counts.
        settle(() -> last(type, 0) != null);
        return last(type, 0);
    }

    /**
     * Walks from the newest activity down to index from and skips those that are finishing;
     * returns null when none matches.
     */
    private <T extends Activity> T last(Class<T> type, int from) {
        for (int i = created.size() - 1; i >= from; i--) {
            if (type.isInstance(created.get(i)) && !created.get(i).isFinishing()) {
                return type.cast(created.get(i));
            }
        }
        return null;
    }

    static List<String> rows(PayNativeActivity screen) {
        List<String> rows = new ArrayList<>();
        // Before the fragment or its adapter exists the list is empty, which keeps settle
        // predicates false instead of throwing.
        if (screen.nativeFragment != null && screen.nativeFragment.adapter != null) {
            for (PayNativeListData row : screen.nativeFragment.adapter.items) {
                rows.add(row.data);
            }
        }
        return rows;
    }

    static List<String> rows(PayOptionsSelectionActivity<?> screen) {
        List<String> rows = new ArrayList<>();
        // A screen whose list has no adapter yet yields no rows.
        ListAdapter adapter = (ListAdapter) screen.recyclerView.getAdapter();
        for (Object row : adapter == null ? new ArrayList<>() : adapter.items) {
            // Saved cards show their masked number, and any other row, including the add-card
            // entry, is read for its HeaderListData name.
            boolean card = row instanceof Card && !((Card) row).isAddCard();
            rows.add(card ? ((Card) row).getMaskedCard() : ((HeaderListData) row).getName());
        }
        return rows;
    }

    static void tap(PayNativeActivity screen, String row) throws InterruptedException {
        // indexOf picks the first row with the label, so a bank listed under both popular and all
        // banks is tapped in its first place.
        tap(screen.nativeFragment.recyclerView, rows(screen).indexOf(row));
    }

    static void tap(PayOptionsSelectionActivity<?> screen, String row) throws InterruptedException {
        tap(screen.recyclerView, rows(screen).indexOf(row));
    }

    private static void tap(RecyclerView list, int position) throws InterruptedException {
        // Scrolling and then idling the main looper binds the row's view holder, which
        // findViewHolderForAdapterPosition needs to return non-null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The predicate is already true, so this wait cannot time out; it only lets
        // GameScript.settle run once after the click.
        settle(() -> true);
    }

    /** The gateway ends the Cashfree checkout the payer started with this outcome; the result screen shows. */
    void answer(String outcome, final PayNativeActivity home) throws Exception {
        // Set before the checkout opens, because submitCheckout ends it with this outcome.
        gateway.outcome = outcome;
        final CFPaymentActivity checkout = open(CFPaymentActivity.class);
        // The checkout can be submitted only after its web view holds a non-empty action template.
        settle(() -> checkout.webView.actionTemplate.length() > 0);
        gateway.submitCheckout(checkout.webView);
        // The result is shown inside the home screen, so the wait looks for its title view there.
        settle(() -> home.findViewById(paysdk.R.id.pay_complete_tv_title) != null);
    }

    static String lastJs() {
        // Returns the most recent script sent to JS, or null when none has been sent; tests
        // compare it with the exact emit call.
        List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts();
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }
}
