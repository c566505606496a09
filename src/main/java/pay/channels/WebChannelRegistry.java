package pay.channels;

import pay.channels.beilypay.BeilyPayChannel;
import pay.bmartpayweb.ElvaRixPayWebChannel;
import paykit.sdk.pay.channel.ChannelRegistry;

/**
 * Registers the web channels in the "in" region under the channel names they report.
 */
public class WebChannelRegistry extends ChannelRegistry {

  @Override public void registerChannels() {
    // Keys must match each channel's getPayType(), as BeilyPayChannel returns "beilypay_WEB".
    channels.put("beilypay_WEB", new BeilyPayChannel());
    channels.put("bmartpay_WEB", new ElvaRixPayWebChannel());
  }

  @Override public String getName() {
    return "in";
  }
}
