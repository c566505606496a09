/*
 * Requests the wallets payment group and unpacks it. create uses the pay base URLs, fixes the
 * group to "wallets_v2" and copies order fields from PayOrder. Optional fields are added only when
 * non-empty, and a ";"-joined channel id is split into user and app ids. parse decodes the "data"
 * field with CardUtils.decodeData, reads lazy_load.wallets_v2 and maps it with gson, returning
 * null on any missing key or failure.
 */
package app.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.network.response.WalletsListResponse;

import java.util.TreeMap;

import gateway.pay.sdk.common.DeviceInfo;
import sdk.util.Logger;
import gateway.pay.sdk.network.CardUtils;
import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;

import org.json.JSONObject;

public class WalletsListRequest extends BackendTask {
    public static final Logger.LogTag tag = new Logger.LogTag("WalletsListRequest");

    public WalletsListRequest(Context context, ServiceRequest request, String path) {
        super(context, request, path);
    }

    public static WalletsListRequest create(Context context, PayOrder payOrder, boolean debug, ResponseCallback<WalletsListResponse> callback) {
        ServiceRequest request = new ServiceRequest();
        if (debug) {
            request.baseUrl = BASE_URL_TEST_PAY;
            request.path = PAY_GROUP_PATH;
        } else {
            request.baseUrl = BASE_URL_PROD_PAY;
            request.path = PAY_GROUP_PATH;
        }

        request.callback = callback;

        TreeMap<String, String> params = new TreeMap<String, String>();
        // With a null payOrder nothing, not even the group, is sent.
        if (payOrder != null) {
            params.put("group", "wallets_v2");
            // These core fields are put unconditionally, so null order values still appear as keys
            // in the TreeMap.
            params.put("m_order_id", payOrder.getmOrderId());
            params.put("uid", payOrder.getUid());
            params.put("pay_amount", String.valueOf(payOrder.getPayAmount()));
            params.put("callback_url", payOrder.getCallbackUrl());
            params.put("mid", payOrder.getMid());
            params.put("checksum", payOrder.getChecksum());

            if (!TextUtils.isEmpty(payOrder.getReturnUrl()))
                params.put("return_url", payOrder.getReturnUrl());

            if (!TextUtils.isEmpty(payOrder.getUnit()))
                params.put("unit", payOrder.getUnit());

            if (!TextUtils.isEmpty(payOrder.getPhoneNumber()))
                params.put("phone_number", payOrder.getPhoneNumber());

            if (!TextUtils.isEmpty(payOrder.getChannelId())) {
                params.put("channel_id", payOrder.getChannelId());

                // "user;app" carries both channel ids, otherwise only the app channel id
                if (payOrder.getChannelId().contains(";")) {
                    String[] channels = payOrder.getChannelId().split(";");
                    try {
                        if (channels.length == 2) {
                            params.put("user_channel_id", channels[0]);
                            params.put("app_channel_id", channels[1]);
                        } else {
                            params.put("app_channel_id", channels[0]);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        Logger.log(tag, "channel split IndexOutOfBounds");
                    }

                }
            }

            if (!TextUtils.isEmpty(payOrder.getOrderName()))
                params.put("order_name", payOrder.getOrderName());

            if (!TextUtils.isEmpty(payOrder.getCountry()))
                params.put("location", payOrder.getCountry());

            if(!TextUtils.isEmpty(payOrder.getUserName())){
                params.put("user_name", payOrder.getUserName());
            }
            if(!TextUtils.isEmpty(payOrder.getEmail())){
                params.put("email", payOrder.getEmail());
            }

            // gaid is shared static state read at build time and skipped when not yet available.
            String gaid = DeviceInfo.gaid;
            if(!TextUtils.isEmpty(gaid)){
                params.put("gaid", gaid);
            }
        }

        request.params = params;
        request.debug = debug;

        return new WalletsListRequest(context, request, PAY_GROUP_PATH);
    }

    @Override
    public Object parse(String content) {
        WalletsListResponse responseData = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            String data = jsonObject.getString("data");
            int status = jsonObject.getInt("status");

            String decodeInfoStr = CardUtils.decodeData(data);
            JSONObject jsonData = new JSONObject(decodeInfoStr);
            JSONObject jsonLazyLoad = jsonData.getJSONObject("lazy_load");
            // The key must match the "wallets_v2" group sent by create; if the decoded payload
            // lacks it, JSONException makes the result null.
            String listData = jsonLazyLoad.getString("wallets_v2");
            responseData = gson.fromJson(listData, getResponseType());
            // Status comes from the outer, undecoded body; if gson returned null, this call throws
            // and the catch yields null.
            responseData.setStatus(status);
            if (status == 1) {
                responseData.setStatus(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseData = null;
        }

        return responseData;
    }
}
