package com.payumoney.graphics.repository;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.payumoney.graphics.BitmapCallback;
import com.payumoney.graphics.DrawableIds;
import com.payumoney.graphics.icon.BankIconSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PayUmoney SDK's icon repository (the SDK is not served). It decodes the icon a
 * {@link BankIconSet} finds in the app's assets, for either environment, and answers on the
 * calling thread: onSuccess with the icon, or onFailure with the local placeholder (default_card
 * for cards, default_bank for banks) when there is no icon or it does not decode.
 */
public final class BitmapRepository {

    private final Context context;
    private final Map<String, Bitmap> cache = new HashMap<>();
    private final Map<Integer, Bitmap> placeholders = new HashMap<>();

    private BitmapRepository(Context context) {
        this.context = context;
    }

    public static BitmapRepository create(Context context, String environment, String defaultEnvironment) {
        return new BitmapRepository(context);
    }

    public static BankIconSet createBankIconSet(Context context) {
        return new BankIconSet(context);
    }

    public static Request cardIconRequest(String key, BankIconSet icons) {
        return new Request(icons.pathFor(key), DrawableIds.default_card);
    }

    public static Request cachedBankIconRequest(String key, BankIconSet icons) {
        return new Request(icons.pathFor(key), DrawableIds.default_bank);
    }

    public static Request bankIconRequest(String key, BankIconSet icons) {
        return new Request(icons.pathFor(key), DrawableIds.default_bank);
    }

    /** Decodes the two placeholders once. */
    public void prepare() {
        for (int id : new int[]{DrawableIds.default_bank, DrawableIds.default_card}) {
            placeholders.put(id, BitmapFactory.decodeResource(context.getResources(), id));
        }
    }

    public void loadCardIcon(Request request, BitmapCallback callback) {
        deliver(request, decode(request.path), callback);
    }

    /** Keeps each decoded icon, so a key is read from the assets once. */
    public void loadBankIconCached(Request request, BitmapCallback callback) {
        Bitmap bitmap = cache.get(request.path);
        if (bitmap == null) {
            bitmap = decode(request.path);
            if (bitmap != null) {
                cache.put(request.path, bitmap);
            }
        }
        deliver(request, bitmap, callback);
    }

    public void loadBankIcon(Request request, BitmapCallback callback) {
        deliver(request, decode(request.path), callback);
    }

    private void deliver(Request request, Bitmap bitmap, BitmapCallback callback) {
        if (bitmap != null) {
            callback.onSuccess(bitmap);
        } else {
            callback.onFailure(placeholders.get(request.placeholder));
        }
    }

    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** One icon to load: its asset path (null when there is none) and its placeholder drawable. */
    public static final class Request {
        final String path;
        final int placeholder;

        Request(String path, int placeholder) {
            this.path = path;
            this.placeholder = placeholder;
        }
    }
}
