package game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the cocos2d-x engine around the app under Robolectric: it starts the manifest's
 * launcher, calls the Java statics the game's script calls (by reflection), and plays Android's
 * part for the activities the app starts: each started activity is created while the one below it
 * is paused, then stopped; one that finishes is paused, its result goes back to the activity that
 * started it, which resumes, then it is stopped and destroyed.
 */
public final class GameScript {

    /** The running activities, the launcher first. */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    private GameScript() {
    }

    /** Starts the activity of the manifest's MAIN/LAUNCHER filter. */
    public static Activity launch() throws Exception {
        stack.clear();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(launcher, main).setup());
        return top();
    }

    /** The activity on top, the one the user sees. */
    public static Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** One call of the game's script: "<class>.<method> <string argument>". */
    public static void call(String line) throws Exception {
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        String argument = space < 0 ? null : line.substring(space + 1);
        int dot = target.lastIndexOf('.');
        // Unlike cocos2d-x's jsb.reflection.callStaticMethod, which takes a slash-separated class
        // name, a JNI signature and any number of arguments, this reaches only a public static
        // method with one String parameter. It passes the text after the first space, or null when
        // there is none.
        Class.forName(target.substring(0, dot)).getMethod(target.substring(dot + 1), String.class).invoke(null, argument);
    }

    /** Runs the main looper, the started activities and their results until done() or timeout. */
    public static boolean settle(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        return settle(done, timeoutMs, 0);
    }

    /**
     * The same, running the main clock on by clockStepMs each turn. Activities are played only for
     * a game launched in this application; done() is asked before a start is played, so a wait for
     * a start sees it first.
     */
    public static boolean settle(BooleanSupplier done, long timeoutMs, long clockStepMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        boolean game = !stack.isEmpty() && top().getApplication() == RuntimeEnvironment.getApplication();
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMs));
            if (done.getAsBoolean()) {
                return true;
            }
            if (game) {
                step();
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * A finished activity on top is removed first and its result goes to the one below, so that a
     * start recorded meanwhile (Robolectric records starts app-wide, not per starter) lands on the
     * activity that is still running.
     */
    private static void step() throws InterruptedException {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        if (stack.size() > 1 && top.get().isFinishing()) {
            stack.remove(stack.size() - 1);
            ShadowActivity finished = shadowOf(top.pause().get());
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart();
            shadowOf(below.get()).receiveResult(top.get().getIntent(), finished.getResultCode(),
                    finished.getResultIntent());
            below.resume();
            top.stop().destroy();
            return;
        }
        ShadowActivity.IntentForResult started = shadowOf(top.get()).getNextStartedActivityForResult();
        if (started != null && started.intent.getComponent() != null) {
            try {
                Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                top.pause();
                stack.add(Robolectric.buildActivity(type, started.intent).setup());
                top.stop();
            } catch (ClassNotFoundException e) {
                System.out.println("[host] no such activity " + started.intent.getComponent());
            }
        }
    }
}
