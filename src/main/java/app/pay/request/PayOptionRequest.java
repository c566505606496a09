/*
 * Fetches the list of pay options for an order. create uses the standard base URLs with
 * PAY_OPTION_PATH and copies order fields from PayOrder, adding optional ones only when non-empty.
 * The channel id is sent whole, without the ";" split the group requests do. parse decodes the
 * "data" field with CardUtils.decodeData, maps it straight into PayOptionData with JsonUtils.gson
 * and wraps that in a freshly built PayOptionResponse rather than using getResponseType.
 */
package app.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.model.PayOptionData;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.network.response.PayOptionResponse;

import java.util.TreeMap;

import gateway.pay.sdk.common.DeviceInfo;
import gateway.pay.sdk.network.CardUtils;
import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;
import sdk.core.data.JsonUtils;

import org.json.JSONObject;

/**
 * Pay option list request
 */
public class PayOptionRequest extends BackendTask {

    public PayOptionRequest(Context context, ServiceRequest request, String path) {
        super(context, request, path);
    }

    public static PayOptionRequest create(Context context, PayOrder payOrder, boolean debug, ResponseCallback<PayOptionResponse> callback) {
        ServiceRequest request = new ServiceRequest();
        if (debug) {
            request.baseUrl = BASE_URL_TEST;
            request.path = PAY_OPTION_PATH;
        } else {
            request.baseUrl = BASE_URL_PROD;
            request.path = PAY_OPTION_PATH;
        }

        request.callback = callback;

        TreeMap<String, String> params = new TreeMap<String, String>();
        // A null payOrder sends an empty parameter map.
        if (payOrder != null) {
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

            // The channel id goes out unsplit; no user_channel_id or app_channel_id keys are added
            // here.
            if (!TextUtils.isEmpty(payOrder.getChannelId()))
                params.put("channel_id", payOrder.getChannelId());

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

            // gaid is read from shared static state and omitted when empty.
            String gaid = DeviceInfo.gaid;
            if(!TextUtils.isEmpty(gaid)){
                params.put("gaid", gaid);
            }
        }

        request.params = params;

        return new PayOptionRequest(context, request, PAY_OPTION_PATH);
    }

    @Override
    public Object parse(String content) {
        PayOptionResponse responseData = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            String data = jsonObject.getString("data");
            int status = jsonObject.getInt("status");

            String decodeInfoStr = CardUtils.decodeData(data);

            // gson returns null for null or empty input, and the data stays unset in that case.
            PayOptionData payOptionData = JsonUtils.gson.fromJson(decodeInfoStr, PayOptionData.class);
            // The response object is created even without data, so a reply that parsed but carried
            // no usable payload still reaches the callback non-null.
            responseData = new PayOptionResponse();
            if (payOptionData != null) {
                responseData.setData(payOptionData);
            }

            // Status is set only when it is 1; for other values the response keeps whatever status
            // its constructor gives.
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
