/*
 * Runs the UPI, Google Pay and Amazon Pay screens from PaymentLauncher through to their result.
 * ScreenSupport supplies the caller activity, the gateway, launched and waitFor. Other apps are
 * faked by installing packages in Robolectric's package manager. answer then plays the opened app:
 * it feeds a result back to the screen and waits until the screen records a txStatus.
 */
package cashfree.payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Browser;

import com.cashfree.pg.ui.amazonpay.AmazonPayActivity;
import com.cashfree.pg.ui.gpay.GooglePayActivity;
import com.cashfree.pg.ui.upi.BottomSheetListView;
import com.cashfree.pg.ui.upi.CFUPIPaymentActivity;
import com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import gen.res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppPaymentTest extends ScreenSupport {

    /** Installs another app; with upi, it handles upi://pay links. */
    private void installApp(String packageName, String label, int versionCode, String versionName, boolean upi) {
        // The version fields are filled in, so code that reads an installed app's version finds
        // values.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(caller.getPackageManager()).installPackage(info);
        if (upi) {
            ComponentName payActivity = new ComponentName(packageName, packageName + ".Pay");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("upi");
            shadowOf(caller.getPackageManager()).addActivityIfNotPresent(payActivity);
            shadowOf(caller.getPackageManager()).addIntentFilterForActivity(payActivity, filter);
        }
    }

    /** Waits for the screen to open the other app, and answers as that app. */
    private ShadowActivity.IntentForResult answer(ActivityController<? extends Activity> screen, int resultCode, Intent data) throws Exception {
        // The screen opens the other app asynchronously, so the helper waits for it.
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult opened = shadowOf(screen.get()).getNextStartedActivityForResult();
        // Pausing and resuming around receiveResult gives the screen the lifecycle it sees when
        // another app returns to it.
        screen.pause();
        shadowOf(screen.get()).receiveResult(opened.intent, resultCode, data);
        screen.resume();
        // The result is handled asynchronously, so txStatus is polled.
        waitFor(() -> txStatus(screen.get()) != null);
        return opened;
    }

    @Test
    public void upiChooserPaysInThePickedApp() throws Exception {
        installApp("net.one97.paytm", "Paytm", 1, "1", true);
        installApp("com.whatsapp", "WhatsApp", 1, "1", true);
        installApp("com.google.android.apps.nbu.paisa.user", "Google Pay", 1, "1", true);
        gateway.outcome = "SUCCESS";
        PaymentLauncher.getInstance().startUpi(caller, order("UPI1"), "TOKEN-UPI1", "TEST");
        ActivityController<CFUPIPaymentActivity> screen = launched(CFUPIPaymentActivity.class);
        waitFor(() -> screen.get().bottomSheetDialog != null);
        BottomSheetListView list = screen.get().bottomSheetDialog.findViewById(R.id.listViewBtmSheet);
        // Three upi apps are installed, but the chooser lists only two of them.
        assertEquals(2, list.getAdapter().getCount());
        // Picks the first entry, which the asserts below show is the Google Pay package.
        list.performItemClick(null, 0, 0);

        ShadowActivity.IntentForResult opened = answer(screen, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=UPI77&Status=SUCCESS"));
        assertEquals("com.google.android.apps.nbu.paisa.user", opened.intent.getComponent().getPackageName());
        assertTrue(opened.intent.getDataString().startsWith("upi://pay?pa=merchant@gateway"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        assertEquals("SUCCESS", txStatus(screen.get()));
        // The chosen package is also sent to the gateway in a log, as selectedApp.
        assertTrue(gateway.logs.stream().anyMatch(log -> "com.google.android.apps.nbu.paisa.user".equals(log.get("selectedApp"))));
    }

    @Test
    public void upiAppReturningNoTransactionCancels() throws Exception {
        installApp("net.one97.paytm", "Paytm", 1, "1", true);
        // With a client package set, the UPI app is opened without the chooser; it is cleared
        // right after start so later tests get the chooser again.
        PaymentLauncher.getInstance().setUpiClientPackage("net.one97.paytm");
        PaymentLauncher.getInstance().startUpi(caller, order("UPI2"), "TOKEN-UPI2", "TEST");
        PaymentLauncher.getInstance().setUpiClientPackage("");
        ActivityController<CFUPIPaymentActivity> screen = launched(CFUPIPaymentActivity.class);
        ShadowActivity.IntentForResult opened = answer(screen, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=null&Status=FAILURE"));
        // The upi app is started for result with request code 1001.
        assertEquals(1001, opened.requestCode);
        assertEquals("CANCELLED", txStatus(screen.get()));
    }

    @Test
    public void aGatewayThatIsDownFailsThePaymentWithItsAnswer() throws Exception {
        // With refusal set, the gateway rejects the start, and its message reaches txMsg.
        gateway.refusal = "Service unavailable";
        PaymentLauncher.getInstance().startUpi(caller, order("UPI3"), "TOKEN-UPI3", "TEST");
        CFUPIPaymentActivity screen = launched(CFUPIPaymentActivity.class).get();
        waitFor(() -> txStatus(screen) != null);
        assertEquals("FAILED", txStatus(screen));
        assertEquals("Unable to start payment: Service unavailable", shadowOf(screen).getResultIntent().getStringExtra("txMsg"));
    }

    @Test
    public void googlePayPaysOnlyWhenReady() throws Exception {
        PaymentLauncher.getInstance().startGooglePay(caller, order("GP1"), "TOKEN-GP1", "TEST");
        // readyToPay is not yet set, so the screen fails without opening anything.
        GooglePayActivity notReady = launched(GooglePayActivity.class).get();
        waitFor(() -> txStatus(notReady) != null);
        assertEquals("FAILED", txStatus(notReady));

        // A static flag, so it stays set for the rest of the run.
        PaymentsClient.readyToPay = true;
        gateway.outcome = "SUCCESS";
        PaymentLauncher.getInstance().startGooglePay(caller, order("GP2"), "TOKEN-GP2", "TEST");
        ActivityController<GooglePayActivity> ready = launched(GooglePayActivity.class);
        ShadowActivity.IntentForResult opened = answer(ready, Activity.RESULT_OK, new Intent());
        // The opened intent is aimed at the Google Pay package.
        assertEquals(PaymentsClient.GOOGLE_PAY_PACKAGE, opened.intent.getPackage());
        assertEquals("SUCCESS", txStatus(ready.get()));
    }

    @Test
    public void amazonPayOpensACustomTabOrTheBrowser() throws Exception {
        // The status the gateway reports once the user returns.
        gateway.outcome = "CANCELLED";
        PaymentLauncher.getInstance().startAmazonPay(caller, order("AP1"), "TOKEN-AP1", "TEST");
        ActivityController<AmazonPayActivity> browser = launched(AmazonPayActivity.class);
        Intent opened = answer(browser, Activity.RESULT_CANCELED, null).intent;
        // With no custom-tab browser installed, the page opens with the token in an Authorization
        // header; the token number counts initiated transactions, so the first is TOKEN-TXN1.
        Bundle headers = opened.getBundleExtra(Browser.EXTRA_HEADERS);
        assertEquals("Bearer TOKEN-TXN" + gateway.initiated.size(), headers.getString("Authorization"));
        assertEquals("CANCELLED", txStatus(browser.get()));

        // Installing this browser package makes the screen use a custom tab instead.
        installApp("com.android.chrome", "Chrome", 1, "45.0.2454.94", false);
        PaymentLauncher.getInstance().startAmazonPay(caller, order("AP2"), "TOKEN-AP2", "TEST");
        ActivityController<AmazonPayActivity> customTab = launched(AmazonPayActivity.class);
        opened = answer(customTab, Activity.RESULT_CANCELED, null).intent;
        // In a custom tab, the URL starts at the test endpoint and carries the token as its last
        // query parameter.
        assertTrue(opened.getDataString().startsWith(customTab.get().getString(R.string.endpoint_amazon_init_test)));
        assertTrue(opened.getDataString().endsWith("&token=TOKEN-TXN" + gateway.initiated.size()));
    }
}
