/*
 * Fans each log call out to every planted tree. A level method formats the message and takes any
 * thread-local pending tag. notifyTrees then adds the throwable's stack trace and offers the
 * result to each tree that accepts that level and tag. Planting and dispatch share one lock.
 */
package p.logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class LogDispatcher implements LogDelegate {
  private final ThreadLocal<String> pendingTag = new ThreadLocal<>();

  private final List<LogNode> trees = new ArrayList<>();

  /**
   * String.format runs only when arguments are given, so a message such as "100%" with no
   * arguments passes through unchanged.
   */
  private String format(String message, Object... args) {
    if (args != null && args.length != 0) {
      message = String.format(message, args);
    }
    return message;
  }

  @Override
  public void error(Throwable t, String message, Object... args) {
    logAt(Log.ERROR, t, message, args);
  }

  @Override
  public void warn(String message, Object... args) {
    logAt(Log.WARN, null, message, args);
  }

  @Override
  public void info(String message, Object... args) {
    logAt(Log.INFO, null, message, args);
  }

  public synchronized void notifyTrees(int priority, String tag, String message, Throwable t) {
    // With message "failed" and a throwable, the result is "failed : " plus the trace; the trace
    // is empty for UnknownHostException chains.
    if (t != null && message != null) {
      message += " : " + LogUtils.getStackTrace(t);
    }
    if (t != null && message == null) {
      message = LogUtils.getStackTrace(t);
    }
    if (LogUtils.isEmpty(message)) {
      message = "Empty/NULL log message";
    }

    for (LogNode tree : trees) {
      if (tree.isLoggable(priority, tag)) {
        tree.log(priority, tag, message);
      }
    }
  }

  @Override
  public synchronized void plant(LogNode tree) {
    trees.add(LogUtils.requireNonNull(tree));
  }

  private synchronized void logAt(int priority, Throwable t, String message, Object... args) {
    LogUtils.requireNonNull(message);

    String tag = popTag();
    message = format(message, args);

    notifyTrees(priority, tag, message, t);
  }

  private String popTag() {
    String tag = pendingTag.get();
    if (tag != null) {
      pendingTag.remove();
    }
    return tag;
  }
}
