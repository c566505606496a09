/*
 * A PayEventTracker subclass adding only an empty Companion holder instance.
 */
package app.elvarix.config;

import sdk.pay.core.payment.support.PayEventTracker;

public final class ElvaRixConfig extends PayEventTracker {
  public static final Companion Companion = new Companion();

  public static final class Companion {
  }
}
