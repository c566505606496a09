/*
 * Keeps trace call sites compiling while doing no work; the message and arguments of a format call
 * are ignored and never formatted.
 */
package com.bumptech.glide.t.l;

/**
 * Trace hooks; every method here does nothing.
 */
@SuppressWarnings("unused")
public final class GlideTrace {

  /**
   * These calls have no effect, but callers still evaluate their arguments.
   */
  public static void endSection() {}

  public static void beginSection(String message) {}

  public static void beginSectionFormat(String message, Object arg) {}

  public static void beginSectionFormat(String message, Object arg1, Object arg2, Object arg3) {}
}
