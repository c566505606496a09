package com.bumptech.glide.t.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds pools whose objects are created by a {@link d} and, for {@link f} objects, have their
 * released state tracked.
 */
@SuppressWarnings("unused")
public final class a_2 {

  /**
   * Shared by every pool that needs no reset; the unchecked cast in a() holds because it never
   * reads its argument.
   */
  private static final g<Object> a = new g<Object>() {
    @Override
    public void a(Object object) {
      // Do nothing.
    }
  };

  /** Interface for classes that can be pooled. */
  public interface f {
    /** Verifier for determining if an object has been released. */
    c d();
  }

  /** Interface for objects that will be pooled. */
  public interface d<T> {
    /** Return a new instance of whatever class is being pooled. */
    T create();
  }

  /** Interface for objects that allow re-initialization before being re-used. */
  public interface g<T> {
    /**
     * Resets any internal state before the object goes back to the pool.
     *
     * @param object The object to reset.
     */
    void a(T object);
  }

  /**
   * Instantiates a pool with the given maximum size. New objects are created lazily by the given
   * factory.
   */
  public static <T extends f> Pools.Pool<T> a(int size, d<T> factory) {
    // Objects of type f get their released flag set on release and cleared on acquire, and no
    // resetter runs on them.
    return a(new Pools.SynchronizedPool(size), factory);
  }

  /**
   * Instantiates a pool for Lists with a maximum size of 20.
   */
  public static <T> Pools.Pool<List<T>> b() {
    return a(20 /*size*/);
  }

  /**
   * Instantiates a pool for Lists with the given maximum size. Lists are cleared when released.
   */
  public static <T> Pools.Pool<List<T>> a(int size) {
    // Lists are cleared on release, so a reused list never carries entries from its previous user.
    return a(
        new Pools.SynchronizedPool(size),
        new d<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<T>();
          }
        },
        new g<List<T>>() {
          @Override
          public void a(List<T> object) {
            object.clear();
          }
        });
  }

  private static <T extends f> Pools.Pool<T> a(Pools.Pool<T> pool, d<T> factory) {
    return a(pool, factory, a_2.<T>a());
  }

  /**
   * Every pool built here goes through this wrapper, which falls back to the factory when the
   * backing pool has nothing idle.
   */
  private static <T> Pools.Pool<T> a(Pools.Pool<T> pool, d<T> factory, g<T> resetter) {
    return new e<T>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> g<T> a() {
    return (g<T>) a;
  }

  private static final class e<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> c;
    private final d<T> a;
    private final g<T> b;

    e(Pools.Pool<T> pool, d<T> factory, g<T> resetter) {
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
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // The flag is cleared on both the pooled and the new path, so a reused object passes c.a()
      // checks again.
      if (result instanceof f) {
        ((f) result).d().a(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      // The object is marked released before the resetter runs, and stays marked even if the
      // backing pool refuses it.
      if (instance instanceof f) {
        ((f) instance).d().a(true /*isRecycled*/);
      }
      b.a(instance);
      return c.release(instance);
    }
  }
}
