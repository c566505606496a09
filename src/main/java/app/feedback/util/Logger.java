/*
 * A thin wrapper over android.util.Log: info and error messages go to logcat under the tag of the
 * LogFile given.
 */
package app.feedback.util;

import android.util.Log;

import com.service.feedbacksdk.FeedbackService;

/**
 * The feedback SDK's log: each message goes to logcat under its LogFile's tag.
 */
public final class Logger {

    public static void log(LogFile file, String message) {
        Log.i(file.tag, message);
    }

    public static void error(LogFile file, String message) {
        Log.e(file.tag, message);
    }

    /**
     * The SDK's debug switch (FeedbackService.setDebug).
     */
    public static boolean isDebug() {
        return FeedbackService.debug;
    }

    /**
     * Only holds a tag; nothing is written to a file.
     */
    public static final class LogFile {
        public final String tag;

        public LogFile(String tag) {
            this.tag = tag;
        }
    }
}
