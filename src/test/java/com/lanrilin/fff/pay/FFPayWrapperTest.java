/*
 * Drives the pay wrapper from a JSON order string and checks three outputs: what FakeChannel
 * recorded as launched, which requests the backend got, and which script reached JS. FakeChannel,
 * the backend's request log and PayService are static state shared across tests. setUp therefore
 * clears the launches and requests and registers the pay types again, and tearDown switches debug
 * mode back off. Each launch is recorded as a string that starts with the pay type and ends with
 * the order id.
 */
package com.lanrilin.fff.pay;

import android.content.Intent;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;

import org.cocos2dx.javascript.wrapper.BaseActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import core.internal.pay.config.NetConfigHolder;
import game.GamePayTest;
import game.GameScript;
import p.paysdk.PayService;
import pay.option.FakeChannel;
import pay.option.PayOptionLogic;
import sdk.paysdk.net.NetConfig;
import sdk.util.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game pays an order: its JS calls FFPayWrapper.startPay (through the engine stand-in), the
 * pay backend stand-in answers the pay type, the channel's screen opens, and its result reaches
 * JS as an event.
 */
public class FFPayWrapperTest extends GamePayTest {

    @Before
    public void setUp() throws Exception {
        // Launches pile up across tests; the emptiness check in the refusal test needs this list
        // cleared before each test.
        FakeChannel.launches.clear();
        FakeChannel.register("cashfree_WAP", "paytm_WAP", "payu_WAP", "payermax_WAP", "bmartpay_WAP");
        backend.requests.clear();
    }

    @After
    public void tearDown() {
        PayService.getInstance().setDebugMode(false);
    }

    /**
     * Builds the JSON by concatenation without escaping, so arguments must not contain quotes;
     * extra goes in just before the closing brace and must start with a comma, as in the
     * select_pay_type case.
     */
    private static String order(String mid, String orderId, String country, String channelId, String extra) {
        return "{\"mid\":\"" + mid + "\",\"m_order_id\":\"" + orderId + "\",\"uid\":\"u1\",\"pay_amount\":\"10.00\","
                + "\"country\":\"" + country + "\",\"channel_id\":\"" + channelId + "\"" + extra + "}";
    }

    /** Plays the game's startPay and waits for a channel launch (or the timeout). */
    private static String pay(String orderJson) throws Exception {
        // Taking the size first lets the method return exactly the launch this call caused, at
        // index before, even when earlier calls left launches behind; if none comes within 3000 ms
        // it returns null instead of failing.
        int before = FakeChannel.launches.size();
        startPay(orderJson);
        GameScript.settle(() -> FakeChannel.launches.size() > before, 3000);
        return FakeChannel.launches.size() > before ? FakeChannel.launches.get(before) : null;
    }

    @Test
    public void orderFromJsGoesToTheBackendAndItsPayTypeIsLaunched() throws Exception {
        assertEquals("paytm_WAP 99 A-1", pay(order("M100", "A-1", "in", "c-paytm", "")));

        // The backend must have been asked for pay options, and the request must carry this
        // order's id.
        assertTrue(backend.requests.toString().contains("/api/pay_option {"));
        assertTrue(backend.requests.toString().contains("m_order_id=A-1"));
        PayOrder order = PayService.getInstance().getPayOrder("A-1");
        // The order stored under A-1 gives paytm_WAP for every option and code tried here.
        assertEquals("paytm_WAP", order.getPayType(PaymentOption.CARD, "4111"));
        assertEquals("paytm_WAP", order.getPayType(PaymentOption.WALLETS, "1006"));
        assertEquals("paytm_WAP", order.getPayType(PaymentOption.WALLETS, "1009"));
        // A history entry keyed by mid, country and channel is cached; the backend-down test
        // depends on that history.
        assertNotNull(CacheManager.getInstance(BaseActivity.Instance)
                .get(PayOptionLogic.buildHistoryKey("M100", "in", "c-paytm")));
    }

