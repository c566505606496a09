/*
 * Each test plays a host app. It builds a post-data string, hands it to UpiWrapper.makePayment in
 * a Bundle, and follows the SDK's payment screen through a UPI app started for result. It then
 * answers that app and waits while the main looper and its clock run. The host's callbacks are
 * captured as text through an InvocationHandler and matched by assertEvent. The server object is
 * created once for the class and shared, so setUp resets its switches and the SDK's singleton
 * state, and tearDown destroys every payment screen started.
 */
package com.payu.upisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.widgets.PayUProgressDialog;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.upi.IValidityCheck;
import com.payu.upisdk.upi.UpiResultHandler;
import com.payu.upisdk.upiintent.PaymentResponseUpiSdkActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import game.GameScript;
import payu.server.PayUServer;

/**
 * The PayU UPI SDK's public calls, as a host app makes them, against PayU's stand-in servers where
 * the manifest points.
 */
@RunWith(RobolectricTestRunner.class)
public class UpiSdkTest {
    /**
     * Package of the UPI app that payInUpiApp installs and expects to be launched.
     */
    private static final String UPI_APP = "in.bank.upi";

    /**
     * Static so one server serves every test; stopPayU stops it after the last test.
     */
    private static PayUServer payu;
    private Application app;
    private Activity host;
    private UpiWrapper upi;
    /** What the host's InvocationHandler was told, as "method [args]". */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Controllers of every payment screen started, so tearDown can close each one; the newest is
     * the one answerFromUpiApp answers.
     */
    private final List<ActivityController<PaymentResponseUpiSdkActivity>> screens = new ArrayList<>();
    /** How far the main thread's clock runs on each turn of await. */
    private static long clockStepMs;

    @AfterClass
    public static void stopPayU() {
        payu.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Created on the first setUp only, because it needs the application.
        if (payu == null) {
            payu = new PayUServer(app);
        }
        payu.socketVerification = true;
        clockStepMs = 100;
        payu.pushSocketDown = false;
        // UpiState is a singleton kept between tests; clearing its config and options stops one
        // test's availability checks from leaking into the next.
        UpiState.SINGLETON.upiConfig = null;
        UpiState.SINGLETON.availableOptions.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback is recorded as its method name followed by the argument array as text, for
        // example onUpiErrorReceived [1004, ...]; the handler always returns null.
        upi = new UpiWrapper((proxy, method, args) -> {
            events.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        });
    }

