package game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the cocos2d-x engine around the app under Robolectric: it starts the manifest's
 * launcher, calls the Java statics the game's script calls (by reflection), and plays Android's
 * part for the activities the app starts: each started activity is created, and when it finishes
 * its result goes back to the activity that started it.
 */
public final class GameScript {

    /** The running activities, the launcher first. */
    private static final List<Activity> stack = new ArrayList<>();

    private GameScript() {
    }

    /** Starts the activity of the manifest's MAIN/LAUNCHER filter. */
    public static Activity launch() throws Exception {
        stack.clear();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        stack.add(activity);
        return activity;
    }

    /** The activity on top, the one the user sees. */
    public static Activity top() {
        return stack.get(stack.size() - 1);
    }

    /** One call of the game's script: "<class>.<method> <string argument>". */
    public static void call(String line) throws Exception {
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        String argument = space < 0 ? null : line.substring(space + 1);
        int dot = target.lastIndexOf('.');
        Class.forName(target.substring(0, dot)).getMethod(target.substring(dot + 1), String.class).invoke(null, argument);
    }

    /** Runs the main looper, the started activities and their results until done() or timeout. */
    public static boolean settle(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            step();
            if (done.getAsBoolean()) {
                return true;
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
        Activity top = stack.get(stack.size() - 1);
        if (stack.size() > 1 && top.isFinishing()) {
            stack.remove(stack.size() - 1);
            ShadowActivity finished = shadowOf(top);
            shadowOf(stack.get(stack.size() - 1)).receiveResult(top.getIntent(), finished.getResultCode(),
                    finished.getResultIntent());
            return;
        }
        ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        if (started != null && started.intent.getComponent() != null) {
            try {
                Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(type, started.intent).setup().get());
            } catch (ClassNotFoundException e) {
                System.out.println("[host] no such activity " + started.intent.getComponent());
            }
        }
    }
}
