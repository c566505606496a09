/*
 * Runs the cashfree channel from the native pay flow. Each test builds an order with payOrder and
 * picks a way to pay on the native screens. It then checks the params of the Cashfree screen that
 * was started, or submits the gateway's form and follows the outcome to the result title, the
 * backend's tranParams and the JS event. The last two tests call CashfreePayOrder and
 * CashfreePaymentService directly. Installed UPI apps, PaymentsClient.readyToPay and
 * gateway.outcome are set inside a test before the steps that depend on them.
 */
package com.brilebex.paysdk.pay.mvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.mvp.card.CardActivity;
import com.brilebex.paysdk.pay.mvp.card.option.CardOptionActivity;
import com.brilebex.paysdk.pay.mvp.main.PayNativeActivity;
import com.brilebex.paysdk.pay.mvp.netbanking.NetBankingActivity;
import com.brilebex.paysdk.pay.mvp.upi.UpiClientActivity;
import com.cashfree.pg.ui.amazonpay.AmazonPayActivity;
import com.cashfree.pg.ui.gpay.GooglePayActivity;
import com.cashfree.pg.ui.upi.CFUPIPaymentActivity;
import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;
import com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.cashfree.CashfreePayOrder;
import app.cashfree.CashfreePaymentService;
import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.PayManager;
import app.pay.core.api.util.CompletionCallback;
import app.payment.PaymentActivity;
import host.gateway.CashfreeGateway;
import p.paysdk.PaySdk;
import paycore.pay.order.impl.ResultCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cashfree_WAP channel from the game's startPay: its payer creates the order at the pay backend
 * stand-in and starts the Cashfree screen of each way to pay with the order's token; the gateway
 * stand-in's outcome comes back through the session to the native result screen and to JS.
 */
public class CashfreePayTest extends NativeFlow {
    private PayNativeActivity order(String mid, String orderId, String extra) throws Exception {
        // The JSON is built by concatenation, so extra is spliced in raw and must begin with a
        // comma, e.g. ",\"select_pay_type\":\"cashfree_WAP\"".
        return payOrder("{\"mid\":\"" + mid + "\",\"m_order_id\":\"" + orderId + "\",\"uid\":\"u-42\",\"pay_amount\":\"100.00\","
                + "\"country\":\"in\",\"channel_id\":\"c-main\",\"phone_number\":\"9876543210\",\"user_name\":\"Asha\","
                + "\"email\":\"asha@example.in\"" + extra + "}");
    }

    /** The Cashfree screen the payer started, paying the backend's order with its token and the given values. */
    private PaymentActivity started(Class<? extends PaymentActivity> type, String... keyValues) throws Exception {
        PaymentActivity screen = open(type);
        String orderId = screen.params.get("orderId");
        // Every screen must carry the token the backend stored for its order id, and the amount as
        // the string "100.00".
        assertEquals(backend.cashfreeOrders.get(orderId).getString("token"), screen.params.get("tokenData"));
        assertEquals("100.00", screen.params.get("orderAmount"));
        // keyValues is read as name/value pairs; an odd count throws, and a null value asserts the
        // param is absent.
        for (int i = 0; i < keyValues.length; i += 2) {
            assertEquals(orderId + " " + keyValues[i], keyValues[i + 1], screen.params.get(keyValues[i]));
        }
        return screen;
    }

    /** The user leaves the Cashfree screen, then the native one. */
    private static void leave(PaymentActivity screen, PayNativeActivity home) {
        // Both screens are closed, so the next order starts on a fresh native screen.
        screen.cancelPayment();
        home.finish();
    }

    private CardActivity cardForm(PayNativeActivity home, String card) throws Exception {
        tap(home, "Cards");
        final CardOptionActivity cards = open(CardOptionActivity.class);
        // Waits until the card list has more than two rows before tapping by label.
        settle(() -> rows(cards).size() > 2);
        tap(cards, card);
        return open(CardActivity.class);
    }

