/*
 * Wraps AsyncTask so a presenter can hand a numbered piece of work to a callback: onTaskStarted
 * runs on a worker thread, then onTaskFinished runs on the main thread with the same number.
 */
package checkout.sdk.core.util;

import android.os.AsyncTask;

/**
 * Background tasks of the pay screens' presenters.
 */
public final class Tasks {

    private Tasks() {
    }

    public abstract static class BaseTask extends AsyncTask<Void, Void, Void> {
        public void start() {
            // AsyncTask allows execute only once per instance and from the main thread, so each
            // run needs a new task.
            execute();
        }
    }

    /**
     * Runs the callback's work for "what" off the main thread, then tells the callback on the main
     * thread that it finished.
     */
    public static class LoadingTask extends BaseTask {
        /**
         * Passed unchanged to both callback methods, letting one callback tell its tasks apart.
         */
        public final int what;
        public final boolean cancelOnDestroy;
        public final Callback callback;

        public LoadingTask(int what, boolean cancelOnDestroy, Callback callback) {
            this.what = what;
            this.cancelOnDestroy = cancelOnDestroy;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            callback.onTaskStarted(what);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            callback.onTaskFinished(what);
        }

        public interface Callback {
            /**
             * The work, off the main thread.
             */
            void onTaskStarted(int what);

            /**
             * After the work, on the main thread.
             */
            void onTaskFinished(int what);
        }
    }
}
