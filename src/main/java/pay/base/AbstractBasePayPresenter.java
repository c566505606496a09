/*
 * Runs background loading tasks keyed by an integer code and ties their cancellation to the
 * presenter's lifetime. startTask keeps one map entry per code: an unfinished predecessor is
 * cancelled before the new task overwrites its entry. onDestroy cancels whatever unfinished tasks
 * opted in through cancelOnDestroy.
 */
package pay.base;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import checkout.sdk.core.base.BaseView;
import sdk.util.Logger;
import checkout.sdk.core.util.Tasks;

public abstract class AbstractBasePayPresenter implements BaseView, Tasks.LoadingTask.Callback {
    public final Logger.LogTag logTag = new Logger.LogTag("AbstractBasePayPresenter");
    public final Map<Integer, Tasks.LoadingTask> tasks = new HashMap<>();

    public void startTask(int what, boolean cancelOnDestroy) {
        if (tasks.containsKey(what)) {
            AsyncTask runningTask = tasks.get(what);
            // A finished task is left alone and simply replaced; only a pending or running one is
            // interrupted.
            if (runningTask != null && runningTask.getStatus() != AsyncTask.Status.FINISHED) {
                runningTask.cancel(true);
                tasks.remove(runningTask);
            }
        }
        Tasks.LoadingTask task = new Tasks.LoadingTask(what, cancelOnDestroy, this);
        tasks.put(what, task);
        task.start();
    }

    @Override
    public void onTaskStarted(int what) {
    }

    @Override
    public void onTaskFinished(int what) {
    }

    @Override
    public void onDestroy() {
        Logger.debug(logTag, "onDestroy :" + this);
        for (Map.Entry<Integer, Tasks.LoadingTask> entry : tasks.entrySet()) {
            Tasks.LoadingTask task = entry.getValue();
            // Tasks started with cancelOnDestroy false keep running past destroy.
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED && task.cancelOnDestroy) {
                task.cancel(true);
            }
        }
    }
}
