package com.brilebex.paysdk.pay.mvp;

import android.app.Activity;
import android.content.Intent;

import com.brilebex.paysdk.pay.model.PayError;
import com.brilebex.paysdk.pay.model.PayOrder;
import com.brilebex.paysdk.pay.model.PaymentOption;
import com.brilebex.paysdk.pay.mvp.main.PayNativeActivity;

import java.util.ArrayList;
import java.util.List;

import app.pay.core.api.service.PayCallback;
import app.pay.core.api.service.PayManager;
import app.pay.core.api.service.order.BasePayOrder;
import pay.option.FakeChannel;
import payment.core.sdk.PayConstants;
import paycore.pay.order.impl.ResultCallback;

/**
 * A test channel under cashfree_WAP that pays on the native screens as the Cashfree channel does:
 * its pay screen is PayNativeActivity, its UPI apps, bank-list group and assets are Cashfree's, and
 * its payer records each request, launches the channel's screen (SCREEN) under the payers' request
 * code and reports what that screen answers ("status").
 */
public class NativeChannel extends FakeChannel {
    public static final String SCREEN = "test.CHANNEL_PAY";
    /** What the payers were asked to pay, oldest first. */
    public static final List<String> paid = new ArrayList<>();
    public static Payer payer;

    public NativeChannel() {
        super("cashfree_WAP");
    }

    public static void register() {
        payer = null;
        paid.clear();
        register(new NativeChannel());
    }

    @Override
    public void startPayActivity(Activity activity, PayOrder order, int requestCode) {
        PayNativeActivity.start(activity, order, requestCode);
    }

    @Override
    public BasePayOrder createPayOrder(Activity activity, PayCallback callback) {
        payer = new Payer(activity, callback);
        return payer;
    }

    @Override
    public boolean supportsOptionCode(PaymentOption option, String code) {
        return true;
    }

    @Override
    public String[] getPermissions(android.content.Context context) {
        return new String[]{"com.phonepe.app", "net.one97.paytm"};
    }

    @Override
    public String getNetBankingPayType() {
        return "cashfree_netbanking_v2";
    }

    @Override
    public String getPopularBankListPath() {
        return "data/cashfreePopularNetBankingList.json";
    }

    @Override
    public String getAllBankListPath() {
        return "data/cashfreeAllNetBankingList.json";
    }

    public static class Payer extends BasePayOrder {
        Payer(Activity activity, PayCallback callback) {
            super(activity, callback);
        }

        @Override
        public void placeOrder(PayOrder order, ResultCallback request) {
            request.onSuccess();
        }

        private void launch(String what, ResultCallback request) {
            paid.add(what);
            activity.startActivityForResult(new Intent(SCREEN), PayConstants.REQUEST_CODE);
            request.onLaunched();
        }

        @Override
        public void payUpi(ResultCallback.UpiPayRequest request) {
            launch("upi " + request.paymentCode, request);
        }

        @Override
        public void payCard(ResultCallback.CardPayRequest request) {
            launch("card " + (request.cardToken != null ? request.cardToken + " " + request.cvv
                    : request.cardNumber + " " + request.expiryMonth + "/" + request.expiryYear), request);
        }

        @Override
        public void payOption(ResultCallback.OptionPayRequest request) {
            launch(request.paymentOption.getName() + " " + request.paymentCode, request);
        }

        @Override
        public void paySimple(ResultCallback.SimplePayRequest request) {
            notifyError(6, "no simple pay");
        }

        @Override
        public void payWeb(ResultCallback.WebPayRequest request) {
            notifyError(6, "no web pay");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            PayManager.ErrorCallback session = (PayManager.ErrorCallback) callback;
            String status = data.getStringExtra("status");
            if ("SUCCESS".equals(status)) {
                session.onSuccess();
            } else if ("PENDING".equals(status)) {
                session.onPending("awaiting the bank");
            } else if ("CANCELLED".equals(status)) {
                session.onCancel();
            } else {
                session.onError(new PayError(5, "declined"));
            }
        }
    }
}
