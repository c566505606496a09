package com.payumoney.graphics.icon;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the PayUmoney SDK's icon index (the SDK is not served). The SDK fetches bank and
 * card icons from its servers; here they are the PNGs in the app's assets under
 * {@link #FOLDER}, named after the key in upper case with every run of other characters as "_"
 * (a plan id such as "HDFC", "CID000", an issuing bank such as "STATE_BANK_OF_INDIA", a card type
 * such as "VISA").
 */
public final class BankIconSet {
    public static final String FOLDER = "payumoney/icons";

    private final Set<String> files;

    public BankIconSet(Context context) {
        Set<String> found;
        try {
            String[] names = context.getAssets().list(FOLDER);
            found = names == null ? Collections.<String>emptySet() : new HashSet<>(Arrays.asList(names));
        } catch (IOException e) {
            found = Collections.emptySet();
        }
        files = found;
    }

    /** The asset path of the key's icon, or null when there is none. */
    public String pathFor(String key) {
        if (key == null) {
            return null;
        }
        String name = key.trim().toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]+", "_") + ".png";
        return files.contains(name) ? FOLDER + "/" + name : null;
    }
}
