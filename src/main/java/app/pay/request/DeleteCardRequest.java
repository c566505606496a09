/*
 * Builds the delete-card call. create chooses the test or production base URL by the debug flag
 * and sends phone number, card id, converted pay type and an optional mid. parse leaves mapping to
 * BackendTask's own parse, then forces status 1 when resultCode is 1. Any exception there yields
 * null, so callbacks must cope with a null response.
 */
package app.pay.request;

import android.app.Activity;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.network.response.DeleteCardResponse;

import java.util.TreeMap;

import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;
import gateway.pay.sdk.payment.util.OrderParams;

public class DeleteCardRequest extends BackendTask {

    public DeleteCardRequest(Activity context, ServiceRequest<DeleteCardResponse> request, String path) {
        super(context, request, path);
    }

    public static DeleteCardRequest create(Activity context, String phoneNumber, String cardId, String payType,
                                           String mid, boolean debug, ResponseCallback<DeleteCardResponse> callback) {
        ServiceRequest request = new ServiceRequest();
        if (debug) {
            request.baseUrl = BASE_URL_TEST;
            request.path = DELETE_CARD_PATH;
        } else {
            request.baseUrl = BASE_URL_PROD;
            request.path = DELETE_CARD_PATH;
        }

        request.callback = callback;
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("phone_number", phoneNumber);
        params.put("card_id", cardId);
        params.put("pay_type", OrderParams.toPayType(payType));
        // mid is left out of the sorted map when null or empty.
        if(!TextUtils.isEmpty(mid)){
            params.put("mid", mid);
        }
        request.debug = debug;
        request.params = params;
        return new DeleteCardRequest(context, request, DELETE_CARD_PATH);
    }

    @Override
    public Object parse(String content) {
        DeleteCardResponse responseData = null;
        try {
            // If the inherited parse returns another type, the cast throws and the catch turns it
            // into a null result.
            responseData = (DeleteCardResponse) super.parse(content);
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
