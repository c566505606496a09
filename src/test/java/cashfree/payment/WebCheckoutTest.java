/*
 * Drives CFPaymentActivity, the web checkout, against the gateway. Each test starts it through
 * PaymentLauncher and waits until the page's action template has arrived. It then submits the
 * form, makes the bridge calls the page would make, or fires WebViewClient callbacks. The checks
 * cover the result code and txStatus, the OTP sheet filled from an SMS through the user-consent
 * prompt, a bank customer id kept across orders, the back confirmation, the answer to a repeated
 * order, and how visited and overridden URLs are handled.
 */
package cashfree.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import java.util.Map;

import host.gateway.CashfreeGateway;
import resources.checkout.web.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebCheckoutTest extends ScreenSupport {

    private CFPaymentActivity openCheckout(String orderId) throws Exception {
        return openCheckout(order(orderId));
    }

    private CFPaymentActivity openCheckout(Map<String, String> order) throws Exception {
        // The token is derived from the order id, e.g. "ORD1" gives "TOKEN-ORD1", which the first
        // test reads back as the posted tokenData.
        PaymentLauncher.getInstance().startWithColors(caller, order, "TOKEN-" + order.get("orderId"), "TEST", "#112233", "#FFFFFF");
        CFPaymentActivity screen = launched(CFPaymentActivity.class).get();
        // The template arrives from a background request, and the form cannot be submitted until
        // it is non-empty.
        waitFor(() -> screen.webView.actionTemplate.length() > 0);
        return screen;
    }

    /** The page asks for a 6-digit OTP with a 3 s countdown; the payer allows sharing this SMS. */
    private static void smsArrives(CFPaymentActivity screen, String sms) throws Exception {
        // Bridge call with a 6-digit length and 3 s countdown; the 200 ms idle lets the sheet come
        // up before otpShowing is checked.
        CashfreeGateway.callPage(screen.webView, "SMSBridge", "showOtpUi", 6, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.otpShowing);

        Intent consent = new Intent("com.google.android.gms.auth.api.phone.USER_CONSENT");
        Intent smsRetrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent);
        // Play services' broadcast reaches the receiver with the activity that registered it, as
        // Android hands it (Robolectric would hand the bare ContextImpl).
        for (ShadowApplication.Wrapper registered : shadowOf(screen.getApplication()).getRegisteredReceivers()) {
            if (registered.intentFilter.hasAction(SmsRetriever.SMS_RETRIEVED_ACTION)) {
                registered.broadcastReceiver.onReceive(screen, smsRetrieved);
            }
        }
        // The receiver must start the consent prompt for request 1021; replying RESULT_OK with the
        // SMS text stands for the payer allowing it.
        ShadowActivity.IntentForResult prompt = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1021, prompt.requestCode);
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms));
    }

    @Test
    public void checkoutPageResultComesBackAndEventsAreUploaded() throws Exception {
        CFPaymentActivity unpaid = openCheckout("ORD1");
        assertEquals("\u20b9 100", ((TextView) unpaid.findViewById(R.id.amountTV)).getText().toString());
        // No outcome has been set on the gateway yet, so this submission comes back cancelled with
        // FAILED.
        Map<String, String> form = gateway.submitCheckout(unpaid.webView);
        // The stage "TEST" selects the test endpoint string as the form's action.
        assertEquals(unpaid.getString(R.string.endpoint_test), form.get("action"));
        assertEquals("TOKEN-ORD1", form.get("tokenData"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unpaid).getResultCode());
        assertEquals("FAILED", txStatus(unpaid));

        // The outcome stays on the gateway for every later submission in this test.
        gateway.outcome = "SUCCESS";
        CFPaymentActivity paid = openCheckout("ORD2");
        gateway.submitCheckout(paid.webView);
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertEquals("SUCCESS", txStatus(paid));
        // Events are uploaded in the background, so the test waits for a log whose eventLog
        // contains "SUCCESS".
        waitFor(() -> gateway.logs.stream().anyMatch(log -> String.valueOf(log.get("eventLog")).contains("\"SUCCESS\"")));
    }

    @Test
    public void aRefusedTemplateIsNotAskedAgainAndTheFormLoads() throws Exception {
        // The gateway refuses requests with this message; the count of 1 shows the /sdk-util-js
        // template is requested once and not retried, yet the form still loads through
        // loadDataWithBaseURL.
        gateway.refusal = "Service unavailable";
        PaymentLauncher.getInstance().startWithColors(caller, order("ORD9"), "TOKEN-ORD9", "TEST", "#112233", "#FFFFFF");
        CFPaymentActivity screen = launched(CFPaymentActivity.class).get();
        waitFor(() -> shadowOf(screen.webView).getLastLoadDataWithBaseURL() != null);
        assertEquals(1, gateway.refused.stream().filter(path -> path.endsWith("/sdk-util-js")).count());
    }

    @Test
    public void otpSheetFillsTheOtpFromAnSms() throws Exception {
        CFPaymentActivity screen = openCheckout("ORD3");
        // Only the six-digit run becomes the OTP: 482913 is taken, and the eight-digit 55512345 is
        // skipped.
        smsArrives(screen, "Your OTP is 482913 for txn 55512345");
        assertEquals("482913", screen.otpFragment.otpText.getText().toString());

        // Idling 4 s runs past the 3 s countdown, after which the OTP is handed to the page
        // through handleOTP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("handleOTP(\"482913\")", shadowOf(screen.webView).getLastEvaluatedJavascript());

        // The payer dismisses the sheet during the countdown, then confirms leaving the bank page.
        Map<String, String> order = order("ORD9");
        order.put("paymentOption", "");
        screen = openCheckout(order);
        // On a bank page the back press asks for confirmation, so the dialog below exists.
        CashfreeGateway.navigate(screen.webView, "https://bank.example/acs");
        smsArrives(screen, "Your OTP is 731904 for txn 55512345");
        screen.otpFragment.dismiss();
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Dismissing the sheet during the countdown means no handleOTP is evaluated, even after
        // the 4 s have passed.
        assertFalse(shadowOf(screen.webView).getLastEvaluatedJavascript().contains("handleOTP"));
    }

    @Test
    public void customerIdIsRestoredOnTheBankPage() throws Exception {
        CFPaymentActivity first = openCheckout("ORD4");
        CashfreeGateway.navigate(first.webView, "https://bank.example/netbanking/login");
        CashfreeGateway.callPage(first.webView, "SMSBridge", "showOtpUi", 6, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        CashfreeGateway.callPage(first.webView, "NBBridge", "showCustIdUI", "Customer ID");
        shadowOf(Looper.getMainLooper()).idle();
        // The value typed for the first order, "CUST42", is kept once login is triggered and the
        // checkout is submitted.
        CashfreeGateway.callPage(first.webView, "NBBridge", "onCustIDValueChange", "CUST42");
        CashfreeGateway.callPage(first.webView, "NBBridge", "loginTriggered");
        gateway.submitCheckout(first.webView);

        CFPaymentActivity second = openCheckout("ORD5");
        CashfreeGateway.navigate(second.webView, "https://bank.example/netbanking/password");
        CashfreeGateway.callPage(second.webView, "NBBridge", "showCustIdUI", "Customer ID");
        shadowOf(Looper.getMainLooper()).idle();
        // On the next order the kept id is passed back with the current URL, whose slashes come
        // escaped as \/.
        assertEquals(" handleCustId(\"CUST42\", \"https:\\/\\/bank.example\\/netbanking\\/password\");",
                shadowOf(second.webView).getLastEvaluatedJavascript());
        assertNotNull(second.getSupportFragmentManager().findFragmentByTag("CustIdFragment"));

        // Leaving for a page outside the login steps removes the customer-id fragment.
        CashfreeGateway.navigate(second.webView, "https://bank.example/netbanking/home");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("CustIdFragment"));
    }

    @Test
    public void backAsksBeforeCancelling() throws Exception {
        CFPaymentActivity screen = openCheckout("ORD6");
        screen.onBackPressed();
        // The back press alone sets no result; only the positive button cancels with CANCELLED.
        assertNull(txStatus(screen));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals("CANCELLED", txStatus(screen));
    }

    @Test
    public void aRepeatedOrderIsAnsweredPending() throws Exception {
        openCheckout("ORD7");
        // A second launch with the same order id ORD7 is answered at once with RESULT_OK and
        // PENDING.
        PaymentLauncher.getInstance().startWithColors(caller, order("ORD7"), "TOKEN-ORD7", "TEST", "#112233", "#FFFFFF");
        CFPaymentActivity again = launched(CFPaymentActivity.class).get();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("PENDING", txStatus(again));
    }

    @Test
    public void checkoutClientChecksActionsOffTheGatewayAndLoadsLinksOnceOverHttps() throws Exception {
        CFPaymentActivity screen = openCheckout("ORD8");
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        // For a bank URL the client evaluates checkAction with that URL; for a gateway URL it
        // evaluates nothing new, so the last script is unchanged.
        client.doUpdateVisitedHistory(screen.webView, "https://bank.example/acs", false);
        String bankCheck = shadowOf(screen.webView).getLastEvaluatedJavascript();
        assertEquals("function checkAction(url) {} checkAction('https://bank.example/acs');", bankCheck);
        client.doUpdateVisitedHistory(screen.webView, "https://www.gateway.example/pay", false);
        assertEquals(bankCheck, shadowOf(screen.webView).getLastEvaluatedJavascript());

        // An http link is taken over (true) and reloaded over https, with the gateway's origin as
        // Referer.
        assertTrue(client.shouldOverrideUrlLoading(screen.webView, "http://bank.example/next"));
        assertEquals("https://bank.example/next", shadowOf(screen.webView).getLastLoadedUrl());
        assertEquals("https://www.gateway.example/", shadowOf(screen.webView).getLastAdditionalHttpHeaders().get("Referer"));
    }
}
