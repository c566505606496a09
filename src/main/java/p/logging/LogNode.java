/*
 * Output target: reports whether it accepts a level and tag, then writes.
 */
package p.logging;

public interface LogNode {
  boolean isLoggable(int logLevel, String tag);

  void log(int logLevel, String tag, String msg);
}
