package app.elvarix.config;

import app.pay.core.api.util.PayEventTracker;

/**
 * Adds no members of its own beyond an empty Companion.
 */
public final class ElvaRixConfig extends PayEventTracker {
  public static final Companion Companion = new Companion();

  public static final class Companion {
  }
}
