/*
 * The fallback payer. Every pay and order call is turned into an error for the payer's callback
 * and a failure for the request.
 */
package paykit.sdk.pay.channel.checkout.payer;

import android.app.Activity;
import android.content.Intent;

import com.brilebex.paysdk.pay.model.PayOrder;

import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.order.BasePayOrder;
import paycore.pay.order.impl.ResultCallback;

/**
 * The payer of a request that no registered channel pays: it refuses it.
 */
public class DefaultPayOrder extends BasePayOrder {

    public DefaultPayOrder(Activity activity, PayCallback callback) {
        super(activity, callback);
    }

    @Override
    public void placeOrder(PayOrder order, ResultCallback request) {
        refuse(request);
    }

    @Override
    public void paySimple(ResultCallback.SimplePayRequest request) {
        refuse(request);
    }

    @Override
    public void payUpi(ResultCallback.UpiPayRequest request) {
        refuse(request);
    }

    @Override
    public void payCard(ResultCallback.CardPayRequest request) {
        refuse(request);
    }

    @Override
    public void payOption(ResultCallback.OptionPayRequest request) {
        refuse(request);
    }

    @Override
    public void payWeb(ResultCallback.WebPayRequest request) {
        refuse(request);
    }

    /**
     * Both sides hear of the refusal: the payer's callback through notifyError, and the request
     * through onFail, which also closes its screen.
     */
    private void refuse(ResultCallback request) {
        notifyError(6, "No pay channel for this request");
        request.onFail("No pay channel for this request");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
