package pay.beilypay.order;

import android.content.Context;

import com.brilebex.webpay.beilypay.network.OrderBeilyPayResponse;

import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;

public final class BeilyPayOrderTask extends BackendTask {
    public static final Companion companion = new Companion();

    public BeilyPayOrderTask(Context context, ServiceRequest serviceRequest, String urlPath) {
        super(context, serviceRequest, urlPath);
    }

    /**
     * Any exception from parsing or the cast is swallowed and returns null, so callers see a parse
     * failure as a null response. When resultCode is 1, a non-null response gets status 1.
     */
    @Override
    public Object parse(String content) {
        OrderBeilyPayResponse response = null;
        try {
            response = (OrderBeilyPayResponse) super.parse(content);
            if (resultCode == 1) {
                if (response != null) {
                    response.setStatus(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public static final class Companion {
    }
}
