/*
 * The contract that every registered channel meets. PaySdk calls init, PayOptionLogic checks
 * support and availability and starts the pay screen, and the session asks for a BasePayOrder to
 * pay the requests. The string getters give the backend names and paths that are used to fetch and
 * cache the channel's bank lists.
 */
package paykit.sdk.pay.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;

import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.order.BasePayOrder;
import app.pay.core.api.util.CompletionCallback;

/**
 * A pay channel, registered in a ChannelRegistry under its pay-type key: PaySdk initialises it,
 * PayOptionLogic asks it about options and launches its pay screen, and the pay session gets its
 * payer from it.
 */
public interface PayChannel {

    /**
     * PaySdk calls this for every channel after the registry has been filled.
     */
    void init(Application application);

    /**
     * The payer that pays this channel's requests, reporting to the callback.
     */
    BasePayOrder createPayOrder(Activity activity, PayCallback callback);

    /**
     * Opens the channel's pay screen for the order; its result comes back under requestCode.
     */
    void startPayActivity(Activity activity, PayOrder order, int requestCode);

    /**
     * Support at the level of a whole option, such as UPI or card, regardless of the code.
     */
    boolean isOptionSupported(PaymentOption option);

    /**
     * Support for one specific code within the option, such as a given bank or UPI app.
     */
    boolean supportsOptionCode(PaymentOption option, String code);

    /**
     * Whether the channel's SDK is in the app; one that is not rejects its whole registry.
     */
    boolean isAvailable();

    /**
     * Whether a preselected pay type of this channel is launched without asking the backend.
     */
    boolean isEnabled();

    /**
     * Checks that the option and code can be paid now (Google Pay) and tells the callback.
     */
    void prepare(Context context, PaymentOption option, String code, CompletionCallback callback);

    /**
     * The installed UPI apps this channel pays with.
     */
    String[] getUpiApps(Context context);

    /**
     * The pay-type key, also the prefix of the channel's net-banking caches.
     */
    String getPayType();

    /**
     * The group of the channel's bank list at the backend.
     */
    String getNetBankingPayType();

    /**
     * The backend path of the short bank list; the next method gives the path of the full list.
     */
    String getPopularBankListPath();

    String getAllBankListPath();
}
