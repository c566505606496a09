/*
 * Implements PayChannel for tests. register fills an anonymous ChannelRegistry with one
 * FakeChannel per key and inserts it into PaySdk.adapters. Each channel's startPayActivity appends
 * to launches, starts an implicit "fake.pay" intent and registers a PayTransaction session with
 * PayService for the order. Because launches is static and nothing here clears it, entries build
 * up across all channels and tests in the same JVM.
 */
package pay.option;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;

import java.util.ArrayList;
import java.util.List;

import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.order.BasePayOrder;
import app.pay.core.api.util.CompletionCallback;
import core.internal.pay.PayTransaction;
import p.paysdk.PayService;
import paykit.sdk.pay.channel.ChannelRegistry;
import paykit.sdk.pay.channel.PayChannel;
import sdk.pay.core.PaySessionConfig;

/**
 * A test channel: it opens a "fake.pay" screen for result, whose pay session it registers as a
 * channel's screen does, and records the launch as "key requestCode orderId". Wallet code "1009"
 * is the one it refuses.
 */
public class FakeChannel implements PayChannel {
    public static final List<String> launches = new ArrayList<>();

    public final String key;
    /**
     * Returned by isAvailable; PayOptionLogicTest sets it to false on one channel so that
     * checkSdkSupport turns down the whole registry.
     */
    public boolean available = true;

    public FakeChannel(String key) {
        this.key = key;
    }

    /** A registry of fake channels under the given keys, placed before the app's registries. */
    public static ChannelRegistry register(final String... keys) {
        ChannelRegistry registry = new ChannelRegistry() {
            @Override
            public void registerChannels() {
                for (String key : keys) {
                    channels.put(key, new FakeChannel(key));
                }
            }

            @Override
            public String getName() {
                return "test";
            }
        };
        // Filled at once, so registry.channels holds every key when the caller gets it back, ready
        // to be fetched or removed.
        registry.registerChannels();
        p.paysdk.PaySdk.adapters.add(0, registry);
        return registry;
    }

    @Override
    public void startPayActivity(Activity activity, PayOrder order, int requestCode) {
        // With key "paytm_WAP", requestCode 7 and order id "o1", this records "paytm_WAP 7 o1".
        // The record is written before the screen starts.
        launches.add(key + " " + requestCode + " " + order.getmOrderId());
        activity.startActivityForResult(new Intent("fake.pay"), requestCode);
        PayService.getInstance().registerSession(order.getmOrderId(),
                new PayTransaction(activity, new PaySessionConfig()), order, requestCode);
    }

    @Override
    public BasePayOrder createPayOrder(Activity activity, PayCallback callback) {
        return null;
    }

    @Override
    public boolean supportsOptionCode(PaymentOption option, String code) {
        // Any code but "1009" passes, null included, because equals is called on the literal:
        // "1006" gives true and "1009" gives false.
        return !"1009".equals(code);
    }

    @Override
    public boolean isOptionSupported(PaymentOption option) {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public void prepare(Context context, PaymentOption option, String code, CompletionCallback callback) {
        // Completes at once on the calling thread, so a caller waiting on the callback goes on
        // without delay.
        callback.onComplete();
    }

    @Override
    public String[] getUpiApps(Context context) {
        return null;
    }

    @Override
    public String getPayType() {
        // The pay type is the registry key itself, for example "cashfree_WAP".
        return key;
    }

    @Override
    public String getNetBankingPayType() {
        return null;
    }

    @Override
    public String getPopularBankListPath() {
        return null;
    }

    @Override
    public String getAllBankListPath() {
        return null;
    }
}
