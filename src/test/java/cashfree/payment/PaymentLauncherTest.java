/*
 * Checks PaymentLauncher's guards and shared state. An order missing a customer field is refused
 * with a toast and starts nothing. An empty token finishes the caller at once with a FAILED
 * result. A launch leaves no paymentMode or paymentCode from an earlier Google Pay or Amazon Pay
 * launch in the singleton's requestData. The crash reporter that getInstance installs reads that
 * same requestData as its session. Each test relies on ScreenSupport's fresh gateway and caller
 * activity.
 */
package cashfree.payment;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.crash.CrashReporter;
import app.service.PaymentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentLauncherTest extends ScreenSupport {

    @Test
    public void anOrderWithoutAKeyOrTokenStartsNoScreen() {
        Map<String, String> noPhone = order("L1");
        noPhone.remove("customerPhone");
        // Only customerPhone is removed, so the toast must name that field; no screen may be
        // started for request 9919.
        PaymentLauncher.getInstance().startWithColors(caller, noPhone, "TOKEN-L1", "TEST", "#112233", "#FFFFFF");
        assertEquals("customerPhone not provided", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(caller).getNextStartedActivityForResult());

        // With an empty token no screen starts; the caller itself is finished with RESULT_OK, so
        // the FAILED outcome travels only in the txStatus extra and not in the result code.
        PaymentLauncher.getInstance().startUpi(caller, order("L2"), "", "TEST");
        assertNull(shadowOf(caller).getNextStartedActivityForResult());
        assertTrue(caller.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(caller).getResultCode());
        assertEquals("FAILED", txStatus(caller));
    }

    @Test
    public void aLaunchKeepsNoModeOrCodeOfAnEarlierGooglePayOrAmazonPayLaunch() {
        Map<String, String> noEmail = order("L3");
        noEmail.remove("customerEmail");
        // These two launches of an order without an email run only so that a later launch might
        // inherit their mode or code; their own outcome is not asserted.
        PaymentLauncher.getInstance().startGooglePay(caller, noEmail, "TOKEN-L3", "TEST");
        PaymentLauncher.getInstance().startAmazonPay(caller, noEmail, "TOKEN-L3", "TEST");
        PaymentLauncher.getInstance().startUpi(caller, order("L4"), "TOKEN-L4", "TEST");
        // The null default means a missing key reads as null, so the assertion passes only when
        // the UPI launch left neither key set.
        assertNull(PaymentLauncher.getInstance().requestData.get("paymentMode", null));
        assertNull(PaymentLauncher.getInstance().requestData.get("paymentCode", null));
    }

    @Test
    public void theLaunchersCrashReporterSendsTheCrashThenHandsItOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler collect = (thread, error) -> handedOn.add(error);
        Thread.setDefaultUncaughtExceptionHandler(collect);
        try {
            PaymentService.instance = null;
            // The collecting handler is installed first, so the reporter that getInstance installs
            // wraps it and hands crashes on to it.
            PaymentLauncher launcher = PaymentLauncher.getInstance();
            CrashReporter reporter = (CrashReporter) Thread.getDefaultUncaughtExceptionHandler();
            assertSame(launcher.requestData, reporter.session);
            launcher.requestData.put("appId", "APP1");
            launcher.requestData.put("stage", "TEST");
            IllegalStateException crash = new IllegalStateException("boom");
            // The reporter is called directly instead of letting a thread die, so the hand-on can
            // be asserted synchronously; the upload runs in the background, hence the waitFor.
            reporter.uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), handedOn);
            // The crash log must carry the session's appId as app_id, which proves the reporter
            // reads the launcher's requestData.
            waitFor(() -> gateway.logs.stream().anyMatch(log -> String.valueOf(log.get("crashLog")).contains("boom")
                    && log.get("crashLog").contains("\"app_id\":\"APP1\"")));

            // A reporter made without a session sends and hands on its crash as well.
            Thread.setDefaultUncaughtExceptionHandler(collect);
            IllegalStateException bare = new IllegalStateException("bare");
            // The default handler was reset to the collecting one above, so this session-less
            // reporter hands on to the same list, after the first crash.
            CrashReporter.create(null).uncaughtException(Thread.currentThread(), bare);
            assertEquals(List.of(crash, bare), handedOn);
            waitFor(() -> gateway.logs.stream().anyMatch(log -> String.valueOf(log.get("crashLog")).contains("bare")));
        } finally {
            // Restoring the earlier handler keeps the reporter and the collecting lambda out of
            // later tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
