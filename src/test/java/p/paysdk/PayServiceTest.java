/*
 * Robolectric tests register PayTransaction sessions in the PayService singleton under request
 * code 99, with one shared callback that logs each call as a string into heard. Because the
 * singleton's sessions map outlives each test, tearDown clears it.
 */
package p.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import core.internal.pay.PayTransaction;
import paycore.pay.order.impl.ResultCallback;
import sdk.core.navigator.PayNavigator;
import sdk.core.data.JsonUtils;
import sdk.pay.core.PaySessionConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * PayService's session registry, the rules of its result hand-over, and a session's failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
    private final PayService service = PayService.getInstance();
    private final List<String> heard = new ArrayList<>();
    private final PayCallback callback = new PayCallback() {
        public void onFailed(String id, String reason) { heard.add("failed " + id + " " + reason); }
        public void onCancel(String id) { heard.add("cancel " + id); }
        public void onSuccess(String id) { heard.add("success " + id); }
        public void onError(String id, PayError e) { heard.add("error " + id + " " + e.getCode() + " " + e.getMsg()); }
    };

    @After
    public void tearDown() {
        service.sessions.clear();
    }

    private PayTransaction session(String orderId, String amount) {
        // Only m_order_id and pay_amount are set; every other order field keeps its default.
        PayOrder order = JsonUtils.gson.fromJson("{\"m_order_id\":\"" + orderId + "\",\"pay_amount\":\"" + amount
                + "\"}", PayOrder.class);
        PaySessionConfig config = new PaySessionConfig();
        config.callback = callback;
        PayTransaction session = new PayTransaction(Robolectric.buildActivity(Activity.class).get(), config);
        session.init(order);
        // Registration ties the order id to this session, its order and request code 99.
        service.registerSession(orderId, session, order, 99);
        return session;
    }

    @Test
    public void theFirstRegistrationOfAnOrderWins() {
        PayTransaction first = session("S-1", "5.00");
        // A second registration of S-1 at 7.00 is ignored, so the first session and its amount of
        // 5.00 remain.
        session("S-1", "7.00");
        assertEquals(first, PayService.getSession("S-1"));
        assertEquals("5.00", service.getPayAmount("S-1"));
    }

    @Test
    public void aResultReachesTheCallbackOnceAndOnlyForTheSessionsRequestAndOrderAnUnknownCodeAsACancel() {
        session("R-7", "1");
        Intent data = new Intent().putExtra("orderId", "R-7");
        // Result code 7 is reported as a cancel, and the repeated call with the same data is not
        // heard again.
        PayService.onActivityResult("R-7", 99, 7, data, callback);
        PayService.onActivityResult("R-7", 99, 7, data, callback);
        session("R-x", "1");
        // Request code 98 does not match the 99 registered for R-x, so nothing is heard, yet the
        // assertion below shows R-x is no longer registered.
        PayService.onActivityResult("R-x", 98, 10005, new Intent().putExtra("orderId", "R-x"), callback);
        session("R-y", "1");
        // The data names order R-z rather than R-y, so nothing is heard for R-y.
        PayService.onActivityResult("R-y", 99, 10005, new Intent().putExtra("orderId", "R-z"), callback);

        assertEquals("[cancel R-7]", heard.toString());
        assertNull(PayService.getSession("R-x"));
    }

    @Test
    public void aRequestNoChannelPaysEndsInErrorAndClosesItsScreen() {
        session("E-1", "1");
        final List<String> screen = new ArrayList<>();
        // The card request on a session with no channel adapters shows progress, the callback
        // hears error 6, and then the screen is closed.
        new ResultCallback.CardPayRequest("4111111111111111", "12", "30", "Asha", "123").pay("E-1", new PayNavigator() {
            public void showProgress() { screen.add("loading"); }
            public void onClose() { screen.add("closed"); }
        }, null);
        assertEquals("[error E-1 6 No pay channel for this request]", heard.toString());
        assertEquals("[loading, closed]", screen.toString());
    }
}
