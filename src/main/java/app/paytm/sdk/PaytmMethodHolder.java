/*
 * Holds the last fetched payment-method response in one static field. PaytmFetchListener writes it
 * and PaytmOrderImpl.payOption reads it.
 */
package app.paytm.sdk;

import com.brilebex.inpay.paytm.network.CJPayMethodResponse;

public class PaytmMethodHolder
{
    public static CJPayMethodResponse response;

    public PaytmMethodHolder()
    {
    }
}
