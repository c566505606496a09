/*
 * Sends a map of transaction details for one order to the backend. create takes debug mode from
 * the PayService singleton rather than a parameter and sends mid and order id. The record map is
 * turned into a JSON string under "data". parse relies on BackendTask's parse and forces status 1
 * when resultCode is 1.
 */
package app.pay.request;

import android.content.Context;

import com.brilebex.paysdk.pay.network.response.SendTranParamResponse;

import java.util.Map;
import java.util.TreeMap;

import p.paysdk.PayService;
import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;

import org.json.JSONObject;

public class SendTranParamRequest extends BackendTask {

    public SendTranParamRequest(Context context, ServiceRequest request, String path) {
        super(context, request, path);
    }

    public static SendTranParamRequest create(final Context context, String mid, String orderId, Map<String, String> recordInfo,
                                              ResponseCallback<SendTranParamResponse> callback) {
        ServiceRequest request = new ServiceRequest();
        if (PayService.getInstance().isDebugMode()) {
            request.baseUrl = BASE_URL_TEST;
            request.path = SEND_TRAN_PARAM_PATH;
        } else {
            request.baseUrl = BASE_URL_PROD;
            request.path = SEND_TRAN_PARAM_PATH;
        }

        request.callback = callback;
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("mid", mid);
        params.put("order_id", orderId);
        // Any exception while converting the map leaves "data" as an empty string instead of
        // failing create.
        String jsonStr = "";
        try{
            // A string map becomes a flat JSON object, e.g. {card=1234} becomes {"card":"1234"}.
            JSONObject jsonObject = new JSONObject(recordInfo);
            jsonStr = jsonObject.toString();
        }catch (Exception e){
            jsonStr = "";
        }
        params.put("data", jsonStr);

        request.params = params;

        return new SendTranParamRequest(context, request, SEND_TRAN_PARAM_PATH);
    }

    @Override
    public Object parse(String content) {
        SendTranParamResponse responseData = null;
        try {
            // A failed cast or inherited parse error is caught below and yields null.
            responseData = (SendTranParamResponse) super.parse(content);
            if (resultCode == 1){
                if (responseData != null){
                    responseData.setStatus(resultCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseData = null;
        }

        return responseData;
    }
}