    @Test
    public void eachWayToPayStartsItsCashfreeScreenWithTheOrdersToken() throws Exception {
        // Two UPI apps are installed, so Paytm can be picked from the app list and PhonePe from
        // the home screen.
        NativePayTest.installUpiApp("com.phonepe.app", "PhonePe");
        NativePayTest.installUpiApp("net.one97.paytm", "Paytm");
        // Google Pay is offered only when the client is ready to pay; see the last test.
        PaymentsClient.readyToPay = true;

        PayNativeActivity home = order("M100", "K-1", "");
        CardActivity form = cardForm(home, "Add a new card");
        form.cardNumberView.setText("4111 1111 1111 1111");
        form.cardNameEdit.setText("Asha");
        form.expiryView.setText("12/30");
        form.cvvEdit.setText("123");
        form.saveButton.performClick();
        // The spaced number reaches the form without spaces, and expiry "12/30" is split into
        // month "12" and year "30".
        leave(started(CFPaymentActivity.class, "paymentOption", "card", "card_number", "4111111111111111",
                "card_expiryMonth", "12", "card_expiryYear", "30"), home);

        home = order("M100", "K-2", "");
        form = cardForm(home, "4111 XXXX XXXX 1111");
        form.cvvEdit.setText("123");
        form.saveButton.performClick();
        // Picking the masked saved card sends savedCard with card_id "card-1" instead of a number.
        leave(started(CFPaymentActivity.class, "paymentOption", "savedCard", "card_id", "card-1"), home);

        home = order("M100", "K-3", "");
        tap(home, "UPI apps");
        final UpiClientActivity apps = open(UpiClientActivity.class);
        settle(() -> rows(apps).contains("Paytm"));
        tap(apps, "Paytm");
        leave(started(CFUPIPaymentActivity.class, "paymentModes", "upi", "upiClientPackage", "net.one97.paytm"), home);

        home = order("M100", "K-4", "");
        tap(home, "PhonePe");
        leave(started(CFUPIPaymentActivity.class, "upiClientPackage", "com.phonepe.app"), home);

        home = order("M100", "K-5", "");
        tap(home, "Net banking");
        final NetBankingActivity banks = open(NetBankingActivity.class);
        settle(() -> rows(banks).size() > 0);
        tap(banks, "ICICI Bank");
        // ICICI Bank is sent as paymentCode 3022; the outcome test picks HDFC Bank, 3021.
        leave(started(CFPaymentActivity.class, "paymentOption", "nb", "paymentCode", "3022"), home);

        // Kept in a final local because the settle lambda reads it.
        final PayNativeActivity wallets = order("M100", "K-6", "");
        settle(() -> rows(wallets).contains("Google Pay"));
        tap(wallets, "Google Pay");
        leave(started(GooglePayActivity.class, "paymentMode", "gpay"), wallets);

        home = order("M100", "K-7", "");
        tap(home, "Amazon Pay");
        leave(started(AmazonPayActivity.class, "paymentCode", "amazonpay"), home);

        // The hosted checkout pays an order whose pay type is preselected and lists no options.
        home = order("M400", "K-8", ",\"select_pay_type\":\"cashfree_WAP\"");
        // The preselected pay type opens the hosted checkout with no paymentOption; appId comes
        // from merchant M400.
        new ResultCallback.SimplePayRequest().pay("K-8", null, home);
        leave(started(CFPaymentActivity.class, "appId", "CF-APP-400", "paymentOption", null, "customerEmail", "asha@example.in"), home);

        // An order whose backend's option list names no wallet is paid by the channel that opened it.
        home = order("M400", "K-9", "");
        tap(home, "Amazon Pay");
        leave(started(AmazonPayActivity.class, "appId", "CF-APP-400", "paymentCode", "amazonpay"), home);
    }

