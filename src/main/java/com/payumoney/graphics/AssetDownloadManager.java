package com.payumoney.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.Keep;

import com.payumoney.graphics.icon.BankIconSet;
import com.payumoney.graphics.repository.BitmapRepository;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;

/**
 * Facade for loading card and bank icons for use in the SDK.
 * Callers must call {@link AssetDownloadManager#initialize(Context, String)} before using any other methods.
 */

public class AssetDownloadManager {

    BankIconSet bankIcons = null;
    /**
     * Holds the urls whose bank icon load failed, not the ones loaded. It is null until
     * initialize. loadBankIcon and loadBankIconCached share it, so a failure in either path makes
     * both return the placeholder.
     */
    HashSet<String> failedUrls;
    /**
     * Singleton instance
     */
    private static AssetDownloadManager instance = new AssetDownloadManager();
    private Context context = null;
    private boolean initialized = false;
    private String notInitializedMessage = "SDK not initialized.";
    /**
     * Bitmap repository this manager delegates to.
     */
    private BitmapRepository repository = null;

    private AssetDownloadManager() {
    }

    /**
     * Get an instance of {@link AssetDownloadManager}.
     *
     * @return instance of {@link AssetDownloadManager}.
     */
    public static AssetDownloadManager getInstance() {
        return instance;
    }

    /**
     * Loads a card icon. For "DEFAULT" the local default card drawable is delivered
     * through {@link BitmapCallback#onSuccess(Bitmap)}; otherwise the request is
     * handed to the repository.
     *
     * @param url      Url of the card's icon, or "DEFAULT"
     * @param callback Listener for bitmap success/failure events.
     * @throws IllegalArgumentException if not initialized
     */
    public void loadCardIcon(String url, BitmapCallback callback) {
        // context, repository, bankIcons and failedUrls all stay null until initialize has run, so
        // this check must come first.
        if (!initialized) {
            throw new IllegalArgumentException(notInitializedMessage);
        }

        // url must be non-null. Any casing of "DEFAULT" returns the local drawable without
        // touching the repository.
        if (url.equalsIgnoreCase("DEFAULT")) {
            // The cast requires default_card to resolve to a BitmapDrawable. Any other drawable
            // type throws ClassCastException.
            callback.onSuccess(((BitmapDrawable) context.getResources().getDrawable(DrawableIds.default_card)).getBitmap());
        } else {
            repository.loadCardIcon(BitmapRepository.cardIconRequest(url, bankIcons), callback);
        }
    }

    /**
     * Loads a bank icon through the repository's cached path. Once a load for a url has
     * failed, later calls for it get the default bank drawable through
     * {@link BitmapCallback#onFailure(Bitmap)}.
     *
     * @param url      Url of the bank's icon
     * @param callback Listener for bitmap success/failure events.
     * @throws IllegalArgumentException if not initialized
     */
    public void loadBankIconCached(String url, BitmapCallback callback) {

        if (!initialized) {
            throw new IllegalArgumentException(notInitializedMessage);
        }

        if (!failedUrls.contains(url)) {
            BitmapCallback bitmapCallback = new BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    callback.onSuccess(bitmap);
                }

                @Override
                public void onFailure(Bitmap errorBitmap) {

                    // The caller's callback runs first, so if it throws, the url is not recorded
                    // as failed.
                    callback.onFailure(errorBitmap);

                    // Remember the failure so later requests get the placeholder directly.
                    failedUrls.add(url);
                }
            };
            repository.loadBankIconCached(BitmapRepository.cachedBankIconRequest(url, bankIcons), bitmapCallback);
        } else {
            // The placeholder goes through onFailure, not onSuccess, so callers handle it like the
            // failed load it replaces.
            callback.onFailure(((BitmapDrawable) context.getResources().getDrawable(DrawableIds.default_bank)).getBitmap());
        }
    }

    /**
     * Initialize this manager and prepare it for usage.
     *
     * @param appContext  Application context.
     * @param environment what environment are we trying to connect to, test or production.
     */
    @Deprecated
    public void initialize(Context appContext, String environment) {
        // initialized is set last, so the guards in the load methods pass only after every field
        // is assigned. Calling this again replaces the repository and forgets earlier failures.
        this.context = appContext;
        this.repository = BitmapRepository.create(appContext, environment, Environment.PRODUCTION);
        this.bankIcons = BitmapRepository.createBankIconSet(appContext);
        failedUrls = new HashSet<>();
        repository.prepare();
        this.initialized = true;
    }

    /**
     * Loads a bank icon through the repository. Once a load for a url has failed,
     * later calls for it get the default bank drawable through
     * {@link BitmapCallback#onFailure(Bitmap)}.
     *
     * @param url      Url of the bank's icon
     * @param callback Listener for bitmap success/failure events.
     * @throws IllegalArgumentException if not initialized
     */
    public void loadBankIcon(String url, BitmapCallback callback) {
        if (!initialized) {
            throw new IllegalArgumentException(notInitializedMessage);
        }

        // Successful loads are never recorded, so each call for such a url goes back to the
        // repository.
        if (!failedUrls.contains(url)) {
            BitmapCallback bitmapCallback = new BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    callback.onSuccess(bitmap);
                }

                @Override
                public void onFailure(Bitmap errorBitmap) {

                    callback.onFailure(errorBitmap);

                    // Remember the failure so later requests get the placeholder directly.
                    failedUrls.add(url);
                }
            };
            repository.loadBankIcon(BitmapRepository.bankIconRequest(url, bankIcons), bitmapCallback);
        } else {
            callback.onFailure(((BitmapDrawable) context.getResources().getDrawable(DrawableIds.default_bank)).getBitmap());
        }
    }

    /**
     * Source-retention annotation that names the two environment strings. It is not present at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Keep
    public @interface Environment {
        String PRODUCTION = "PRODUCTION";
        String SANDBOX = "SANDBOX";
    }
}
