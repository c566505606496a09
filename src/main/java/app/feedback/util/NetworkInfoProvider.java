/*
 * The constructor stores the service in a static field, so every new instance replaces the value
 * that all code reads.
 */
package app.feedback.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Gives the requests the system's ConnectivityManager, taken from the context it is made with.
 */
public class NetworkInfoProvider {
    public static ConnectivityManager connectivityManager;

    public NetworkInfoProvider(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
