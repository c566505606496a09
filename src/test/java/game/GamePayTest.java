/*
 * Base class for tests that pay an order from the game's JS. It starts one PayBackend per test
 * class and passes its URL in the pay.backend system property, launches the game with an emptied
 * JS bridge before each test, and clears PaySdk adapters and PayService sessions after each one.
 * Subclasses pay with startPay, read what JS received with nextPayResult, or build a
 * PayTransaction directly with session.
 */
package game;

import android.app.Activity;

import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.google.gson.Gson;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import core.internal.pay.PayTransaction;
import p.paysdk.PayCallback;
import p.paysdk.PaySdk;
import p.paysdk.PayService;
import paybackend.PayBackend;
import sdk.pay.core.PaySessionConfig;

/**
 * Shared set-up of the tests that pay an order from the game's JS: the pay backend stand-in, the
 * app started by the engine stand-in, and no channels or sessions left after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GamePayTest {
    protected static PayBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new PayBackend();
        System.setProperty("pay.backend", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void launchGame() throws Exception {
        // The bridge is cleared before launch so that nextPayResult sees only scripts produced
        // during this test.
        Cocos2dxJavascriptJavaBridge.clear();
        GameScript.launch();
    }

    @After
    public void clearPaySdk() {
        PaySdk.adapters.clear();
        PayService.getInstance().sessions.clear();
    }

    /** The game's JS pays the order of this JSON. */
    protected static void startPay(String orderJson) throws Exception {
        // The order JSON follows the method path after a single space, which is the form
        // GameScript.call receives.
        GameScript.call("com.lanrilin.fff.pay.FFPayWrapper.startPay " + orderJson);
    }

    /** The JSON of the next pay result JS hears (null if none comes); the events so far are dropped. */
    protected static String nextPayResult() throws Exception {
        // Waits up to 5000 ms for any script; settle's result is ignored, so a timeout falls
        // through to the empty check and returns null.
        GameScript.settle(() -> !Cocos2dxJavascriptJavaBridge.scripts().isEmpty(), 5000);
        List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts();
        Cocos2dxJavascriptJavaBridge.clear();
        // Only the last script is used, and its emit wrapper is stripped to leave the JSON
        // argument: cc.game.emit("FFPayEvent.OnPayResultCallaback", {"code":0}); becomes
        // {"code":0}.
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1)
                .replace("cc.game.emit(\"FFPayEvent.OnPayResultCallaback\", ", "").replace(");", "");
    }

    /** A pay session for the order on the activity; each result it gives is written into results. */
    protected static PayTransaction session(Activity activity, String orderJson, List<String> results) {
        PaySessionConfig config = new PaySessionConfig();
        // Each callback appends a short string, for example "error 4 <msg>", so a test can compare
        // the whole list at once.
        config.callback = new PayCallback() {
            public void onFailed(String id, String reason) { results.add("failed " + reason); }
            public void onCancel(String id) { results.add("cancel"); }
            public void onSuccess(String id) { results.add("success"); }
            public void onError(String id, PayError error) { results.add("error " + error.getCode() + " " + error.getMsg()); }
        };
        PayTransaction session = new PayTransaction(activity, config);
        // init receives the order parsed with Gson from the same JSON before the session is
        // returned.
        session.init(new Gson().fromJson(orderJson, PayOrder.class));
        return session;
    }
}
