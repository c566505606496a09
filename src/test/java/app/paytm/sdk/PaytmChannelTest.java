/*
 * Runs the paytm_WAP channel against the test pay backend and a Paytm server that are started once
 * for the class. Orders enter either through GamePayTest's startPay or through a PayTransaction
 * session registered for their id. TransactionManager records every PaytmOrder it starts and can
 * be told in advance how an order ends. The backend keeps created orders and the transaction
 * params posted for them, and results collects what each session reports. Each test gets a fresh
 * ComponentActivity.
 */
package app.paytm.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.model.PaymentOptionInfo;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.TransactionManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.internal.pay.PayTransaction;
import game.GamePayTest;
import game.GameScript;
import p.paysdk.PayService;
import paycore.pay.order.impl.ResultCallback;
import paytm.PaytmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paytm_WAP channel: an order from the game's JS is created at the pay backend and paid in the
 * Paytm SDK stand-ins, and its result reaches JS; the rules of its wallets and result codes.
 */
public class PaytmChannelTest extends GamePayTest {
    /**
     * Shared by every test; fetches records each payment fetch as "mid orderId token".
     */
    private static PaytmServer paytm;
    private final List<String> results = new ArrayList<>();
    private ComponentActivity screen;

    @BeforeClass
    public static void startPaytm() throws Exception {
        paytm = new PaytmServer(backend);
        // Published before any test, so channel code that reads paytm.server reaches this server.
        System.setProperty("paytm.server", paytm.url());
    }

    @AfterClass
    public static void stopPaytm() {
        paytm.stop();
    }

