/*
 * Mirrors page load progress on the payment activity. The progress bar takes each value. The bar
 * and the loader view are both hidden at 100 and shown again for any lower value.
 */
package app.zenvovo.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import payment.gateway.R;

import com.cashfree.pg.ui.web_checkout.CFPaymentActivity;

public class ProgressChromeClient extends WebChromeClient {

    public final CFPaymentActivity activity;

    public ProgressChromeClient(CFPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
            activity.findViewById(R.id.loader).setVisibility(View.GONE);
        } else {
            // These checks let the bar and the loader reappear when a new page starts loading
            // after an earlier one has finished.
            if (activity.progressBar.getVisibility() == View.GONE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            if (activity.findViewById(R.id.loader).getVisibility() != View.VISIBLE) {
                activity.findViewById(R.id.loader).setVisibility(View.VISIBLE);
            }
        }
    }
}
