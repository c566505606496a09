/*
 * Callback through which an implementer receives an Activity to attach.
 */
package p.paysdk;

import android.app.Activity;

public interface ActivityCallback {
    void attachActivity(Activity activity);
}
