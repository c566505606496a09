/*
 * Prints one message at a given level under a tag.
 */
package p.logging;

public interface LogPrinter {
  void print(int logLevel, String tag, String msg);
}
