package com.bumptech.glide.t.l;

/**
 * Trace hooks; every method here does nothing.
 */
@SuppressWarnings("unused")
public final class b {

  /**
   * These calls have no effect, but callers still evaluate their arguments.
   */
  public static void a() {}

  public static void a(String message) {}

  public static void a(String message, Object arg) {}

  public static void a(String message, Object arg1, Object arg2, Object arg3) {}
}
