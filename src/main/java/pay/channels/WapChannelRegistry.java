package pay.channels;

import app.cashfree.CashfreePaymentService;
import paykit.sdk.pay.channel.ChannelRegistry;

/**
 * Registers the WAP channels in the "in" region under the pay-type keys they report
 * (cashfree_WAP, paytm_WAP, payu_WAP).
 */
public class WapChannelRegistry extends ChannelRegistry {

  @Override public void registerChannels() {
    channels.put("cashfree_WAP", new CashfreePaymentService());
  }

  @Override public String getName() {
    return "in";
  }
}
