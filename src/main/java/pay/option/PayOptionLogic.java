/*
 * Picks and launches the payment handler for an order. A pay type key "<payType>_<sdkType>" is
 * looked up across the channel maps of PaySdk.getAdapters(), and each country has a fixed list of
 * allowed keys. A pay option response is cached as JSON under a key built from merchant id,
 * country and channel id. handleFailure reads that cache back through resolvePayType and falls
 * back to hard-coded keys when the cached type is rejected. The other static helpers choose a
 * payer, check option support and store or look up per-option pay types on the order.
 */
package pay.option;

import android.app.Activity;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.model.PayOption;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.model.PaymentOptionInfo;
import com.brilebex.paysdk.pay.network.response.PayOptionResponse;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import paykit.sdk.pay.PayLauncher;
import paykit.sdk.pay.channel.ChannelRegistry;
import paykit.sdk.pay.channel.PayChannel;
import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.order.BasePayOrder;
import paykit.sdk.pay.channel.checkout.payer.DefaultPayOrder;
import paycore.pay.order.impl.ResultCallback;
import sdk.core.data.JsonUtils;
import sdk.util.CacheManager;
import sdk.util.Logger;
import p.paysdk.PaySdk;
import p.paysdk.PayService;

/**
 * Resolves which handler pays an order. Pay type keys have the form "<payType>_<sdkType>" and are
 * looked up in the channels maps of PaySdk.getAdapters().
 */
public class PayOptionLogic {
    /**
     * Its mid, country and channel id form the cache key; it must be set before handleFailure is
     * called.
     */
    public final PayOrder order;
    /**
     * May be null; when set, handleFailure and launchPayType cast it to PayLauncher.
     */
    public final PayOptionView view;

    public static final Logger.LogTag logTag = new Logger.LogTag("PayOptionLogic");

    public PayOptionLogic(PayOrder order, PayOptionView view) {
        this.order = order;
        this.view = view;
    }

    /**
     * Returns null when setup is complete, otherwise a message for the first problem found, in
     * this order: no application, a registry with an unavailable channel, or either activity class
     * not loadable by name.
     */
    public static String checkSdkSupport() {
        if (PaySdk.getApplication() == null) {
            return "Please init first";
        }
        List<ChannelRegistry> infos = PaySdk.getAdapters();
        for (ChannelRegistry info : infos) {
            boolean isSupport = true;
            // One unavailable channel marks its whole registry as unsupported.
            for (Map.Entry<String, PayChannel> entry : info.channels.entrySet()) {
                if (!entry.getValue().isAvailable()) {
                    isSupport = false;
                    break;
                }
            }
            if (!isSupport) {
                return "not support " + info.getName() + ", please contact us";
            }
        }

        try {
            Class.forName("com.brilebex.paysdk.pay.mvp.simple.SimplePayActivity");
        } catch (ClassNotFoundException e) {
            return "not support SimplePay, please contact us";
        }

        try {
            Class.forName("com.brilebex.paysdk.pay.mvp.main.PayNativeActivity");
        } catch (ClassNotFoundException e) {
            return "not support PayNative, please contact us";
        }

        return null;
    }

    /**
     * Looks for a registry with the given name; the result is always true
     */
    public static boolean checkPayType(String payType) {
        if (!TextUtils.isEmpty(payType)) {
            List<ChannelRegistry> infos = PaySdk.getAdapters();
            Iterator<ChannelRegistry> iterator = infos.iterator();

            boolean found;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                ChannelRegistry info = iterator.next();
                found = TextUtils.equals(info.getName(), payType);
            } while(!found);
        }

