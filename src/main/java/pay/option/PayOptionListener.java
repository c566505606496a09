/*
 * Handles the answer to a pay option request. A successful response whose "<payType>_<sdkType>"
 * key passes PayOptionLogic.isPayTypeAllowed for the order's country is cached under the order's
 * history key. Its per-option pay types are then saved on the order, and the matching handler's
 * pay activity is started. Any other outcome goes to PayOptionLogic.handleFailure, which falls
 * back to the cached choice. Both callbacks end by calling the LoadingCallback's onComplete.
 */
package pay.option;

import android.app.Activity;

import com.brilebex.paysdk.pay.model.PayOptionData;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.network.response.PayOptionResponse;

import paykit.sdk.pay.PayLauncher;
import paykit.sdk.pay.channel.PayChannel;
import sdk.core.data.JsonUtils;
import paykit.sdk.pay.channel.view.loading.LoadingCallback;
import gateway.pay.sdk.network.ResponseCallback;
import sdk.util.CacheManager;
import p.paysdk.PaySdk;
import p.paysdk.PayService;

public class PayOptionListener implements ResponseCallback {
    /**
     * Supplies the order, the view and the fallback path; onFailure calls handleFailure on it
     * directly.
     */
    public final PayOptionLogic logic;
    public final LoadingCallback callback;

    public PayOptionListener(PayOptionLogic logic, LoadingCallback callback) {
        this.logic = logic;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result, Object extra, boolean fromCache) {
        // The cast expects the request to have been made for a PayOptionResponse; a null result is
        // allowed and takes the fallback path.
        PayOptionResponse response = (PayOptionResponse) result;

        PayOptionLogic inner = this.logic;
        if (inner == null) {
            throw null;
        }

        // A null response and one whose isSuc() is false take the same fallback.
        if (response == null) {
            inner.handleFailure();
        } else if (!response.isSuc()) {
            inner.handleFailure();
        } else {
            PayOptionData data = response.getData();
            boolean success = true;

            // Determine pay type and check if allowed for this country
            if (data == null || data.getPayType() == null || data.getPayType().isEmpty()) {
                inner.handleFailure();
                success = false;
            } else {
                // An empty sdkType becomes WAP, so payType "cashfree" with no sdkType gives
                // "cashfree_WAP", which the check for country "in" accepts.
                String payType = PayOptionLogic.buildPayType(data.getPayType(), data.getSdkType());
                if (!PayOptionLogic.isPayTypeAllowed(inner.order.getCountry(), payType)) {
                    inner.handleFailure();
                    success = false;
                }
            }

            // The cache is written only after the country check passes, so a response later read
            // by getCachedPayOption had passed that check when it was stored.
            if (success) {
                // Cache the response for future fallback
                PayOrder order = inner.order;
                if (order != null) {
                    String historyKey = PayOptionLogic.buildHistoryKey(order.getMid(), order.getCountry(), order.getChannelId());
                    String json = JsonUtils.toJson(response);
                    CacheManager.getInstance(PaySdk.getApplication()).put(historyKey, json);
                }

                // Save extended pay types from response
                PayOptionLogic.saveExtPayTypes(inner.order, response);

                // Launch the resolved pay type
                PayOptionLogic.PayOptionView view = inner.view;
                if (view != null) {
                    // The view is expected to be a PayLauncher; its activity reference can return
                    // null, which ends in an error toast instead of a launch.
                    PayLauncher launcher = (PayLauncher) view;
                    Activity activity = (Activity) launcher.activityRef.get();
                    if (activity == null) {
                        PayService.toastError(launcher.payService, "act is null");
                    } else {
                        String resolvedPayType = PayOptionLogic.buildPayType(
                                response.getData().getPayType(),
                                response.getData().getSdkType());
                        // The key is set on the launcher's order before the handler lookup, so the
                        // started activity sees it, and it stays set even when no handler is
                        // found.
                        launcher.payOrder.setPayType(resolvedPayType);

                        PayChannel handler = PayOptionLogic.findPayTypeHandler(resolvedPayType);
                        if (handler != null) {
                            handler.startPayActivity(activity, launcher.payOrder, launcher.requestCode);
                        } else {
                            PayService.toastError(launcher.payService, "iPayType is null");
                        }
                    }
                }
            }
        }

        // Runs after every branch above, so the loading state is finished whether the launch, the
        // fallback or a toast happened.
        callback.onComplete();
    }

    @Override
    public void onFailure(Exception e, Object extra) {
        // Network errors also fall back to the cached pay type before the loading callback
        // completes.
        logic.handleFailure();
        callback.onComplete();
    }
}
