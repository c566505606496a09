/*
 * Wraps androidx Pools in a FactoryPool whose acquire never returns null: it takes an idle object
 * or makes one with the Factory. On release the Resetter runs before the object goes back to the
 * backing pool, and Poolable objects have their StateVerifier flag set on release and cleared on
 * acquire. threadSafe uses the shared do-nothing resetter and threadSafeList clears lists; both
 * use a SynchronizedPool for storage.
 */
package com.bumptech.glide.t.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds pools whose objects are created by a {@link Factory} and, for {@link Poolable} objects, have their
 * released state tracked.
 */
@SuppressWarnings("unused")
public final class FactoryPools {

  /**
   * Shared by every pool that needs no reset; the unchecked cast in emptyResetter() holds because it never
   * reads its argument.
   */
  private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object object) {
      // Do nothing.
    }
  };

  /** Interface for classes that can be pooled. */
  public interface Poolable {
    /** Verifier for determining if an object has been released. */
    StateVerifier getVerifier();
  }

  /** Interface for objects that will be pooled. */
  public interface Factory<T> {
    /** Return a new instance of whatever class is being pooled. */
    T create();
  }

  /** Interface for objects that allow re-initialization before being re-used. */
  public interface Resetter<T> {
    /**
     * Resets any internal state before the object goes back to the pool.
     *
     * @param object The object to reset.
     */
    void reset(T object);
  }

  /**
   * Instantiates a pool with the given maximum size. New objects are created lazily by the given
   * factory.
   */
  public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory) {
    // Poolable objects get their released flag set on release and cleared on acquire, and no
    // resetter runs on them.
    return build(new Pools.SynchronizedPool(size), factory);
  }

  /**
   * Instantiates a pool for Lists with a maximum size of 20.
   */
  public static <T> Pools.Pool<List<T>> threadSafeList() {
    return threadSafeList(20 /*size*/);
  }

  /**
   * Instantiates a pool for Lists with the given maximum size. Lists are cleared when released.
   */
  public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
    // Lists are cleared on release, so a reused list never carries entries from its previous user.
    return build(
        new Pools.SynchronizedPool(size),
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<T>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            // Clearing drops the list's references to its elements, while the ArrayList keeps the
            // capacity it grew to.
            object.clear();
          }
        });
  }

  private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory) {
    // Poolable types get no reset step here, so on release the only change is the released flag
    // set in FactoryPool.
    return build(pool, factory, FactoryPools.<T>emptyResetter());
  }

  /**
   * Every pool built here goes through this wrapper, which falls back to the factory when the
   * backing pool has nothing idle.
   */
  private static <T> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<T>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> emptyResetter() {
    return (Resetter<T>) EMPTY_RESETTER;
  }

  /**
   * Storage stays with the backing pool; this wrapper adds creation on a miss, the verifier flags
   * and the reset step.
   */
  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> c;
    private final Factory<T> a;
    private final Resetter<T> b;

    FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      // A null from the backing pool means nothing is idle, and a new object is made instead of
      // returning null.
      T result = c.acquire();
      if (result == null) {
        result = a.create();
        // The log message is built only when VERBOSE logging is on for the FactoryPools tag.
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // The flag is cleared on both the pooled and the new path, so a reused object passes throwIfRecycled()
      // checks again.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      // The object is marked released before the resetter runs, and stays marked even if the
      // backing pool refuses it.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true /*isRecycled*/);
      }
      // The reset runs even when the pool then refuses the object. Example: a threadSafeList pool
      // of size 20 that already holds 20 lists still clears the 21st list released to it.
      b.reset(instance);
      // Returns the backing pool's answer: androidx's SimplePool returns false when full and
      // throws IllegalStateException if the same instance is already in the pool.
      return c.release(instance);
    }
  }
}
