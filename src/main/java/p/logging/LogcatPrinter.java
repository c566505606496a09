/*
 * Sends messages to Android's logcat, using "NO_TAG" for a null tag; a null message throws
 * NullPointerException.
 */
package p.logging;

import android.util.Log;

public class LogcatPrinter implements LogPrinter, LogWriter {
  @Override
  public void print(int level, String tag, String msg) {
    LogUtils.requireNonNull(msg);
    Log.println(level, tag == null ? "NO_TAG" : tag, msg);
  }

  @Override
  public void write(int level, String tag, String msg) {
    print(level, tag, msg);
  }
}
