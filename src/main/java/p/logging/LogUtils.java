/*
 * Static helpers for the logging package: null and empty checks, character-wise comparison and
 * stack-trace rendering.
 */
package p.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

final class LogUtils {
  static boolean isEmpty(CharSequence str) {
    return str == null || str.length() == 0;
  }

  static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
    if (cs1 == cs2) {
      return true;
    }
    if (cs1 == null || cs2 == null) {
      return false;
    }
    int length = cs1.length();
    if (length != cs2.length()) {
      return false;
    }

    // Two Strings compare through equals; any other CharSequence pair is compared one char at a
    // time.
    if (cs1 instanceof String && cs2 instanceof String) {
      return cs1.equals(cs2);
    }

    for (int i = 0; i < length; i++) {
      if (cs1.charAt(i) != cs2.charAt(i)) {
        return false;
      }
    }
    return true;
  }

  static String getStackTrace(Throwable throwable) {
    if (throwable == null) {
      return "";
    }

    // An UnknownHostException anywhere in the cause chain suppresses the whole trace and returns
    // an empty string.
    Throwable t = throwable;
    while (t != null) {
      if (t instanceof UnknownHostException) {
        return "";
      }
      t = t.getCause();
    }

    // The trace is printed into an in-memory writer and flushed so the buffer holds all of it.
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    throwable.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }

  static <T> T requireNonNull(T obj) {
    if (obj == null) {
      throw new NullPointerException();
    }
    return obj;
  }
}