    @Test
    public void eachOutcomeOfTheGatewayReachesTheResultScreenAndJs() throws Exception {
        // Each row holds the gateway outcome to set (null keeps the gateway's current one), the
        // expected result title and the JS payload; the outcome also stays set for the later rows.
        String[][] outcomes = {
                {null, "Payment failed", "{\"code\":1,\"order_id\":\"Z-0\",\"err_code\":4,\"err_msg\":\"Payment not made\"}"},
                {"SUCCESS", "Payment successful", "{\"code\":0,\"order_id\":\"Z-1\",\"pay_amount\":\"100.00\"}"},
                {"CANCELLED", "Payment pending", "{\"code\":2,\"order_id\":\"Z-2\"}"},
                {"PENDING", "Payment failed", "{\"code\":3,\"order_id\":\"Z-3\",\"err_msg\":\"Payment not made\"}"}};
        for (int i = 0; i < outcomes.length; i++) {
            if (outcomes[i][0] != null) {
                gateway.outcome = outcomes[i][0];
            }
            final PayNativeActivity home = order("M100", "Z-" + i, "");
            tap(home, "HDFC Bank");
            final CFPaymentActivity checkout = (CFPaymentActivity) started(CFPaymentActivity.class, "paymentCode", "3021");
            final String cashfreeOrder = checkout.params.get("orderId");
            settle(() -> checkout.webView.actionTemplate.length() > 0);
            gateway.submitCheckout(checkout.webView);
            // The result screen is filled after the background result, so the test waits for its
            // title view.
            settle(() -> home.findViewById(paysdk.R.id.pay_complete_tv_title) != null);
            assertEquals(outcomes[i][1], ((TextView) home.findViewById(paysdk.R.id.pay_complete_tv_title)).getText().toString());
            settle(() -> backend.tranParams.containsKey(cashfreeOrder));
            String sentUp = backend.tranParams.get(cashfreeOrder);
            // The txStatus sent to the backend must be the gateway's outcome as it stands.
            assertTrue(sentUp, sentUp.contains("\"txStatus\":\"" + gateway.outcome + "\""));

            // Counting scripts before the back press makes the wait below hold out for a new
            // script, not an older one.
            int events = Cocos2dxJavascriptJavaBridge.scripts().size();
            home.onBackPressed();
            settle(() -> Cocos2dxJavascriptJavaBridge.scripts().size() > events);
            assertEquals("cc.game.emit(\"FFPayEvent.OnPayResultCallaback\", " + outcomes[i][2] + ");", lastJs());
        }
    }

    @Test
    public void theNextOrderOfAnotherCustomerCarriesNoCardOfTheLastOne() throws Exception {
        final PayNativeActivity first = order("M100", "N-1", "");
        CardActivity form = cardForm(first, "4111 XXXX XXXX 1111");
        form.cvvEdit.setText("123");
        form.saveButton.performClick();
        // The first customer pays with saved card card-1, which the next order must not inherit.
        final CFPaymentActivity paid = (CFPaymentActivity) started(CFPaymentActivity.class, "card_id", "card-1");
        settle(() -> paid.webView.actionTemplate.length() > 0);
        gateway.submitCheckout(paid.webView);
        settle(() -> first.findViewById(paysdk.R.id.pay_complete_tv_title) != null);
        first.onBackPressed();
        settle(() -> lastJs() != null);

        PayNativeActivity home = payOrder("{\"mid\":\"M100\",\"m_order_id\":\"N-2\",\"uid\":\"u-9\",\"pay_amount\":\"100.00\","
                + "\"country\":\"in\",\"channel_id\":\"c-main\",\"phone_number\":\"9000000002\",\"user_name\":\"Meera\","
                + "\"email\":\"meera@example.in\"}");
        tap(home, "Cards");
        final CardOptionActivity cards = open(CardOptionActivity.class);
        settle(() -> rows(cards).contains("Add a new card"));
        // Both rows must appear for the new customer, and the last customer's card must not be
        // among them.
        assertEquals(Arrays.asList("Saved cards", "Add a new card"), rows(cards));
        tap(cards, "Add a new card");
        form = open(CardActivity.class);
        form.cardNumberView.setText("5555 5555 5555 4444");
        form.cardNameEdit.setText("Meera");
        form.expiryView.setText("11/31");
        form.cvvEdit.setText("456");
        // The form takes the user a while: a tap within half a second of the last one is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.saveButton.performClick();
        final CFPaymentActivity next = (CFPaymentActivity) started(CFPaymentActivity.class, "customerPhone", "9000000002");
        settle(() -> next.webView.actionTemplate.length() > 0);
        // What the page actually posted, read after the template has arrived.
        Map<String, String> posted = CashfreeGateway.postedForm(next.webView);
        assertEquals("5555555555554444", posted.get("card_number"));
        // The posted form carries the new number and no card_id, so the earlier saved card did not
        // leak into it.
        assertFalse(posted.toString(), posted.containsKey("card_id"));
    }

