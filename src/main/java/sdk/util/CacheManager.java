/*
 * Strings are stored as UTF-8 files in the disk cache's directory, named from the hash of their
 * key. The file for each key is also kept in the store's shared map. There is one instance per
 * process, built around the DiskCache store on the first getInstance. get falls back to the hashed
 * file name, so a value written by an earlier process is still found after the map starts empty.
 */
package sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import core.internal.pay.util.DiskCache;

/**
 * Texts kept on disk by key (the pay SDK's disk cache), so they outlive the app's process.
 */
public final class CacheManager {
    private static CacheManager instance;

    private final DiskCache.Store store;

    private CacheManager(DiskCache.Store store) {
        this.store = store;
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            // The context is used only on the first call, and later calls return the same instance
            // whatever context they pass.
            instance = new CacheManager(DiskCache.get(context).store);
        }
        return instance;
    }

    public void put(String key, String value) {
        // The file name is the hex of String.hashCode, so key "a" (hash 97) is stored in the file
        // "61".
        File file = new File(store.cacheDir, Integer.toHexString(key.hashCode()));
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // When the write fails, the map is left as it was and the call returns quietly.
            return;
        }
        // The key is recorded only after its file was written.
        store.entries.put(key, file);
    }

    /**
     * The text stored under the key, or null.
     */
    public String get(String key) {
        File file = store.entries.get(key);
        // A key missing from the map, as after a restart, has its file name rebuilt from its hash.
        if (file == null) {
            file = new File(store.cacheDir, Integer.toHexString(key.hashCode()));
        }
        if (!file.isFile()) {
            return null;
        }
        // The buffer is sized from the file's length, and the loop below fills it.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                // A read may return fewer bytes than asked for, so reading repeats until the
                // buffer is full.
                read += in.read(bytes, read, bytes.length - read);
            }
        } catch (IOException e) {
            return null;
        }
        // The file is remembered, so the next get finds it in the map directly.
        store.entries.put(key, file);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
