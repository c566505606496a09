/*
 * A pooled object holds a StateVerifier and calls throwIfRecycled before use, while FactoryPools
 * changes the flag through setRecycled, which is package-private so only code in this package can
 * call it.
 */
package com.bumptech.glide.t.l;

/**
 * Verifies that the object has not been released, if it can be released.
 *
 * <p> An instance of this class can be used as a field in an object to ensure an exception will be
 * thrown if a call is made on a released object. The object can implement the {@link FactoryPools.Poolable}
 * interface to allow the released state to be cleared when the object is retrieved from the pool.
 * </p>
 */
public abstract class StateVerifier {
  /**
   * Returns a new verifier.
   */
  public static StateVerifier newInstance() {
    // Each call returns a separate verifier that starts unreleased, since the boolean defaults to
    // false.
    return new DefaultStateVerifier();
  }

  /**
   * The private constructor limits subclasses to the ones nested here.
   */
  private StateVerifier() {
  }

  /**
   * Throws an {@link IllegalStateException} if the object has been released.
   */
  public abstract void throwIfRecycled();

  /**
   * Set the released state of the object.
   */
  abstract void setRecycled(boolean isRecycled);

  private static class DefaultStateVerifier extends StateVerifier {
    /**
     * Volatile, so a flag set on one thread is seen by a check on another.
     */
    private volatile boolean isReleased;

    @Override
    public void throwIfRecycled() {
      // Throws only after setRecycled(true) and before a later setRecycled(false).
      if (isReleased) {
        throw new IllegalStateException("Already released");
      }
    }

    @Override
    public void setRecycled(boolean isRecycled) {
      // The value is simply written, with no check of the old one, so a second release of the same
      // object does not throw here.
      isReleased = isRecycled;
    }
  }
}
