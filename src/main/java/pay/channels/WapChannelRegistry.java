/*
 * Registers three WAP channels in the "in" region registry. PaySdk fills the registry through
 * registerChannels and finds the region by getName.
 */
package pay.channels;

import app.cashfree.CashfreePaymentService;
import app.paytm.sdk.PaytmPayProvider;
import k0.a.a.payu.PayUProvider;
import paykit.sdk.pay.channel.ChannelRegistry;

/**
 * Registers the WAP channels in the "in" region under the pay-type keys they report
 * (cashfree_WAP, paytm_WAP, payu_WAP).
 */
public class WapChannelRegistry extends ChannelRegistry {

  @Override public void registerChannels() {
    // Each key ends in "_WAP", which OrderParams splits off as the SDK type. The map keeps
    // insertion order, so the channels are listed in this order.
    channels.put("cashfree_WAP", new CashfreePaymentService());
    channels.put("paytm_WAP", new PaytmPayProvider());
    channels.put("payu_WAP", new PayUProvider());
  }

  @Override public String getName() {
    return "in";
  }
}
