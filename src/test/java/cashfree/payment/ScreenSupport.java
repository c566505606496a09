/*
 * Shared fixture for the Cashfree screen tests. Before each test it starts a reset gateway, points
 * the prod and test base URLs at it, clears stored values and Google Pay readiness, and builds a
 * resumed caller activity. Helpers then build an order map, pick up the screen the launcher
 * started, wait for background work, and read txStatus from a result intent.
 */
package cashfree.payment;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.net.rest.model.BaseEndpoint;
import app.sdk.state.MapStorage;
import com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient;
import game.GameScript;
import host.gateway.CashfreeGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the Cashfree screen tests: the gateway stand-in, the settings pointing at it,
 * a calling activity, and the order it pays.
 */
public abstract class ScreenSupport {

    public CashfreeGateway gateway;
    public Activity caller;

    @Before
    public void startGateway() throws Exception {
        gateway = useGateway();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The gateway stand-in, reset, with the app's settings pointing at it; no stored session, Google Pay not ready. */
    public static CashfreeGateway useGateway() throws IOException {
        CashfreeGateway gateway = CashfreeGateway.start();
        // Both URLs are overwritten, so requests reach the gateway whichever stage the launch
        // names.
        BaseEndpoint.prodBaseUrl = gateway.baseUrl;
        BaseEndpoint.testBaseUrl = gateway.baseUrl;
        MapStorage.getInstance().values.clear();
        PaymentsClient.readyToPay = false;
        return gateway;
    }

    public static Map<String, String> order(String orderId) {
        // A new mutable map on each call, so a test can remove or add keys without touching
        // another order; the amount "100" is what the checkout shows as "₹ 100".
        Map<String, String> params = new HashMap<>();
        params.put("appId", "APP1");
        params.put("orderId", orderId);
        params.put("orderAmount", "100");
        params.put("customerName", "Asha");
        params.put("customerEmail", "asha@example.com");
        params.put("customerPhone", "9000000001");
        return params;
    }

    /** The screen the launcher started from the caller (request 9919), created and resumed. */
    public <T extends Activity> ActivityController<T> launched(Class<T> screen) {
        // Taking the next started intent consumes it, so each call needs its own launch; when
        // nothing was started the request code read below throws.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(9919, started.requestCode);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The screen is built from the very intent the launcher sent, so it sees the same extras;
        // setup takes it through create, start and resume.
        return Robolectric.buildActivity(screen, started.intent).setup();
    }

    /** Runs the main looper until the condition holds (requests run on a background thread). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // When settle returns false, the test fails with "timed out".
        assertTrue("timed out", GameScript.settle(condition, 10000));
    }

    public static String txStatus(Activity screen) {
        Intent result = shadowOf(screen).getResultIntent();
        // Null when the screen has set no result intent, e.g. before a back press is confirmed.
        return result == null ? null : result.getStringExtra("txStatus");
    }
}