    @Test
    public void ordersWithAnEmptyFieldOrAnUnsupportedCountryAreRefused() throws Exception {
        // Debug mode is on for this test only; tearDown switches it off again.
        PayService.getInstance().setDebugMode(true);
        String[][] cases = {
                {order("", "B-1", "in", "c", ""), "The mid can not be empty."},
                {order("M100", "", "in", "c", ""), "The m_order_id can not be empty."},
                {order("M100", "B-3", "in", "c", "").replace("10.00", ""), "The amount can not be empty."},
                {order("M100", "B-4", "us", "c", ""), "The country value is invalid"}};
        for (String[] refused : cases) {
            // Each case is checked against the latest toast, so every refused order must show its
            // own message before the next one runs.
            startPay(refused[0]);
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
        }
        // Nothing is asked of the backend, so no pay type can be launched later.
        assertFalse(backend.requests.toString().contains("pay_option"));
        assertTrue(FakeChannel.launches.isEmpty());
    }

    @Test
    public void withTheBackendDownTheCachedThenTheDefaultPayTypeIsLaunched() throws Exception {
        assertEquals("payu_WAP 99 C-1", pay(order("M100", "C-1", "in", "c-payu", "")));
        // Repointing the base URL sends the remaining orders' requests elsewhere. The expectations
        // show what is launched then: C-2 reuses payu_WAP from the history cached for c-payu in
        // "in", while c-new has no history and gets a per-country choice, cashfree_WAP for "in"
        // and payermax_WAP for "id".
        NetConfigHolder.netConfig = new NetConfig.Builder().baseUrl("http://127.0.0.1:9/").build();

        assertEquals("payu_WAP 99 C-2", pay(order("M100", "C-2", "in", "c-payu", "")));
        assertEquals("cashfree_WAP 99 C-3", pay(order("M100", "C-3", "in", "c-new", "")));
        assertEquals("payermax_WAP 99 C-4", pay(order("M100", "C-4", "id", "c-new", "")));
    }

    @Test
    public void aPreselectedPayTypeIsLaunchedWithoutAskingTheBackend() throws Exception {
        // An order that carries select_pay_type is launched with that type, and no pay_option
        // request is made.
        assertEquals("bmartpay_WAP 99 D-1", pay(order("M100", "D-1", "in", "c", ",\"select_pay_type\":\"bmartpay_WAP\"")));
        assertFalse(backend.requests.toString().contains("pay_option"));
    }

    @Test
    public void eachResultOfTheChannelScreenReachesJsAsItsEvent() throws Exception {
        // Each row pairs an activity result code with the exact JSON the JS event must carry. The
        // intent extras are the same for every row, so the JSON shows which extras each code
        // passes on: 10001 includes err_code and err_msg, 10004 only err_msg, 10005 pay_amount
        // instead of errors, and 10002 neither.
        Object[][] results = {
                {10005, "{\"code\":0,\"order_id\":\"E-0\",\"pay_amount\":\"10.00\"}"},
                {10001, "{\"code\":1,\"order_id\":\"E-1\",\"err_code\":5,\"err_msg\":\"declined\"}"},
                {10004, "{\"code\":3,\"order_id\":\"E-2\",\"err_msg\":\"declined\"}"},
                {10002, "{\"code\":2,\"order_id\":\"E-3\"}"}};
        for (int i = 0; i < results.length; i++) {
            String orderId = "E-" + i;
            assertNotNull(pay(order("M100", orderId, "in", "c", "")));
            Intent data = new Intent().putExtra("orderId", orderId).putExtra("errCode", 5).putExtra("errMsg", "declined");
            // The result is delivered to the game's activity as if the channel screen had returned
            // it.
            shadowOf(BaseActivity.Instance).receiveResult(new Intent("fake.pay"), (Integer) results[i][0], data);
            // settle is given a condition that never holds and a zero timeout, so it makes one
            // pass before the scripts are read.
            GameScript.settle(() -> false, 0);

            // Only the last script is checked, so the result event must be the most recent one
            // sent to JS.
            List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts();
            assertEquals("cc.game.emit(\"FFPayEvent.OnPayResultCallaback\", " + results[i][1] + ");",
                    scripts.get(scripts.size() - 1));
        }
    }
}
