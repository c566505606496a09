package net.one97.paytm.nativesdk.NetworkHandler;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Stand-in for Paytm's native SDK: its one Volley request queue.
 */
public class VolleyRequestQueue {
    private static VolleyRequestQueue instance;
    private final RequestQueue queue;

    private VolleyRequestQueue(Context context) {
        queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "paytm-volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
    }

    public static synchronized VolleyRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyRequestQueue(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        queue.add(request);
    }
}
