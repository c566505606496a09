/*
 * Each request subclass fixes its PaymentOption in the constructor and routes payWith to the
 * BasePayOrder method of its own type, so the payer picks its handling by request kind. The
 * navigator given to pay is kept, so progress, failure and launch all act on the same screen. A
 * failure ends the screen the same way a launch does, by closing the navigator.
 */
package paycore.pay.order.impl;


import androidx.activity.ComponentActivity;

import com.brilebex.paysdk.pay.model.PaymentOption;

import app.pay.core.api.service.order.BasePayOrder;
import core.internal.pay.PayTransaction;
import p.paysdk.PayService;
import sdk.core.navigator.PayNavigator;
import sdk.pay.core.payment.support.PayEventTracker;
import sdk.util.Logger;

/**
 * A pay request of the native pay screens. pay hands it to the order's pay session, whose payer
 * creates the order (onSuccess), then pays the request with the method of its kind and launches
 * the channel (onLaunched), or fails (onFail).
 */
public abstract class ResultCallback {
    public static final Logger.LogTag logTag = new Logger.LogTag("ResultCallback");

    public PaymentOption paymentOption;
    /**
     * The option's code: a bank or wallet code, or the UPI app's package.
     */
    public String paymentCode;
    /**
     * Null for simple, card and web requests, whose constructors pass no source.
     */
    public PayEventTracker.PayEventInfo.Source source;
    public PayNavigator navigator;
    /**
     * onSuccess pays through this payer and does nothing while it is null.
     */
    public BasePayOrder payer;

    protected ResultCallback(PaymentOption paymentOption, String paymentCode, PayEventTracker.PayEventInfo.Source source) {
        this.paymentOption = paymentOption;
        this.paymentCode = paymentCode;
        this.source = source;
    }

    /**
     * The navigator is stored first, so the onFail for a missing session can still close it.
     * Progress shows only once a session exists, and session.start then takes this request.
     */
    public void pay(String orderId, PayNavigator navigator, ComponentActivity activity) {
        this.navigator = navigator;
        PayTransaction session = PayService.getSession(orderId);
        if (session == null) {
            onFail("No pay session for order " + orderId);
            return;
        }
        if (navigator != null) {
            navigator.showProgress();
        }
        session.start(this);
    }

    /**
     * The payer created the order: it pays this request now.
     */
    public void onSuccess() {
        if (payer != null) {
            payWith(payer);
        }
    }

    public void onFail(String msg) {
        Logger.error(logTag, "pay request failed: " + msg);
        // After the error is logged, a failure closes the screen through the same step as a
        // launch.
        onLaunched();
    }

    public void onLaunched() {
        // With no navigator, for example when pay was never called, this does nothing.
        if (navigator != null) {
            navigator.onClose();
        }
    }

    /**
     * Each subclass calls the BasePayOrder method that matches its type and passes itself.
     */
    protected abstract void payWith(BasePayOrder payer);

    public static class SimplePayRequest extends ResultCallback {
        public SimplePayRequest() {
            // A simple pay carries neither a code nor a source.
            super(PaymentOption.SimplePay, null, null);
        }

        @Override
        protected void payWith(BasePayOrder payer) {
            payer.paySimple(this);
        }
    }

    public static class UpiPayRequest extends ResultCallback {
        public UpiPayRequest(String code, PayEventTracker.PayEventInfo.Source source) {
            super(PaymentOption.UPI, code, source);
        }

        @Override
        protected void payWith(BasePayOrder payer) {
            payer.payUpi(this);
        }
    }

    public static class CardPayRequest extends ResultCallback {
        public String cardNumber;
        public String cardHolder;
        public String expiryMonth;
        public String expiryYear;
        public String cvv;
        public boolean saveCard;
        /**
         * The saved card's id; null for a new card.
         */
        public String cardToken;

        /**
         * The arguments run number, month, year, holder, cvv, which is not the order the fields
         * are declared in. saveCard and cardToken stay false and null until they are set.
         */
        public CardPayRequest(String cardNumber, String expiryMonth, String expiryYear, String cardHolder, String cvv) {
            super(PaymentOption.CARD, null, null);
            this.cardNumber = cardNumber;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            this.cardHolder = cardHolder;
            this.cvv = cvv;
        }

        @Override
        protected void payWith(BasePayOrder payer) {
            payer.payCard(this);
        }
    }

    /**
     * A bank (net banking) or a wallet.
     */
    public static class OptionPayRequest extends ResultCallback {
        public String name;
        public String iconUri;

        /**
         * The option is a parameter because one class serves both banks and wallets.
         */
        public OptionPayRequest(String name, String code, PaymentOption option,
                                PayEventTracker.PayEventInfo.Source source, String iconUri) {
            super(option, code, source);
            this.name = name;
            this.iconUri = iconUri;
        }

        @Override
        protected void payWith(BasePayOrder payer) {
            payer.payOption(this);
        }
    }

    public static class WebPayRequest extends ResultCallback {
        /**
         * The web view of the pay screen that opens the channel's pay page.
         */
        public PreAgentWeb preAgentWeb;

        public WebPayRequest() {
            // A web request's PreAgentWeb starts null and has to be set before a payer can open
            // the page through it.
            super(PaymentOption.WebPay, null, null);
        }

        @Override
        protected void payWith(BasePayOrder payer) {
            payer.payWeb(this);
        }

        public interface PreAgentWeb {
            void go(String url);
        }
    }
}
