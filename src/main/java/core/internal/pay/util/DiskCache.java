/*
 * Lazily creates one process-wide cache folder under the app's cache directory and exposes its
 * Store, a shared key-to-file map plus a running size.
 */
package core.internal.pay.util;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The pay SDK's cache folder: the files CacheManager keeps by key (the pay service clears them
 * and resets the size).
 */
public final class DiskCache {
    private static DiskCache instance;

    public final Store store;

    private DiskCache(File cacheDir) {
        store = new Store(cacheDir);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the first caller's Context
     * fixes the folder, and later Contexts are ignored.
     */
    public static synchronized DiskCache get(Context context) {
        if (instance == null) {
            File dir = new File(context.getCacheDir(), "pay_sdk_cache");
            dir.mkdirs();
            instance = new DiskCache(dir);
        }
        return instance;
    }

    public static final class Store {
        /**
         * Concurrent types, so threads can update entries and size without extra locking.
         */
        public final Map<String, File> entries = new ConcurrentHashMap<>();
        public final AtomicLong size = new AtomicLong();
        public final File cacheDir;

        Store(File cacheDir) {
            this.cacheDir = cacheDir;
        }
    }
}