        return true;
    }

    public static String getDefaultCountry() {
        return "in";
    }

    /**
     * Only "in" and "id" pass; the comparison is case-sensitive, so "IN" fails.
     */
    public static boolean isSupportedCountry(String country) {
        return "in".equals(country) || "id".equals(country);
    }

    /**
     * Handle fallback when cache invalid or PayType illegal
     */
    public final void handleFailure() {
        // A null request makes resolvePayType return cashfree_WAP for every country but "id" when
        // the cached type is rejected.
        String payType = resolvePayType(order.getMid(), order.getCountry(), order.getChannelId(), null);
        Logger.info(logTag, "handleFail get pay option :" + payType);

        // Checked again because resolvePayType can return a hard-coded key without checking it:
        // country "us" yields cashfree_WAP, which fails here since "us" is not supported, so the
        // toast is shown.
        if (isPayTypeAllowed(order.getCountry(), payType)) {
            // Restore extended pay types from the cached response
            PayOptionResponse response = getCachedPayOption(order.getMid(), order.getCountry(), order.getChannelId());
            // Ext pay types are restored only when a cached response exists; the launch goes ahead
            // without one.
            if (response != null) {
                PayOptionLogic.saveExtPayTypes(order, response);
            }
            launchPayType(payType);
        } else {
            // Fallback payType is not allowed, report the failure
            if (this.view != null) {
                PayService.toastError(((PayLauncher) this.view).payService, "Did not find a suitable PayType");
            }
        }
    }

    /**
     * Load cached PayOption JSON and deserialize into PayOptionResponse
     */
    public static PayOptionResponse getCachedPayOption(String mId, String country, String channelId) {
        String historyKey = buildHistoryKey(mId, country, channelId);
        // A missing or empty entry gives null; a stored string is parsed with Gson, whose fromJson
        // throws on malformed JSON.
        String json = CacheManager.getInstance(PaySdk.getApplication()).get(historyKey);
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.gson.fromJson(json, PayOptionResponse.class);
        }
        return null;
    }

    /**
     * Launch the specified pay type directly
     */
    public void launchPayType(String payType) {
        // Without a view nothing is launched and nothing is shown.
        if (this.view != null) {
            PayLauncher launcher = (PayLauncher) this.view;
            Activity activity = (Activity) launcher.activityRef.get();
            if (activity == null) {
                PayService.toastError(launcher.payService, "act is null");
            } else {
                launcher.payOrder.setPayType(payType);
                PayChannel handler = PayOptionLogic.findPayTypeHandler(payType);
                if (handler != null) {
                    handler.startPayActivity(activity, launcher.payOrder, launcher.requestCode);
                } else {
                    PayService.toastError(launcher.payService, "iPayType is null");
                }
            }
        }
    }


    /**
     * Convert "payType" and "sdkType" into the key used to look up pay type handlers
     */
    public static String buildPayType(String payType, String sdkType) {
        // Null and empty sdkType both become WAP, so ("paytm", "") gives "paytm_WAP"; a null
        // payType is concatenated as the text "null".
        if (TextUtils.isEmpty(sdkType)) {
            sdkType = "WAP";
        }
        return payType + "_" + sdkType;
    }

    /**
     * True only when the order holds a non-empty ext pay type for this exact option and code;
     * unlike resolveExtPayType, there is no fallback to "all".
     */
    public static boolean hasExtPayType(PayOrder order, PaymentOption paymentOption, String optionCode) {
        if (order != null) {
            PaymentOptionInfo info = new PaymentOptionInfo(paymentOption, optionCode);
            String extPayType = order.getExtPayType(info);
            return !TextUtils.isEmpty(extPayType);
        } else {
            return false;
        }
    }

    /**
     * Find the PayChannel that supports the specified payType
     */
    public static PayChannel findPayTypeHandler(String payType) {
        if (TextUtils.isEmpty(payType)) {
            return null;
        } else {
            List<ChannelRegistry> infos = PaySdk.getAdapters();
            Iterator<ChannelRegistry> iterator = infos.iterator();

            // Registries are searched in list order and the first exact key match wins, so a key
            // present in two registries resolves to the earlier one.
            while(iterator.hasNext()) {
                ChannelRegistry info = iterator.next();
                PayChannel handler = info.channels.get(payType);
                if (handler != null) {
                    return handler;
                }
            }

            return null;
        }
    }

    /**
     * Check whether the payType is allowed under the given country code
     */
    public static boolean isPayTypeAllowed(String country, String payType) {
        if (TextUtils.isEmpty(payType)) {
            return false;
        } else {
            // A key needs both a registered handler and a place in its country's list; the handler
            // check runs first.
            PayChannel handler = findPayTypeHandler(payType);
            if (handler == null) {
                return false;
            } else {
                // An empty country is treated as the default "in".
                if (TextUtils.isEmpty(country)) {
                    country = getDefaultCountry();
                }

                if (!isSupportedCountry(country)) {
                    return false;
                } else {
                    // Here "in" is index 0 and "id" is index 1; the hash switch only narrows the
                    // case and equals confirms it. Unsupported countries have already returned, so
                    // one of the two always matches.
                    byte countryIndex = -1;
                    switch(country.hashCode()) {
                        case 3355:
                            if (country.equals("id")) {
                                countryIndex = 1;
                            }
                            break;
                        case 3365:
                            if (country.equals("in")) {
                                countryIndex = 0;
                            }
                    }

                    switch(countryIndex) {
                        case 0:
                            // For "in" only these eight keys pass; "payu_WAP" passes while
                            // "payu_WEB" does not.
                            if (!"cashfree_WAP".equals(payType) && !"cashfree_WEB".equals(payType) && !"paytm_WAP".equals(payType) && !"google_play_WAP".equals(payType) && !"payu_WAP".equals(payType) && !"bmartpay_WAP".equals(payType) && !"bmartpay_WEB".equals(payType) && !"beilypay_WEB".equals(payType)) {
                                return false;
                            }
                            break;
                        case 1:
                            // For "id" only payermax_WAP passes.
                            if (!"payermax_WAP".equals(payType)) {
                                return false;
                            }
                    }

                    return true;
                }
            }
        }
    }

    /**
     * Resolve the fallback payType when local record is illegal
     */
    public static String resolvePayType(String mId, String country, String channelId, ResultCallback req) {
        PayOptionResponse response = getCachedPayOption(mId, country, channelId);

        String payType = "";
        String sdkType = "";
        // With no cache both parts stay empty and the key becomes "_WAP", which is in neither
        // country list, so the fallback branch runs.
        if (response != null && response.getData() != null) {
            payType = response.getData().getPayType();
            sdkType = response.getData().getSdkType();
        }

        String payTypeKey = buildPayType(payType, sdkType);

        if (isPayTypeAllowed(country, payTypeKey)) {
            return payTypeKey;
        } else {
            if (TextUtils.isEmpty(country)) {
                country = getDefaultCountry();
            }

            // The indexes are the reverse of isPayTypeAllowed: here "id" is 0 and "in" is 1.
            byte countryIndex = -1;
            switch(country.hashCode()) {
                case 3355:
                    if (country.equals("id")) {
                        countryIndex = 0;
                    }
                    break;
                case 3365:
                    if (country.equals("in")) {
                        countryIndex = 1;
                    }
            }

            switch(countryIndex) {
                case 0:
                    // For "id" the fallback is payermax_WAP only when a handler is registered;
                    // otherwise null, which handleFailure rejects through isPayTypeAllowed.
                    return findPayTypeHandler("payermax_WAP") != null ? "payermax_WAP" : null;
                case 1:
                default:
                    // Every other country, including unsupported ones, gets a cashfree key without
                    // a handler check. Only a WebPayRequest that is not also a UPI, card or option
                    // request gets cashfree_WEB.
                    if (req == null) {
                        return "cashfree_WAP";
                    } else if (!(req instanceof ResultCallback.UpiPayRequest) && !(req instanceof ResultCallback.CardPayRequest) && !(req instanceof ResultCallback.OptionPayRequest)) {
                        return req instanceof ResultCallback.WebPayRequest ? "cashfree_WEB" : "cashfree_WAP";
                    } else {
                        return "cashfree_WAP";
                    }
            }
        }
    }

    /**
     * Build the key used for the local pay type cache
     */
    public static String buildHistoryKey(String mId, String country, String channelId) {
        // Null parts become empty strings, so ("m1", null, "c2") gives "history_pay_type_m1__c2";
        // the listener writes the cache and getCachedPayOption reads it with this same format.
        return "history_pay_type_" + (mId == null ? "" : mId) +
                "_" + (country == null ? "" : country) +
                "_" + (channelId == null ? "" : channelId);
    }

    /**
     * Create the payer for the order's pay type, falling back to the default payer
     */
    public static BasePayOrder createPayer(Activity activity, PayCallback callback, PayOrder payOrder, ResultCallback req) {
        if (payOrder != null) {
            // req must be non-null whenever payOrder is set, since its paymentOption and
            // paymentCode choose the pay type.
            String payType = payOrder.getPayType(req.paymentOption, req.paymentCode);
            if (!TextUtils.isEmpty(payType)) {
                List<ChannelRegistry> infos = PaySdk.getAdapters();
                Iterator<ChannelRegistry> iterator = infos.iterator();

                // The first registry holding the key whose handler returns a non-null payer wins.
                // A null payer, or a missing activity or callback, moves the search to later
                // registries and finally to the default payer.
                while(iterator.hasNext()) {
                    ChannelRegistry info = iterator.next();
                    if (info.channels.containsKey(payType)) {
                        BasePayOrder payer = null;
                        if (info.channels.containsKey(payType) && activity != null && callback != null) {
                            PayChannel handler = info.channels.get(payType);
                            if (handler != null) {
                                payer = handler.createPayOrder(activity, callback);
                            }
                        }
                        if (payer != null) {
                            return payer;
                        }
                    }
                }
            }
        }

        // Reached for a null order, an empty pay type or no usable handler.
        return new DefaultPayOrder(activity, callback);
    }

    /**
     * Check whether the given payment option and code are supported
     */
    public static boolean isPayOptionSupported(String payType, PaymentOption paymentOption,
                                               String optionCode) {
        // Without a code or option the answer is false. With no pay type, any channel in any
        // registry that supports the code gives true; with a pay type, only that key's handler is
        // asked, and an unknown key gives false.
        if (!TextUtils.isEmpty(optionCode) && paymentOption != null) {
            if (TextUtils.isEmpty(payType)) {
                List<ChannelRegistry> infos = PaySdk.getAdapters();
                Iterator<ChannelRegistry> iterator = infos.iterator();

                while (iterator.hasNext()) {
                    ChannelRegistry info = iterator.next();
                    if (info == null) {
                        throw null;
                    }

                    boolean isSupport = false;
                    if (!TextUtils.isEmpty(optionCode)) {
                        Iterator<Map.Entry<String, PayChannel>> entryIterator = info.channels.entrySet().iterator();

                        while (entryIterator.hasNext()) {
                            Map.Entry<String, PayChannel> entry = entryIterator.next();
                            if (entry.getValue().supportsOptionCode(paymentOption, optionCode)) {
                                isSupport = true;
                                break;
                            }
                        }
                    }

                    if (isSupport) {
                        return true;
                    }
                }
            } else {
                PayChannel handler = findPayTypeHandler(payType);
                if (handler != null) {
                    return handler.supportsOptionCode(paymentOption, optionCode);
                }
            }
        }

        return false;
    }

    public static String resolveExtPayType(PayOrder order, PaymentOption paymentOption, String optionCode) {
        // Lookup order is the exact code, then the "all" entry for the same option, then the
        // order's selected pay type. An empty code goes straight to "all", so only (option, "all")
        // is tried before the selected type.
        if (TextUtils.isEmpty(optionCode)) {
            optionCode = "all";
        }

        PaymentOptionInfo info = new PaymentOptionInfo(paymentOption, optionCode);
        String extPayType = order.getExtPayType(info);
        if (TextUtils.isEmpty(extPayType) && !"all".equals(optionCode)) {
            info = new PaymentOptionInfo(paymentOption, "all");
            extPayType = order.getExtPayType(info);
        }

        if (TextUtils.isEmpty(extPayType)) {
            extPayType = order.getSelectPayType();
        }

        return extPayType;
    }

    /**
     * Save extended pay types derived from the PayOption response
     */
    public static void saveExtPayTypes(PayOrder payOrder, PayOptionResponse response) {
        // Each listed option name is mapped to the display name passed to PaymentOption.get; an
        // unknown name leaves that name empty.
        if (payOrder != null && response.getData() != null &&
                response.getData().getPayOptionList() != null) {
            List<PayOption> payOptions = response.getData().getPayOptionList();
            if (payOptions != null && payOptions.size() > 0) {
                for (PayOption payOption : payOptions) {
                    String optionName = payOption.getOption();
                    byte optionIndex = -1;
                    // A switch on a String throws NullPointerException if getOption() returns
                    // null.
                    switch (optionName) {
                        case "simplepay":
                            optionIndex = 4;
                            break;
                        case "webpay":
                            optionIndex = 5;
                            break;
                        case "upi":
                            optionIndex = 1;
                            break;
                        case "card":
                            optionIndex = 0;
                            break;
                        case "net_banking":
                            optionIndex = 2;
                            break;
                        case "wallets":
                            optionIndex = 3;
                            break;
                        default:
                            break;
                    }

                    String dbOption = "";
                    switch (optionIndex) {
                        case 0:
                            dbOption = "Card";
                            break;
                        case 1:
                            dbOption = "Upi";
                            break;
                        case 2:
                            dbOption = "Net Banking";
                            break;
                        case 3:
                            dbOption = "Wallets";
                            break;
                        case 4:
                            dbOption = "SimplePay";
                            break;
                        case 5:
                            dbOption = "WebPay";
                    }

                    PaymentOption paymentOption = PaymentOption.get(dbOption);
                    String payType = buildPayType(payOption.getPayType(), payOption.getSdkType());
                    PayChannel handler = findPayTypeHandler(payType);
                    // An entry is stored only when its handler exists and accepts the option. For
                    // wallets the handler must also support the specific code, while other options
                    // are stored for any code.
                    if (handler != null && handler.isOptionSupported(paymentOption)) {
                        if (paymentOption != PaymentOption.WALLETS) {
                            PaymentOptionInfo info = new PaymentOptionInfo(paymentOption, payOption.getCode());
                            payOrder.putExtPayType(info, payType);
                        } else if (handler.supportsOptionCode(paymentOption, payOption.getCode())) {
                            PaymentOptionInfo info = new PaymentOptionInfo(paymentOption, payOption.getCode());
                            payOrder.putExtPayType(info, payType);
                        }
                    }
                }
            }
        }
    }

    /**
     * Declares no methods; the code casts its instances to PayLauncher.
     */
    public interface PayOptionView {}
}
