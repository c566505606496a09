/*
 * Robolectric tests of the payu_WAP channel, built on GamePayTest. The first test queues outcomes
 * in PayUmoneyFlowManager, pays three orders from JS, and checks the JSON each one returns, the
 * parameters handed to the flow and the transaction params the backend received. It then pays a
 * further order through the native pay screen and the UPI screen. The second test calls
 * PayUPaymentImpl directly with activity results that carry no transaction.
 */
package k0.a.a.payu;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.brilebex.paysdk.pay.mvp.NativePayTest;
import com.brilebex.paysdk.pay.mvp.main.PayNativeActivity;
import com.cashfree.pg.ui.upi.CFUPIPaymentActivity;
import com.payumoney.core.d;
import com.payumoney.core.response.h;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cashfree.payment.ScreenSupport;
import core.internal.pay.PayTransaction;
import game.GamePayTest;
import game.GameScript;
import paycore.pay.order.impl.ResultCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payu_WAP channel: an order from the game's JS is created at the pay backend and paid in the
 * PayUmoney flow stand-in, and its result (PayU's response) is sent up and reaches JS, and a later
 * channel's result still comes back; results without a transaction.
 */
public class PayUChannelTest extends GamePayTest {

    /**
     * Every order shares merchant M300, amount 25.00 and channel c1; only the order id changes,
     * and it is checked below as the txnid.
     */
    private static String order(String orderId) {
        return "{\"mid\":\"M300\",\"m_order_id\":\"" + orderId + "\",\"uid\":\"u3\",\"pay_amount\":\"25.00\",\"country\":\"in\","
                + "\"channel_id\":\"c1\",\"order_name\":\"100 gems\",\"user_name\":\"Asha\",\"email\":\"asha@example.in\"}";
    }

    @Test
    public void anOrderFromJsIsPaidInPayUmoneyAndItsOutcomeReachesJs() throws Exception {
        // Each pair is an order id and the exact JSON JS must hear: code 1 with err_code 4 for a
        // failure, code 0 with the amount for a success, and code 2 with only the order id for a
        // cancel.
        String[][] outcomes = {
                {"U-1", "{\"code\":1,\"order_id\":\"U-1\",\"err_code\":4,\"err_msg\":\"PayUServiceImpl: callback Status:FAILED Msg: Transaction failed\"}"},
                {"U-2", "{\"code\":0,\"order_id\":\"U-2\",\"pay_amount\":\"25.00\"}"},
                {"U-3", "{\"code\":2,\"order_id\":\"U-3\"}"}};
        // Outcomes are queued by order id before paying; nothing is queued for U-1, which ends in
        // the failed result.
        PayUmoneyFlowManager.pay("U-2");
        PayUmoneyFlowManager.cancel("U-3");
        for (String[] outcome : outcomes) {
            startPay(order(outcome[0]));
            assertEquals(outcome[1], nextPayResult());
            // The flow activity appends each payment it receives, so the last entry belongs to the
            // order just paid.
            d.b paid = PayUmoneyFlowActivity.payments.get(PayUmoneyFlowActivity.payments.size() - 1);
            JSONObject created = backend.orders.get(outcome[0]);
            // The flow gets the order id as txnid, the amount, the key and merchant id for M300,
            // and as hash the signature the backend stored when the order was created.
            assertEquals(outcome[0] + " 25.00 pu-key-300 7300001 " + created.getString("signature"),
                    paid.params.get("txnid") + " " + paid.params.get("amount") + " " + paid.params.get("key") + " "
                            + paid.params.get("merchantId") + " " + paid.params.get("hash"));
        }
        // Transaction params reach the backend asynchronously, and all three orders, the failed
        // and the cancelled one included, must arrive.
        GameScript.settle(() -> backend.tranParams.size() >= 3, 3000);
        assertTrue(backend.tranParams.containsKey("U-1") && backend.tranParams.containsKey("U-3"));
        // The params for U-2 are JSON whose INTENT_EXTRA_TRANSACTION_RESPONSE field holds the
        // response as a JSON string, hence the double parse.
        JSONObject payuResponse = new JSONObject(new JSONObject(backend.tranParams.get("U-2"))
                .getString(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE));
        assertEquals("U-2 25.00 successful", payuResponse.getString("txnid") + " " + payuResponse.getString("amount")
                + " " + payuResponse.getString("status"));

        // A later order on the native pay screen, paid in a UPI app through the Cashfree screen, is taken too.
        NativePayTest.installUpiApp("com.phonepe.app", "PhonePe");
        // The gateway outcome is set to SUCCESS before paying, so the UPI screen ends in success.
        ScreenSupport.useGateway().outcome = "SUCCESS";
        startPay("{\"mid\":\"M100\",\"m_order_id\":\"N-1\",\"uid\":\"u3\",\"pay_amount\":\"100.00\",\"country\":\"in\","
                + "\"channel_id\":\"c-main\",\"phone_number\":\"9876543210\",\"user_name\":\"Asha\",\"email\":\"asha@example.in\"}");
        // Channel c-main on merchant M100 opens PayNativeActivity rather than the PayUmoney flow;
        // the test waits until that activity is on top.
        GameScript.settle(() -> GameScript.top() instanceof PayNativeActivity, 5000);
        PayNativeActivity home = (PayNativeActivity) GameScript.top();
        new ResultCallback.UpiPayRequest("com.phonepe.app", null).pay("N-1", null, home);
        // The wait also requires awaitingResult, so the result below is delivered to a screen that
        // is already waiting for it.
        GameScript.settle(() -> GameScript.top() instanceof CFUPIPaymentActivity
                && ((CFUPIPaymentActivity) GameScript.top()).awaitingResult, 5000);
        CFUPIPaymentActivity upi = (CFUPIPaymentActivity) GameScript.top();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause, result and resume are delivered in the order the platform uses when a user leaves
        // for another app and comes back.
        instrumentation.callActivityOnPause(upi);
        // PhonePe answers the pay link it was opened on.
        shadowOf(upi).receiveResult(new Intent(Intent.ACTION_VIEW, Uri.parse(upi.params.get("payLink")))
                .setClassName("com.phonepe.app", "com.phonepe.app.Pay"), Activity.RESULT_OK, new Intent().putExtra("response", "txnId=T-1&Status=SUCCESS"));
        instrumentation.callActivityOnResume(upi);
        // The completion page's title view marks the payment as done; pressing back then sends the
        // result to JS.
        GameScript.settle(() -> home.findViewById(paysdk.R.id.pay_complete_tv_title) != null, 5000);
        home.onBackPressed();
        // Only this order's success reaches JS, carrying its own amount of 100.00.
        assertEquals("{\"code\":0,\"order_id\":\"N-1\",\"pay_amount\":\"100.00\"}", nextPayResult());
    }

    @Test
    public void payUResultsWithoutATransactionAreErrors() throws Exception {
        ComponentActivity screen = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        PayTransaction session = session(screen, order("V-1"), results);
        PayUPaymentImpl payer = new PayUPaymentImpl(screen, session);
        payer.placeOrder(session.order, new paycore.pay.order.impl.ResultCallback.SimplePayRequest());
        // The results below are fed only once placeOrder has set payuService.
        GameScript.settle(() -> payer.payuService != null, 3000);

        // A RESULT_OK whose ResultModel wraps only a message gives error 4 with that message, and
        // a RESULT_CANCELED with null data gives error 7.
        payer.onActivityResult(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT, Activity.RESULT_OK,
                new Intent().putExtra("result", new ResultModel(new h("The payment has no hash"))));
        payer.onActivityResult(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT, Activity.RESULT_CANCELED, null);
        assertEquals("[error 4 PayUServiceImpl: callback msg The payment has no hash, "
                + "error 7 PayUServiceImpl: callback PayUResponse error.]", results.toString());
    }
}
