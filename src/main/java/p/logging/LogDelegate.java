/*
 * Logging operations a front end forwards to: three levels plus registering output trees.
 */
package p.logging;

public interface LogDelegate {
  void info(String message, Object... args);

  void error(Throwable t, String message, Object... args);

  void plant(LogNode tree);

  void warn(String message, Object... args);
}
