/*
 * Connects a JSON payment request to PaySdk and PayService and reports the outcome back through
 * JsApi.callBackEvent as a JSON event. The expected order is init once, then startPay, and then
 * the host activity forwards its onActivityResult here. startPay parses the order into the static
 * currentOrder and starts the transaction on the UI thread with request code 99. onActivityResult
 * matches that code and hands the result to PayService together with mPayServiceListener. The
 * listener turns each outcome into one ON_PAY_RESULT_CALLBACK event. Every path reads the shared
 * currentOrder, and each new startPay replaces it.
 */
package com.lanrilin.fff.pay;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;

import org.cocos2dx.javascript.wrapper.BaseActivity;
import org.cocos2dx.javascript.wrapper.js.JsApi;
import org.cocos2dx.javascript.wrapper.js.Json;

import p.logging.Logger;
import p.paysdk.PaySdk;
import p.paysdk.PayCallback;
import p.paysdk.PayService;

public class FFPayWrapper {

    /**
     * 初始化
     * @param application Application
     * @param isLog 是否打印日志
     */
    public static void init(Application application, boolean isLog) {
        // Any exception from either call is printed and swallowed, so init never throws to its
        // caller. If PaySdk.init fails, setDebugMode is skipped.
        try {
            PaySdk.init(application);
            PayService.getInstance().setDebugMode(isLog);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 支付完成回调
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data Intent
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying request code 99 are handled, because that is the code startPay
        // passes to startPayTransaction. Results with any other code are ignored here.
        if (requestCode == 99) {
            if (currentOrder == null) {
                Logger.error("未知问题，不清楚为什么在 onActivityResult 中的订单为空，将跳过订单回调");
                return;
            }
            //解析数据解析完是会回调监听方法
            PayService.onActivityResult(currentOrder.getmOrderId(), requestCode, resultCode, data, mPayServiceListener);
        }
    }

    /**
     * 支付回调
     */
    public static PayCallback mPayServiceListener = new PayCallback() {
        // Each callback sends one event whose code field gives the outcome: 0 for success, 1 for
        // error, 2 for cancel and 3 for failure. On success, the report is posted to the UI
        // thread, while the code 0 event is sent on the calling thread. The event takes its
        // order_id and pay_amount from currentOrder, not from transactionNo, and nothing is sent
        // if currentOrder is null.
        @Override
        public void onSuccess(String transactionNo) {
            Logger.info("Pay SDK: onPaySuccess: %s", transactionNo);
            if(currentOrder != null){
                BaseActivity.Instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayService.getInstance().reportPaySuccessIssued(BaseActivity.Instance, currentOrder.getMid(), currentOrder.getUid(),currentOrder.getmOrderId());// 支付成功上报
                    }
                });
            }
            if(currentOrder != null) {
                Json paySuccessResponse = new Json.ObjectBuilder()
                        .put("code", 0)
                        .put("order_id",currentOrder.getmOrderId())
                        .put("pay_amount", currentOrder.getPayAmount())
                        .build();
                JsApi.callBackEvent(FFPayEvent.ON_PAY_RESULT_CALLBACK, paySuccessResponse);
            }
        }

        @Override
        public void onCancel(String transactionNo) {
            Logger.info("Pay SDK: onBackPressedCancel: %s", transactionNo);
            // Unlike success, the cancel event carries the SDK's transactionNo as order_id and no
            // amount.
            JsApi.callBackEvent(FFPayEvent.ON_PAY_RESULT_CALLBACK, new Json.ObjectBuilder()
                    .put("code", 2)
                    .put("order_id",transactionNo)
                    .build());
        }

        @Override
        public void onFailed(String transactionNo, String desc) {
            Logger.info("Pay SDK: onTranPending: %s, %s", transactionNo, desc);
            // A failure adds the SDK's desc as err_msg, so callers can show the reason next to
            // code 3.
            JsApi.callBackEvent(FFPayEvent.ON_PAY_RESULT_CALLBACK, new Json.ObjectBuilder()
                    .put("code", 3)
                    .put("order_id",transactionNo)
                    .put("err_msg",desc)
                    .build());
        }

        @Override
        public void onError(String transactionNo, PayError error) {
            Logger.info("Pay SDK: onPayError: %s", transactionNo);
            // A null error is sent as err_code -1 with an empty err_msg, so both keys are present
            // in every error event.
            JsApi.callBackEvent(FFPayEvent.ON_PAY_RESULT_CALLBACK, new Json.ObjectBuilder()
                    .put("code", 1)
                    .put("order_id",transactionNo)
                    .put("err_code",error == null ? -1 : error.getCode())
                    .put("err_msg",error == null ? "" : error.getMsg())
                    .build());
        }
    };

    /**
     * The only order state in this class: startPay writes it, and onActivityResult and onSuccess
     * read it. A new startPay overwrites it even if an earlier payment has not reported back yet.
     */
    private static PayOrder currentOrder;

    /**
     * 发起支付
     * @param payOrderString payOrder String
     */
    public static void startPay(String payOrderString) {
        Logger.info("payOrderString",payOrderString);
        // A null or empty string returns before parsing, and currentOrder keeps its previous
        // value.
        if(TextUtils.isEmpty(payOrderString)){
            Logger.info("start pay","payOrder String is empty");
            return;
        }

        // currentOrder is assigned only after parsing and setRealPhone both succeed. Any exception
        // prints, returns without starting a payment, and leaves the earlier order in place.
        try {
            Gson gson = new Gson();
            PayOrder payOrder = gson.fromJson(payOrderString, PayOrder.class);
            payOrder.setRealPhone(!"7777777777".equals(payOrder.getPhoneNumber()));// 手机号为7777777777时视为非真实号码
            FFPayWrapper.currentOrder = payOrder;
            Logger.info("Flat Pay Order：", currentOrder);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The click report runs before the transaction, and both run on the UI thread of
        // BaseActivity.Instance. The transaction is started with request code 99 so that
        // onActivityResult can recognise its result later.
        BaseActivity.Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayService.getInstance().reportPayButtonClick(BaseActivity.Instance,currentOrder.getMid(), currentOrder.getUid());// 明确表现用户想要支付进行上报
                PayService.getInstance().startPayTransaction(BaseActivity.Instance, currentOrder, 99);
            }
        });
    }

}