    @Test
    public void theScreensStatusMapsToTheSessionsResult() {
        final List<String> results = new ArrayList<>();
        // Records each session callback as a string, so the whole mapping is checked by a single
        // list comparison.
        class Session implements PayCallback, PayManager.ErrorCallback {
            public void onError(PayError error) {
                results.add("error " + error.getCode() + " " + error.getMsg());
            }

            public void onSuccess() {
                results.add("success");
            }

            public void onCancel() {
                results.add("cancel");
            }

            public void onPending(String msg) {
                results.add("pending " + msg);
            }
        }
        CashfreePayOrder payer = new CashfreePayOrder(null, new Session());
        // A lowercase "success" still maps to success; "Flagged" becomes pending; an unknown
        // "VOID" becomes error 7 naming the status.
        for (String status : new String[]{"success", "Flagged", "VOID"}) {
            payer.onActivityResult(9919, Activity.RESULT_OK, new Intent().putExtra("txStatus", status));
        }
        payer.onActivityResult(9919, Activity.RESULT_CANCELED, null);
        // Another request code is ignored: the list holds four entries for five calls.
        payer.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("txStatus", "SUCCESS"));
        assertEquals(Arrays.asList("success", "pending transaction pending.", "error 7 unknown err. :VOID",
                "error 7 PayCashFreeOrder. onActivityResult data is null."), results);
    }

    @Test
    public void theChannelPaysCardsUpiBanksAndItsWalletsWithGooglePayOnlyWhenReady() {
        CashfreePaymentService channel = new CashfreePaymentService();
        assertTrue(channel.isAvailable());
        for (PaymentOption option : PaymentOption.values()) {
            // Only the first four enum constants are supported, so reordering PaymentOption would
            // change this check.
            assertEquals(option.name(), option.ordinal() < 4, channel.isOptionSupported(option));
        }
        // Wallet code 1007 is accepted and 1010 is not; the same 1007 is refused under net
        // banking.
        assertTrue(channel.supportsOptionCode(PaymentOption.WALLETS, "1007"));
        assertFalse(channel.supportsOptionCode(PaymentOption.WALLETS, "1010"));
        assertFalse(channel.supportsOptionCode(PaymentOption.NET_BANKING, "1007"));

        final List<String> answers = new ArrayList<>();
        CompletionCallback callback = new CompletionCallback() {
            public void onComplete() {
                answers.add("pay");
            }

            public void onAlternative() {
                answers.add("other");
            }
        };
        // While readyToPay is false, 1009 answers onAlternative, and only after the looper runs;
        // 1007 answers pay, and so does 1009 once ready, giving other, pay, pay.
        channel.prepare(PaySdk.getApplication(), PaymentOption.WALLETS, "1009", callback);
        shadowOf(Looper.getMainLooper()).idle();
        channel.prepare(PaySdk.getApplication(), PaymentOption.WALLETS, "1007", callback);
        PaymentsClient.readyToPay = true;
        channel.prepare(PaySdk.getApplication(), PaymentOption.WALLETS, "1009", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("other", "pay", "pay"), answers);
    }
}