    @Before
    public void setUp() {
        // A new activity per test keeps queued started activities from one test out of the next.
        screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    private static String order(String orderId) {
        // Every order has mid M100 and amount 10.00, so each assertion can expect those values.
        return "{\"mid\":\"M100\",\"m_order_id\":\"" + orderId + "\",\"uid\":\"u1\",\"pay_amount\":\"10.00\","
                + "\"country\":\"in\",\"channel_id\":\"c-paytm\",\"phone_number\":\"9876543210\"}";
    }

    @Test
    public void anOrderFromJsIsPaidInPaytmAndItsOutcomeReachesJs() throws Exception {
        // Each row pairs an order id with the JSON expected at JS. P-1, marked neither way, fails
        // with err_code 4. P-2, marked paid, succeeds with its amount. P-3, backed out, reports
        // code 2.
        String[][] outcomes = {
                {"P-1", "{\"code\":1,\"order_id\":\"P-1\",\"err_code\":4,\"err_msg\":\"Transaction not paid\"}"},
                {"P-2", "{\"code\":0,\"order_id\":\"P-2\",\"pay_amount\":\"10.00\"}"},
                {"P-3", "{\"code\":2,\"order_id\":\"P-3\"}"}};
        // Outcomes are set before the loop, so each order's end is fixed by the time it is paid.
        TransactionManager.pay("P-2");
        TransactionManager.backOut("P-3");
        for (String[] outcome : outcomes) {
            startPay(order(outcome[0]));
            assertEquals(outcome[1], nextPayResult());
            // The last started order is the one just paid, because the orders run one after
            // another.
            PaytmOrder paid = TransactionManager.started.get(TransactionManager.started.size() - 1);
            JSONObject created = backend.orders.get(outcome[0]);
            // The order reaches Paytm with mid PTM100 rather than the order's M100, and with the
            // token the backend created for it.
            assertEquals(outcome[0] + " PTM100 10.00 " + created.getString("token"),
                    paid.orderId + " " + paid.mid + " " + paid.amount + " " + paid.txnToken);
        }
        // Posting the transaction params runs apart from the result sent to JS, so the test waits
        // up to 3 s for all three.
        GameScript.settle(() -> backend.tranParams.size() >= 3, 3000);
        assertTrue(backend.tranParams.get("P-1").contains("TXN_FAILURE"));
        assertTrue(backend.tranParams.get("P-2").contains("TXN_SUCCESS"));
        // A backed-out order posts only the cancel message.
        assertEquals("{\"RESPMSG\":\"Cancel\"}", backend.tranParams.get("P-3"));
    }

    /** A pay screen's session for the order, paying the option's request through paytm_WAP. */
    private PayTransaction session(Activity activity, String orderId) {
        // Builds the base session with results as the collector of every outcome.
        PayTransaction session = session(activity, order(orderId), results);
        // Every option is mapped to paytm_WAP under "all", so whatever the request pays, it goes
        // through this channel.
        for (PaymentOption option : PaymentOption.values()) {
            session.order.putExtPayType(new PaymentOptionInfo(option, "all"), "paytm_WAP");
        }
        // Registered under the order id, so a pay request for that id finds this session.
        PayService.getInstance().registerSession(orderId, session, session.order, 99);
        return session;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 5 s, longer than the 3 s used for the backend above.
        GameScript.settle(done, 5000);
    }

    @Test
    public void aUpiPaymentOpensTheChosenUpiApp() throws Exception {
        ComponentName upiApp = new ComponentName("in.upi.app", "in.upi.app.PayActivity");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(upiApp);
        // The activity must answer upi: view intents, or the UPI request cannot resolve it.
        IntentFilter upi = new IntentFilter(Intent.ACTION_VIEW);
        upi.addCategory(Intent.CATEGORY_DEFAULT);
        upi.addDataScheme("upi");
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(upiApp, upi);
        session(screen, "U-1");

        // Pays U-1 through that app's package, with no extra data.
        new ResultCallback.UpiPayRequest("in.upi.app", null).pay("U-1", null, screen);
        ShadowActivity shadow = shadowOf(screen);
        // The app is started only after the payment fetch, so the test waits for it.
        await(() -> shadow.peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(upiApp, started.intent.getComponent());
        // The link carries PTM100 as payee and name, the order id as reference, and the amount in
        // INR.
        assertEquals("upi://pay?pa=PTM100&pn=PTM100&tr=U-1&am=10.00&cu=INR", started.intent.getDataString());
        // Shows that the channel fetched the payment from the Paytm server with the token the
        // backend created.
        assertTrue(paytm.fetches.contains("PTM100 U-1 " + backend.orders.get("U-1").getString("token")));
    }

    @Test
    public void onlyThePaytmWalletIsPaidAndCardsAndNetBankingAreRefused() throws Exception {
        session(screen, "W-1");
        // Four requests for W-1: the Paytm wallet, another wallet, a card and net banking.
        ResultCallback[] requests = {
                new ResultCallback.OptionPayRequest("Paytm", "1006", PaymentOption.WALLETS, null, null),
                new ResultCallback.OptionPayRequest("Google Pay", "1009", PaymentOption.WALLETS, null, null),
                new ResultCallback.CardPayRequest("4111111111111111", "12", "30", "A", "123"),
                new ResultCallback.OptionPayRequest("HDFC", "HDFC", PaymentOption.NET_BANKING, null, null)};
        // Counted first, so only the SDK starts made by this test are compared.
        int started = TransactionManager.started.size();
        for (ResultCallback request : requests) {
            int before = results.size();
            request.pay("W-1", null, screen);
            // Each request must report before the next one is sent, so results stays in request
            // order.
            await(() -> results.size() > before);
        }
        // Only the Paytm wallet starts the SDK; the other three are refused before it.
        assertEquals(started + 1, TransactionManager.started.size());
        // The wallet run ends in error 4 because W-1 was never marked paid, and every refusal uses
        // code 6.
        assertEquals("[error 4 Transaction not paid, error 6 PaytmServiceImpl. err WALLETS is not support.Google Pay, "
                + "error 6 PayOrderImpl the paytm not support card, error 6 PaytmServiceImpl. err paymentFlow is null.]",
                results.toString());
    }

    @Test
    public void paytmResultCodesMapToSuccessPendingFailureAndCancel() throws Exception {
        PayTransaction session = session(screen, "R-1");
        // Drives PaytmOrderImpl directly, feeding it the activity results that the Paytm screen's
        // return would bring.
        PaytmOrderImpl payer = new PaytmOrderImpl(screen, session);
        payer.placeOrder(session.order, new ResultCallback.SimplePayRequest());
        // Waits until placing the order has set payImpl, whose transaction callback the second
        // half calls.
        await(() -> payer.payImpl != null);
        String[] responses = {"{\"RESPCODE\":\"01\"}", "{\"RESPCODE\":\"400\",\"RESPMSG\":\"bank busy\"}",
                "{\"RESPCODE\":\"402\",\"RESPMSG\":\"in progress\"}", "{\"RESPCODE\":\"227\",\"RESPMSG\":\"declined\"}", "{"};
        for (String response : responses) {
            // Every reply uses request code 9919 and RESULT_OK, and only the response extra
            // varies.
            payer.onActivityResult(9919, Activity.RESULT_OK, new Intent().putExtra("response", response));
        }
        payer.onActivityResult(9919, Activity.RESULT_OK,
                new Intent().putExtra("nativeSdkForMerchantMessage", "onBackPressedCancelTransaction"));
        payer.onActivityResult(9919, Activity.RESULT_CANCELED, null);
        // As asserted: 01 succeeds; 400 and 402 fail with their message; another code gives error
        // 4 with its code and message; unparsable JSON gives error 7; the back-press message
        // cancels; and a cancelled result with no data gives error 7.
        assertEquals("[success, failed bank busy, failed in progress, error 4 code:227, status:declined, "
                + "error 7 PaytmServiceImpl: callback paytmResponse error, cancel, error 7 PaytmServiceImpl: callback data error]",
                results.toString());

        // The Paytm SDK's transaction response: two without a JSON object, one without a message.
        results.clear();
        // The first two texts hold no JSON object, and the third has a status but no message, so
        // its status becomes the error text.
        for (String response : new String[] {"", "Payment failed", "{\"STATUS\":\"TXN_FAILURE\"}"}) {
            Bundle bundle = new Bundle();
            bundle.putString("response", response);
            payer.payImpl.transactionCallback.onTransactionResponse(bundle);
        }
        assertEquals("[error 4 PaytmServiceImpl: response has no status fields, error 4 PaytmServiceImpl: response has no status fields, "
                + "error 4 TXN_FAILURE]", results.toString());
    }
}
