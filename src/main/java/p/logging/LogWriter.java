/*
 * Writes one message at a given level under a tag.
 */
package p.logging;

public interface LogWriter {
  void write(int logLevel, String tag, String msg);
}
