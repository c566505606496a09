/*
 * Keeps a single JSON entry in preferences under one key, overwritten on each save. save records
 * the pay type, option, code, display name and icon of a UPI, wallet or net-banking payment; load
 * rebuilds it as a list row only when the order would still use the same pay type. Other options
 * are never stored.
 */
package app.pay.sdk.core.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.model.PayNativeListData;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;

import core.internal.pay.util.PrefsUtil;
import p.paysdk.PaySdk;
import paycore.pay.order.impl.ResultCallback;
import sdk.core.data.JsonUtils;

/**
 * The last UPI app, wallet or bank paid with, offered again as the home list's preferred payment
 * while the order still pays it with the same pay type.
 */
public final class PayHistory {
    private static final String KEY = "pay_history";

    private PayHistory() {
    }

    public static void save(Context context, String payType, PaymentOption option, ResultCallback request) {
        int viewType = viewType(option);
        // An option outside the three gives -1 and stops here, as does an empty payment code.
        if (context == null || viewType < 0 || TextUtils.isEmpty(request.paymentCode)) {
            return;
        }
        Entry entry = new Entry();
        entry.payType = payType;
        entry.option = option;
        entry.code = request.paymentCode;
        entry.name = request.paymentCode;
        if (request instanceof ResultCallback.OptionPayRequest) {
            entry.name = ((ResultCallback.OptionPayRequest) request).name;
            entry.icon = ((ResultCallback.OptionPayRequest) request).iconUri;
        } else {
            // Otherwise the code is treated as a package name and its app label is shown; if that
            // package is not installed, the name stays the code.
            try {
                PackageManager pm = context.getPackageManager();
                entry.name = pm.getApplicationLabel(pm.getApplicationInfo(entry.code, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        PrefsUtil.put(context, KEY, JsonUtils.toJson(entry));
    }

    /**
     * The Google Pay wallet ("1009") is offered only when the home config has its row.
     */
    public static void load(PayOrder order, boolean googlePayConfigured, LoadCallback callback) {
        Context context = PaySdk.getApplication();
        String json = context == null ? null : PrefsUtil.getString(context, KEY, null);
        Entry entry = TextUtils.isEmpty(json) ? null : JsonUtils.gson.fromJson(json, Entry.class);
        // Fails when nothing is stored, the application is unavailable, or order.getPayType for
        // the stored option and code no longer equals the saved pay type.
        if (entry == null || (!googlePayConfigured && "1009".equals(entry.code))
                || !TextUtils.equals(entry.payType, order.getPayType(entry.option, entry.code))) {
            callback.onFail();
            return;
        }
        PayNativeListData data = new PayNativeListData.Builder(viewType(entry.option), entry.name)
                .code(entry.code).enable(1).build();
        data.iconUri = entry.icon;
        callback.onSuccess(data);
    }

    private static int viewType(PaymentOption option) {
        // -1 is the signal save uses to refuse an option.
        return option == PaymentOption.UPI ? 3 : option == PaymentOption.WALLETS ? 5
                : option == PaymentOption.NET_BANKING ? 7 : -1;
    }

    private static class Entry {
        String payType;
        PaymentOption option;
        String code;
        String name;
        String icon;
    }

    public interface LoadCallback {
        void onFail();

        void onSuccess(PayNativeListData data);
    }
}
