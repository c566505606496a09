/*
 * Each string lives in its own file named by the URL-encoded key, with the absolute expiry in
 * milliseconds on the first line. get reads that line first and deletes the file once the time has
 * passed, so expired entries are removed only when read. Both methods print I/O errors and do not
 * throw.
 */
package app.feedback.core.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLEncoder;

/**
 * A small disk cache of strings with an expiry: one file per key in the app's cache directory,
 * holding the expiry time on its first line and the value on the second.
 */
public final class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The result is ignored: if the directory cannot be made, later writes fail inside put and
        // are only printed.
        dir.mkdirs();
        return new ACache(dir);
    }

    /**
     * Keeps value under key for the given number of seconds.
     */
    public void put(String key, String value, int seconds) {
        // Multiplying by 1000L keeps the sum in long; for example 3600 seconds gives now plus
        // 3600000 ms.
        long expiresAt = System.currentTimeMillis() + seconds * 1000L;
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file(key)), "UTF-8")) {
            writer.write(expiresAt + "\n" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value under key, or null when there is none or it has expired.
     */
    public String get(String key) {
        try {
            File file = file(key);
            if (!file.exists()) {
                return null;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                // A missing or non-numeric first line throws, is caught below and yields null
                // without deleting the file.
                if (Long.parseLong(reader.readLine()) >= System.currentTimeMillis()) {
                    return reader.readLine();
                }
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private File file(String key) throws Exception {
        // Encoding turns a key such as "a/b" into the single file name "a%2Fb".
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }
}
