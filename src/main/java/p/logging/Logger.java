/*
 * Static entry point that routes every call to one shared LogDispatcher; nothing is output until a
 * tree is planted.
 */
package p.logging;

public final class Logger {
  private static LogDelegate delegate = new LogDispatcher();

  private Logger() {
  }

  public static void plant(LogNode tree) {
    delegate.plant(LogUtils.requireNonNull(tree));
  }

  public static void warn(String message, Object... args) {
    delegate.warn(message, args);
  }

  public static void info(String message, Object... args) {
    delegate.info(message, args);
  }

  /**
   * Same as the throwable form with no throwable; a null message still throws NullPointerException
   * in the dispatcher.
   */
  public static void error(String message, Object... args) {
    delegate.error(null, message, args);
  }

  public static void error(Throwable t, String message, Object... args) {
    delegate.error(t, message, args);
  }
}
