/*
 * Turns a Paytm create-order response into a PaytmOrder. Each non-empty response field is copied
 * into the params map under an upper-case key. Five of these keys (order id, mid, token, amount
 * and callback URL) are then read back to construct the PaytmOrder.
 */
package k0.a.a.d.paytmorder;

import android.text.TextUtils;

import com.brilebex.inpay.paytm.network.OrderPaytmResponse;
import com.paytm.pgsdk.PaytmOrder;

import java.util.HashMap;

public class PaytmOrderBuilder {

    /**
     * Created once per builder and never cleared, so a field that is empty in a later response
     * keeps the value stored by an earlier call. The other collected keys stay readable here but
     * are not passed to PaytmOrder.
     */
    public final HashMap<String, String> params;

    public PaytmOrderBuilder() {
        params = new HashMap<String, String>();
    }

    /**
     * response must not be null, since its first getter is called without a check. A key that was
     * never set, such as CALLBACK_URL when the callback URL is empty, reaches the PaytmOrder
     * constructor as null.
     */
    public PaytmOrder buildPaytmOrder(OrderPaytmResponse response) throws IllegalArgumentException {
        PaytmOrder paytmOrder;

        if(!TextUtils.isEmpty(response.getWebSite())) {
            String value = response.getWebSite();
            params.put("WEBSITE", value);
        }

        if(!TextUtils.isEmpty(response.getIndustryTypeId())) {
            String value = response.getIndustryTypeId();
            params.put("INDUSTRY_TYPE_ID", value);
        }

        if(!TextUtils.isEmpty(response.getMid())) {
            String value = response.getMid();
            params.put("MID", value);
        }

        if(!TextUtils.isEmpty(response.getOrderId())) {
            String value = response.getOrderId();
            params.put("ORDER_ID", value);
        }

        if(!TextUtils.isEmpty(response.getUid())) {
            String value = response.getUid();
            params.put("CUST_ID", value);
        }

        if(!TextUtils.isEmpty(response.getChannelId())) {
            String value = response.getChannelId();
            params.put("CHANNEL_ID", value);
        }

        if(!TextUtils.isEmpty(response.getMobileNo())) {
            String value = response.getMobileNo();
            params.put("MOBILE_NO", value);
        }

        if (!TextUtils.isEmpty(response.getPayAmount())) {
            String value = response.getPayAmount();
            params.put("TXN_AMOUNT", value);
        }

        if (!TextUtils.isEmpty(response.getCheckSum())) {
            String value = response.getCheckSum();
            params.put("CHECKSUMHASH", value);
        }

        if (!TextUtils.isEmpty(response.getCallbackUrl())) {
            String value = response.getCallbackUrl();
            params.put("CALLBACK_URL", value);
        }
        // Stored without the emptiness check, so a null or empty token is passed on unchanged.
        params.put("TXN_TOKEN", response.getToken());
        paytmOrder  = new PaytmOrder(params.get("ORDER_ID"), params.get("MID"), params.get("TXN_TOKEN"), params.get("TXN_AMOUNT"), params.get("CALLBACK_URL"));

       return paytmOrder;
    }
}
