/*
 * The base for a region's channel table, filled by the subclass's registerChannels.
 */
package paykit.sdk.pay.channel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A region's channels by pay-type key. It is added with PaySdk.addAdapter; PaySdk.init fills it
 * with registerChannels and initialises every channel.
 */
public abstract class ChannelRegistry {
    /**
     * The map keeps insertion order, so the channels come out in the order registerChannels put
     * them.
     */
    public final Map<String, PayChannel> channels = new LinkedHashMap<>();

    public abstract void registerChannels();

    /**
     * The region's name.
     */
    public abstract String getName();

    @Override
    public String toString() {
        // For example, the WAP registry prints "in[cashfree_WAP, paytm_WAP, payu_WAP]".
        return getName() + channels.keySet();
    }
}
