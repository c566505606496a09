package com.bumptech.glide.t.l;

/**
 * Verifies that the object has not been released, if it can be released.
 *
 * <p> An instance of this class can be used as a field in an object to ensure an exception will be
 * thrown if a call is made on a released object. The object can implement the {@link a_2.f}
 * interface to allow the released state to be cleared when the object is retrieved from the pool.
 * </p>
 */
public abstract class c {
  /**
   * Returns a new verifier.
   */
  public static c b() {
    return new b();
  }

  /**
   * The private constructor limits subclasses to the ones nested here.
   */
  private c() {
  }

  /**
   * Throws an {@link IllegalStateException} if the object has been released.
   */
  public abstract void a();

  /**
   * Set the released state of the object.
   */
  abstract void a(boolean isRecycled);

  private static class b extends c {
    /**
     * Volatile, so a flag set on one thread is seen by a check on another.
     */
    private volatile boolean a;

    @Override
    public void a() {
      // Throws only after a(true) and before a later a(false).
      if (a) {
        throw new IllegalStateException("Already released");
      }
    }

    @Override
    public void a(boolean isRecycled) {
      a = isRecycled;
    }
  }
}
