/*
 * Builds the card-list backend call and turns its reply into a CardListResponse. The static create
 * picks the test or production base URL from the debug flag and packs phone number, converted pay
 * type and optional mid into a sorted parameter map inside a ServiceRequest. That request goes to
 * the BackendTask constructor. When a reply arrives, parse hands it to parseResponse, which reads
 * the JSON status and, only for status 1, decodes the "data" field before mapping it with gson.
 */
package app.pay.request;

import android.app.Activity;
import android.text.TextUtils;

import com.brilebex.paysdk.pay.network.response.CardListResponse;

import java.util.TreeMap;

import gateway.pay.sdk.network.CardUtils;
import gateway.pay.sdk.network.ResponseCallback;
import gateway.pay.sdk.network.BackendTask;
import gateway.pay.sdk.network.ServiceRequest;
import gateway.pay.sdk.payment.util.OrderParams;

import org.json.JSONObject;

public class CardListRequest extends BackendTask {

    public CardListRequest(Activity context, ServiceRequest<CardListResponse> request, String path) {
        super(context, request, path);
    }

    /**
     * Both branches set the same path, so only baseUrl depends on debug; mid is sent only when it
     * is neither null nor empty.
     */
    public static CardListRequest create(Activity context, String phoneNumber, String payType, String mid, boolean debug, ResponseCallback<CardListResponse> callback) {
        ServiceRequest request = new ServiceRequest();
        if (debug) {
            request.baseUrl = BASE_URL_TEST;
            request.path = CARD_LIST_PATH;
        } else {
            request.baseUrl = BASE_URL_PROD;
            request.path = CARD_LIST_PATH;
        }

        request.callback = callback;
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("phone_number", phoneNumber);
        params.put("pay_type", OrderParams.toPayType(payType));
        if(!TextUtils.isEmpty(mid)){
            params.put("mid", mid);
        }

        request.debug = debug;
        request.params = params;
        return new CardListRequest(context, request, CARD_LIST_PATH);
    }

    /**
     * Returns null on any JSON or gson failure, and also when status is 1 but decoding yields
     * empty text. For any status other than 1 the raw reply is mapped unchanged, without decoding.
     */
    public final CardListResponse parseResponse(String response) {
        CardListResponse cardListResponse = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status != 1) {
                cardListResponse = gson.fromJson(response, getResponseType());
            } else {
                String data = jsonObject.getString("data");
                String decodeInfoStr = CardUtils.decodeData(data);
                if (!TextUtils.isEmpty(decodeInfoStr)) {
                    // the decoded payload is wrapped back into a "data" field
                    StringBuilder sb = new StringBuilder();
                    sb.append("{\"data\":");
                    sb.append(decodeInfoStr);
                    sb.append("}");
                    // The decoded text is spliced in unquoted, so it must itself be a JSON value;
                    // for example decoded "[{...}]" becomes {"data":[{...}]}, while plain text
                    // makes gson throw and the catch returns null.
                    cardListResponse = gson.fromJson(sb.toString(), getResponseType());
                }
            }

            // The body's status is copied onto the response for both the raw and the decoded path.
            if (cardListResponse != null) {
                cardListResponse.setStatus(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cardListResponse = null;
        }
        return cardListResponse;
    }

    @Override
    public Object parse(String content) {
        CardListResponse responseData = null;
        try {
            responseData = parseResponse(content);
            // resultCode is inherited from BackendTask; when it equals 1 the status is forced to 1
            // whatever parseResponse stored.
            if (resultCode == 1) {
                if (responseData != null) {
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
