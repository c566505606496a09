/*
 * Checks the web channels from the game's startPay onward. The pay backend decides the order's pay
 * type, the channel creates a web order there, and WebPayActivity loads that order's page. Because
 * the web view runs no page here, the test ends the page itself: it fetches the page's HTML and
 * follows its first link through the web view client, or presses back. The outcome reaches JS as a
 * pay-result event that nextPayResult reads. Requests and event logs kept by the backend are
 * checked along the way.
 */
package com.brilebex.paysdk.pay.mvp.web;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.internal.pay.config.NetConfigHolder;
import game.GamePayTest;
import game.GameScript;
import sdk.paysdk.net.NetConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web channels from the game's startPay: the pay backend stand-in gives the order's pay type,
 * the channel creates its order there and WebPayActivity opens the order's page; the page's end
 * (played by the test, as the web view runs no page here) or back reaches JS as an event.
 */
public class WebPayActivityTest extends GamePayTest {

    @Before
    public void clearRequests() {
        // Requests pile up across tests, so clearing them lets the contains checks see only this
        // test's requests.
        backend.requests.clear();
    }

    private static String order(String mid, String orderId, String channelId, String extra) {
        // extra is inserted right before the closing brace, so it must start with a comma or be
        // empty.
        return "{\"mid\":\"" + mid + "\",\"m_order_id\":\"" + orderId + "\",\"uid\":\"u1\",\"pay_amount\":\"10.00\","
                + "\"country\":\"in\",\"channel_id\":\"" + channelId + "\",\"return_url\":\"http://127.0.0.1/return\"" + extra + "}";
    }

    /** Plays the game's startPay; the web pay screen once it loaded a page, else null. */
    private static WebPayActivity pay(String orderJson) throws Exception {
        startPay(orderJson);
        // Waits up to 5000 ms for either a loaded page or a script sent to JS, the latter being
        // how a failed order ends; a timeout is not asserted.
        GameScript.settle(() -> page(GameScript.top()) != null || !Cocos2dxJavascriptJavaBridge.scripts().isEmpty(), 5000);
        // null when the top activity is not a web pay screen with a loaded page, as after a failed
        // order creation.
        return page(GameScript.top()) == null ? null : (WebPayActivity) GameScript.top();
    }

    private static String page(Activity activity) {
        return activity instanceof WebPayActivity ? shadowOf(((WebPayActivity) activity).webView).getLastLoadedUrl() : null;
    }

    /** The page's end: the web view follows the page's link back to the game. */
    private static void endPage(WebPayActivity screen) throws Exception {
        // The page is fetched over HTTP directly because the web view never loads it.
        String html = new String(new URL(page(screen)).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        // The first href is handed to the client's shouldOverrideUrlLoading as if the page had
        // navigated back to the game.
        shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, link.group(1));
    }

    @Test
    public void eachWebChannelPaysOnTheBackendsPageUnpaidUnlessPaid() throws Exception {
        // Each entry holds a channel id, the backend path that creates its order, and the channel
        // name expected in the launch log.
        String[][] channels = {{"c-web", "/web/beilypay_order", "beilypay_WEB"}, {"c-bmart", "/web/order", "bmartpay_WEB"}};
        // W-1 is left unpaid and ends with code 3; W-2 is paid at the backend first and ends with
        // code 0 and its amount.
        String[] events = {"{\"code\":3,\"order_id\":\"W-1\",\"err_msg\":\"unpaid\"}",
                "{\"code\":0,\"order_id\":\"W-2\",\"pay_amount\":\"10.00\"}"};
        for (int i = 0; i < channels.length; i++) {
            WebPayActivity screen = pay(order("M100", "W-" + (i + 1), channels[i][0], ""));
            assertTrue(backend.requests.toString(), backend.requests.toString().contains(channels[i][1] + " {"));
            JSONObject created = null;
            for (JSONObject order : backend.webOrders.values()) {
                // Takes the backend order whose outOrderNo matches this order id; a later match
                // replaces an earlier one.
                created = order.getString("outOrderNo").equals("W-" + (i + 1)) ? order : created;
            }
            assertEquals(created.getString("jumpUrl"), page(screen));
            // Logs arrive asynchronously, so the wait runs for up to 3000 ms until both events are
            // present.
            GameScript.settle(() -> backend.logs.values().toString().contains("pay_order_transaction")
                    && backend.logs.values().toString().contains("pay_web_launch"), 3000);
            String logs = backend.logs.values().toString();
            assertTrue(logs, logs.contains("\"event\":\"pay_web_launch\"") && logs.contains("\"pay_channel\":\"" + channels[i][2] + "\""));
            // Cleared so the next iteration checks only its own logs.
            backend.logs.clear();

            if (i == 1) {
                // Only the second channel's order is marked paid before its page ends.
                backend.pay(created.getString("orderId"));
            }
            endPage(screen);
            assertEquals(events[i], nextPayResult());
        }
    }

    @Test
    public void theChannelThatOpenedTheOrderPaysItWhenItsOptionListNamesNoWebPay() throws Exception {
        WebPayActivity screen = pay(order("M400", "N-1", "c-bmart", ""));
        // For this merchant the order is created on /web/order, and the page loaded is the
        // backend's /web/pay page.
        assertTrue(backend.requests.toString(), backend.requests.toString().contains("/web/order {") && page(screen).contains("/web/pay?"));
        GameScript.settle(() -> backend.logs.values().toString().contains("pay_order_transaction"), 3000);
        backend.logs.clear();
    }

    @Test
    public void backClosesThePageAsACancel() throws Exception {
        pay(order("M100", "X-1", "c-web", "")).onBackPressed();
        assertEquals("{\"code\":2,\"order_id\":\"X-1\"}", nextPayResult());
    }

    @Test
    public void aFailedOrderCreationReachesJsAsAnError() throws Exception {
        // Naming the pay type in the order skips the backend's choice; the unknown merchant's
        // creation fails with err_code 8 and its message.
        pay(order("M999", "F-1", "c", ",\"select_pay_type\":\"beilypay_WEB\""));
        assertEquals("{\"code\":1,\"order_id\":\"F-1\",\"err_code\":8,\"err_msg\":\"unknown merchant M999\"}", nextPayResult());

        // Replacing the net config sends the next order creation to another base URL; only the
        // start of the error, code 1 with err_code 5, is asserted.
        NetConfigHolder.netConfig = new NetConfig.Builder().baseUrl("http://127.0.0.1:9/").build();
        pay(order("M100", "F-2", "c", ",\"select_pay_type\":\"bmartpay_WEB\""));
        String error = nextPayResult();
        assertTrue(error, error.startsWith("{\"code\":1,\"order_id\":\"F-2\",\"err_code\":5,"));
    }
}
