/*
 * Handles a failed Volley fetch of payment options. It logs the error message and reports error
 * code 6 through the owning PaytmOrderImpl. A null error puts the text "null" into both messages.
 */
package app.paytm.sdk;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import sdk.util.Logger;

public class PaytmFetchErrorListener implements Response.ErrorListener {
    public final PaytmOrderImpl orderImpl;

    public PaytmFetchErrorListener(PaytmOrderImpl orderImpl) {
        this.orderImpl = orderImpl;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(PaytmOrderImpl.LOG_TAG, "fetchOptionsRequest onErrorResponse:" + (error != null ? error.getMessage() : null));
        this.orderImpl.notifyError(6, "PayOrderImpl the fetchOptionsRequest fail, " + (error != null ? error.getMessage() : null));

    }
}