    @After
    public void tearDown() {
        for (ActivityController<PaymentResponseUpiSdkActivity> screen : screens) {
            // Screens are paused, stopped and destroyed in that order, following the activity
            // lifecycle.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void intentPaymentIsVerifiedOverTheSocket() throws Exception {
        Intent toApp = payInUpiApp("t1");
        assertEquals(UPI_APP, toApp.getPackage());
        assertTrue(toApp.getDataString(), toApp.getDataString().startsWith("upi://pay?pa=merchant@payu&pn=Merchant k1&am=10.00&tr=reft1"));

        // Marks t1 paid on the server before the app answers, so verification finds it paid.
        payu.pay("t1");
        // The socket's answer comes in real time: a slower clock leaves it time before the wait runs out.
        clockStepMs = 50;
        answerFromUpiApp(toApp, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
        assertTrue(payu.requests.toString(), payu.requests.contains("socket upi-verification reft1"));
        assertEvent("onPaymentSuccess", "\"status\":\"success\"");
        String analytics = PayUAnalytics.getInstance(app, "local_cache_analytics").events.toString();
        assertTrue(analytics, analytics.contains("\"event_key\":\"trxn_status\",\"event_value\":\"success_transaction\""));
    }

    @Test
    public void unpaidIntentPaymentIsSettledOverHttpWhenTheSocketWaitRunsOut() throws Exception {
        // t11 is never marked paid, so the socket wait ends without success and a finish request
        // over HTTP settles it as a failure.
        answerFromUpiApp(payInUpiApp("t11"), Activity.RESULT_OK, new Intent().putExtra("Status", "FAILURE"));
        assertTrue(payu.requests.toString(), payu.requests.contains("socket upi-verification reft11"));
        assertTrue(payu.requests.toString(), payu.requests.contains("POST /upi/finish {\"payuId\":\"reft11\"}"));
        assertEvent("onPaymentFailure", "\"status\":\"failure\"");
    }

    @Test
    public void intentPaymentPickedInTheAppListIsVerifiedOverHttp() throws Exception {
        installApp(UPI_APP, true);
        // With socket verification off, the expected request is POST /verify instead of the
        // socket.
        payu.socketVerification = false;
        PaymentResponseUpiSdkActivity pay = startPayment(postData("t2", "INTENT"), null);
        await(() -> pay.getSupportFragmentManager().findFragmentByTag("packageList") != null);
        // The app list is a fragment tagged packageList whose view is a RecyclerView; it has to be
        // measured and laid out before any view holder exists to click.
        RecyclerView apps = (RecyclerView) ((PackageListDialog) pay.getSupportFragmentManager().findFragmentByTag("packageList")).getView();
        apps.measure(480, 800);
        apps.layout(0, 0, 480, 800);
        // Clicking the first row, the only installed UPI app, should launch that app.
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toApp = awaitUpiApp(pay);
        assertEquals(UPI_APP, toApp.getPackage());

        payu.pay("t2");
        answerFromUpiApp(toApp, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=x&Status=SUCCESS"));
        // The verify request carries the token built from the txnid, action finish and an empty
        // failure reason.
        assertTrue(payu.requests.toString(), payu.requests.contains("POST /verify token=tokt2&action=finish&failureReason="));
        assertEvent("onPaymentSuccess", "\"status\":\"success\"");
    }

    @Test
    public void collectPaymentPaidAtPayUIsReportedPaid() throws Exception {
        payu.pay("t3");
        // With bankcode upi the screen shows the collect WebView, and the vpa is expected in the
        // POST /_payment request.
        PaymentResponseUpiSdkActivity pay = startPayment(postData("t3", "upi") + "&vpa=payer@bank", null);
        assertEquals(View.VISIBLE, pay.findViewById(ViewIdResources.wvCollect).getVisibility());
        payu.showCollectPage(pay);
        await(pay::isFinishing);
        assertTrue(payu.requests.toString(), payu.requests.stream().anyMatch(r -> r.startsWith("POST /_payment ") && r.contains("vpa=payer@bank")));
        assertEvent("onPaymentSuccess", "\"status\":\"success\",\"unmappedstatus\":\"captured\",\"txnid\":\"t3\"");
    }

    @Test
    public void collectResultIsDeliveredWhenTheMerchantPageTimesOut() throws Exception {
        PaymentResponseUpiSdkActivity pay = startPayment(postData("t10", "upi"), null);
        WebView page = pay.findViewById(ViewIdResources.wvCollect);
        ((UpiResultHandler) shadowOf(page).getJavascriptInterface("PayU")).onPayuFailure("{\"status\":\"failure\"}");
        await(pay::isFinishing);
        assertEvent("onPaymentFailure", "[{\"status\":\"failure\"}, null]");
    }

    @Test
    public void paymentIsRefusedWithItsCode() {
        // Each refusal is checked before the next call: no key gives 1022, a specific app that is
        // not installed gives 1004, and an installed app with no upi handler gives 1005; none of
        // them starts an activity.
        startPaymentOnly("txnid=t4&amount=10.00&bankcode=INTENT", null);
        assertEvent("onUpiErrorReceived", "[1022, Please provide the merchant key]");
        startPaymentOnly(postData("t4", "INTENT"), "in.other.bank");
        assertEvent("onUpiErrorReceived", "[1004, Invoking App not Installed: in.other.bank]");
        installApp("in.other.bank", false);
        startPaymentOnly(postData("t4", "INTENT"), "in.other.bank");
        assertEvent("onUpiErrorReceived", "[1005, UPI is not enabled on application: in.other.bank]");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void backPressConfirmedCancelsAtPayUWithTheSessionCookies() throws Exception {
        PaymentResponseUpiSdkActivity pay = startPayment(postData("t5", "upi"), null);
        // The cookie is set for the server's URL before back is pressed, so the cancel request
        // must carry it.
        CookieManager.getInstance().setCookie(payu.url(), "PAYUID=session5");
        pay.onBackPressed();
        assertEvent("onBackButton", "");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog sends the cancel request and reports onBackApprove.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> payu.requests.toString().contains("POST /paytxn [Cookie: PAYUID=session5]"));
        assertEvent("onBackApprove", "");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paymentCancelledInTheUpiAppIsCancelledAtPayU() throws Exception {
        // RESULT_CANCELED with no data intent leads to a cancelTxn verify with the
        // customer-cancelled reason.
        answerFromUpiApp(payInUpiApp("t6"), Activity.RESULT_CANCELED, null);
        assertTrue(payu.requests.toString(), payu.requests.contains("POST /verify token=tokt6&action=cancelTxn&failureReason=Customer cancelled on PSP App"));
        assertEvent("onPaymentFailure", "\"status\":\"failure\"");
    }

    @Test
    public void afterFourFailedSocketConnectsThePaymentIsVerifiedByLongPolling() throws Exception {
        // With pushSocketDown set, the expected request is POST /upi/verify instead of the socket
        // verification.
        payu.pushSocketDown = true;
        Intent toApp = payInUpiApp("t7");
        payu.pay("t7");
        answerFromUpiApp(toApp, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
        assertTrue(payu.requests.toString(), payu.requests.contains("POST /upi/verify {\"payuId\":\"reft7\"}"));
        assertEvent("onPaymentSuccess", "\"status\":\"success\"");
    }

    @Test
    public void optionsAreAvailableAsTheirModulesSayAndOnlyThoseArePaid() throws Exception {
        // This package is installed without a upi handler; SAMPAY is still reported available,
        // while PPINTENT is not.
        installApp("com.samsung.android.spay", false);
        upi.checkForPaymentAvailability(host, null, null, "INTENT", "merchant");
        upi.checkForPaymentAvailability(host, null, null, "SAMPAY", "merchant");
        upi.checkForPaymentAvailability(host, null, null, "PPINTENT", "merchant");
        assertEvent("isPaymentOptionAvailable", "[true, INTENT]");
        assertEvent("isPaymentOptionAvailable", "[true, SAMPAY]");
        assertEvent("isPaymentOptionAvailable", "[false, PPINTENT]");

        // PPINTENT was reported unavailable, and paying with it is refused with 1021; SAMPAY was
        // available and goes on to a payment failure for t8.
        startPaymentOnly(postData("t8", "PPINTENT"), null);
        assertEvent("onUpiErrorReceived", "[1021, Forget to call checkForPaymentAvailability for PPINTENT]");
        startPaymentOnly(postData("t8", "SAMPAY"), null);
        assertEvent("onPaymentFailure", "\"txnid\":\"t8\"");
    }

    @Test
    public void hostWithoutMetaDataGetsThePayUDefaults() throws Exception {
        // Clearing the host's metadata leaves the SDK on its built-in web service URL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        upi.checkForPaymentAvailability(host, null, null, "INTENT", "merchant");
        assertEvent("isPaymentOptionAvailable", "[true, INTENT]");
        assertEquals("https://info.payu.in/merchant/postservice.php?form=2", UpiState.SINGLETON.upiConfig.getWebServiceUrl());
    }

    @Test
    public void commandServiceAnswersThroughTheCallback() throws Exception {
        List<String> answers = new CopyOnWriteArrayList<>();
        // The command post data carries key, command, var1 and hash; the answer comes only through
        // onCommandResponse, and the other callbacks are left empty.
        Upi.getInstance().getCommandResponse(host, "key=k1&command=verify_payment&var1=t9&hash=h", new PayUUPICallback() {
            @Override
            public void onVpaEntered(String vpa, IValidityCheck validityCheck) {
            }

            @Override
            public void isPaymentOptionAvailable(boolean isAvailable, String paymentType) {
            }

            @Override
            public void onCommandResponse(String response, String command) {
                answers.add(command + " " + response);
            }
        });
        await(() -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).startsWith("verify_payment {\"status\":0,\"command\":\"verify_payment\""));
    }

    @Test
    public void progressDialogLoopsItsLoaderFrames() throws Exception {
        PayUProgressDialog dialog = new PayUProgressDialog(host, null);
        dialog.setPayUDialogSettings(host);
        dialog.show();
        ImageView frame = dialog.findViewById(ViewIdResources.imageView);
        // Waits for a first frame, then for a different drawable, which shows the loader moves
        // through its frames as the clock runs.
        await(() -> frame.getDrawable() != null);
        Drawable first = frame.getDrawable();
        await(() -> frame.getDrawable() != first);
        dialog.dismiss();
    }

    private static String postData(String txnid, String bankcode) {
        // Every payment uses key k1 and amount 10.00; as the assertions show, txnid t1 becomes
        // reference reft1 and token tokt1.
        return "key=k1&txnid=" + txnid + "&amount=10.00&productinfo=coins&firstname=A&email=a@b.in&bankcode=" + bankcode + "&hash=h";
    }

    /**
     * Starts a payment without following the screen; used where the SDK refuses and no screen is
     * expected. A null specificApp names no particular app.
     */
    private void startPaymentOnly(String postData, String specificApp) {
        Bundle payment = new Bundle();
        payment.putString("payuPostData", postData);
        payment.putString("packageNameForSpecificApp", specificApp);
        upi.makePayment(host, null, payment);
    }

    /** The host pays; the SDK's payment screen it starts comes up. */
    private PaymentResponseUpiSdkActivity startPayment(String postData, String specificApp) {
        startPaymentOnly(postData, specificApp);
        // The host's started intent is taken from its shadow and built into a controller, since
        // the screen is not created otherwise in this test.
        Intent screen = shadowOf(host).getNextStartedActivity();
        screens.add(Robolectric.buildActivity(PaymentResponseUpiSdkActivity.class, screen).setup());
        return screens.get(screens.size() - 1).get();
    }

    /** The host pays txnid by INTENT in the installed UPI app; returns what opened the app. */
    private Intent payInUpiApp(String txnid) throws InterruptedException {
        installApp(UPI_APP, true);
        return awaitUpiApp(startPayment(postData(txnid, "INTENT"), UPI_APP));
    }

    /** The UPI app answers; the payment screen verifies the payment and finishes. */
    private void answerFromUpiApp(Intent toApp, int resultCode, Intent answer) throws InterruptedException {
        // Always answers the newest payment screen, so tests call it after the startPayment it
        // belongs to.
        PaymentResponseUpiSdkActivity pay = screens.get(screens.size() - 1).get();
        shadowOf(pay).receiveResult(toApp, resultCode, answer);
        await(pay::isFinishing);
    }

    /** Installs another app; a UPI app takes upi://pay. */
    private void installApp(String packageName, boolean upi) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.1";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = "Bank UPI";
        packages.installPackage(info);
        if (upi) {
            ComponentName payActivity = new ComponentName(packageName, packageName + ".PayActivity");
            packages.addActivityIfNotPresent(payActivity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("upi");
            packages.addIntentFilterForActivity(payActivity, filter);
        }
    }

    /** Waits for the payment screen to open a UPI app (request 101). */
    private static Intent awaitUpiApp(Activity pay) throws InterruptedException {
        ShadowActivity shadow = shadowOf(pay);
        Intent[] launched = new Intent[1];
        await(() -> {
            // Each intent started for result is taken off the queue; those with another request
            // code are dropped and the wait goes on.
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null && next.requestCode == 101) launched[0] = next.intent;
            return launched[0] != null;
        });
        return launched[0];
    }

    private void assertEvent(String method, String args) {
        // Matches an event that starts with the method name, plus a space when args are given, and
        // contains args anywhere; empty args therefore matches a call with any arguments or none.
        String wanted = method + (args.isEmpty() ? "" : " ");
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith(wanted) && e.contains(args)));
    }

    /** Runs the main thread's looper, and its clock, until done: as the app's main thread would. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Fails with "timed out" after 30000 ms; clockStepMs sets how far the clock moves on each
        // turn, so a smaller step leaves real-time work more turns before the limit.
        assertTrue("timed out", GameScript.settle(done, 30000, clockStepMs));
    }
}
