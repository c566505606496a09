package game;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import p.paysdk.PayService;
import paybackend.PayBackend;

/**
 * Stand-in for the cocos2d-x engine host, and the program's start (README): the pay backend
 * stand-in, then the app under Robolectric from its manifest's Application and launcher, then the
 * game's calls of stubs/game/calls.txt, printing every JS event ("[JS] …") and toast. Run with
 * {@code mvn -q test -Dtest=GameHost}.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    private static PayBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new PayBackend();
        System.setProperty("pay.backend", backend.url());
        System.setProperty("feedback.backend", backend.url());
        System.out.println("[host] pay backend at " + backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void run() throws Exception {
        System.out.println("[host] started " + GameScript.launch().getClass().getName());
        // As a debuggable build of the game: the SDK shows its errors as toasts.
        PayService.getInstance().setDebugMode(true);
        File calls = new File(System.getProperty("game.dir", "."), "stubs/game/calls.txt");
        for (String line : Files.readAllLines(calls.toPath())) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("[game] " + line);
            int events = Cocos2dxJavascriptJavaBridge.scripts().size();
            int toasts = ShadowToast.shownToastCount();
            GameScript.call(line);
            GameScript.settle(() -> Cocos2dxJavascriptJavaBridge.scripts().size() > events, 5000);
            for (String request : backend.requests) {
                System.out.println("[backend] " + request);
            }
            backend.requests.clear();
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println("[screen] " + GameScript.top().getClass().getName());
        }
    }
}
