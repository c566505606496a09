/*
 * Requests a caller-chosen payment group, such as a net-banking list, and unpacks it. create uses
 * the pay base URLs and sends the group plus order fields from PayOrder. Optional fields go in
 * only when non-empty, and a ";"-joined channel id is split into user and app ids. The same group
 * string is stored in a field so parse can read the matching lazy_load entry from the decoded
 * payload and map it with gson.
 */
package app.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.network.response.NetBankingListResponse;

import java.util.TreeMap;

import gateway.pay.sdk.common.DeviceInfo;
import sdk.util.Logger;
import gateway.pay.sdk.network.CardUtils;
import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;

import org.json.JSONObject;

public class NetBankingListRequest extends BackendTask {
    /**
     * Must match the group sent in the request, since parse looks up lazy_load by this name.
     */
    public String group = null;
    public static final Logger.LogTag tag = new Logger.LogTag("NetBankingListRequest");

    public NetBankingListRequest(Context context, ServiceRequest<NetBankingListResponse> request, String path, String group) {
        super(context, request, path);
        this.group = group;
    }

    public static NetBankingListRequest create(Context context, PayOrder payOrder,
                                  String group, boolean debug, ResponseCallback<NetBankingListResponse> callback) {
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
        // A null payOrder leaves the map empty, so the group is not sent even though the field
        // still holds it.
        if (payOrder != null) {
            params.put("group", group);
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

            // gaid is shared static state read at build time and omitted when not yet set.
            String gaid = DeviceInfo.gaid;
            if(!TextUtils.isEmpty(gaid)){
                params.put("gaid", gaid);
            }
        }

        request.params = params;
        request.debug = debug;

        // group is handed both to the params and to the constructor so request and parse agree on
        // the key.
        return new NetBankingListRequest(context, request, PAY_GROUP_PATH, group);
    }

    @Override
    public Object parse(String content) {
        NetBankingListResponse responseData = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            String data = jsonObject.getString("data");
            int status = jsonObject.getInt("status");

            String decodeInfoStr = CardUtils.decodeData(data);
            JSONObject jsonData = new JSONObject(decodeInfoStr);
            JSONObject jsonLazyLoad = jsonData.getJSONObject("lazy_load");
            // For group "g" this reads data.lazy_load.g after decoding; a missing key throws
            // JSONException and the result becomes null.
            String listData = jsonLazyLoad.getString(group);
            responseData = gson.fromJson(listData, getResponseType());
            // Status comes from the outer body; unlike the home config request, no "all" list text
            // is extracted.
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
