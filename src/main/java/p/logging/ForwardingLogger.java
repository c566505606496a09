/*
 * Wraps a LogWriter as a tree that accepts every level and tag and hands each message straight to
 * that writer.
 */
package p.logging;

public class ForwardingLogger implements LogNode {
  private final LogWriter writer;

  public ForwardingLogger(LogWriter logWriter) {
    this.writer = LogUtils.requireNonNull(logWriter);
  }

  @Override public boolean isLoggable(int logLevel, String tag) {
    return true;
  }

  @Override public void log(int logLevel, String tag, String msg) {
    writer.write(logLevel, tag, msg);
  }
}
