package p.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.pay.core.api.service.order.BasePayOrder;
import core.internal.pay.PayTransaction;
import pay.option.FakeChannel;
import paycore.pay.order.impl.ResultCallback;
import sdk.core.data.JsonUtils;
import sdk.core.navigator.PayNavigator;
import sdk.pay.core.PaySessionConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * PayService's session registry and result mapping, and a pay session paying a request through
 * its channel's payer.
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
        PaySdk.adapters.clear();
    }

    private PayTransaction session(String orderId, String amount) {
        PayOrder order = JsonUtils.gson.fromJson("{\"m_order_id\":\"" + orderId + "\",\"pay_amount\":\"" + amount
                + "\",\"select_pay_type\":\"paytm_WAP\"}", PayOrder.class);
        PaySessionConfig config = new PaySessionConfig();
        config.callback = callback;
        PayTransaction session = new PayTransaction(Robolectric.buildActivity(Activity.class).get(), config);
        session.init(order);
        service.registerSession(orderId, session, order, 99);
        return session;
    }

    @Test
    public void theFirstRegistrationOfAnOrderWins() {
        PayTransaction first = session("S-1", "5.00");
        session("S-1", "7.00");
        assertEquals(first, PayService.getSession("S-1"));
        assertEquals("5.00", service.getPayAmount("S-1"));
        assertEquals(PaymentOption.NULL, service.getPaymentOption("S-1"));
        service.setPaymentOption("S-1", PaymentOption.UPI);
        assertEquals(PaymentOption.UPI, service.getPaymentOption("S-1"));
        assertEquals(PaymentOption.NULL, service.getPaymentOption("S-2"));
        assertNull(service.getPayOrder("S-2"));
    }

    @Test
    public void resultCodesMapToTheCallbackOnceForTheSessionsOrder() {
        int[] codes = {10005, 10001, 10004, 10002, 7};
        for (int code : codes) {
            session("R-" + code, "1");
            Intent data = new Intent().putExtra("orderId", "R-" + code).putExtra("errCode", 4).putExtra("errMsg", "m");
            PayService.onActivityResult("R-" + code, 99, code, data, callback);
            PayService.onActivityResult("R-" + code, 99, code, data, callback);
        }
        session("R-x", "1");
        PayService.onActivityResult("R-x", 98, 10005, new Intent().putExtra("orderId", "R-x"), callback);
        session("R-y", "1");
        PayService.onActivityResult("R-y", 99, 10005, new Intent().putExtra("orderId", "R-z"), callback);

        assertEquals("[success R-10005, error R-10001 4 m, failed R-10004 m, cancel R-10002, cancel R-7]",
                heard.toString());
        assertNull(PayService.getSession("R-x"));
    }

    @Test
    public void aPayRequestIsPaidByThePayerOfItsPayType() {
        final List<String> steps = new ArrayList<>();
        FakeChannel channel = (FakeChannel) FakeChannel.register("paytm_WAP").channels.get("paytm_WAP");
        channel.payer = new BasePayOrder(null, null) {
            public void placeOrder(PayOrder order, ResultCallback request) { steps.add("order " + order.getmOrderId()); request.onSuccess(); }
            public void paySimple(ResultCallback.SimplePayRequest request) { }
            public void payUpi(ResultCallback.UpiPayRequest request) { steps.add("upi " + request.paymentCode); request.onLaunched(); }
            public void payCard(ResultCallback.CardPayRequest request) { }
            public void payOption(ResultCallback.OptionPayRequest request) { }
            public void payWeb(ResultCallback.WebPayRequest request) { }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { steps.add("result " + resultCode); }
        };
        PayTransaction session = session("P-1", "3");
        new ResultCallback.UpiPayRequest("com.upi.app", null).pay("P-1", new PayNavigator() {
            public void showError() { steps.add("loading"); }
            public void onClose() { steps.add("launched"); }
        }, Robolectric.buildActivity(androidx.activity.ComponentActivity.class).get());
        session.onActivityResult(9919, 1, null);
        session.onPending("waiting");

        assertEquals("[loading, order P-1, upi com.upi.app, launched, result 1]", steps.toString());
        assertEquals(PaymentOption.UPI, service.getPaymentOption("P-1"));
        assertEquals("[failed P-1 waiting]", heard.toString());
    }
}
