/*
 * Two enums of names: AnalyticsEvent lists what the checkout logs, and TxStatus lists the outcomes
 * the gateway gives a payment. Code uses them by name, as with TxStatus.FAILED.name() placed under
 * txStatus in a result map.
 */
package app.analytics;

/**
 * Names of the checkout events written to the event log, and the transaction states the gateway
 * reports.
 */
public class Analytics {

    /**
     * Event names. The transaction states are events too: a payment's end is logged under its
     * txStatus.
     */
    public enum AnalyticsEvent {
        ACTION_TEMP_DISABLED,
        ACTION_TEMP_FETCH_ERROR,
        ACTION_TEMP_RECEIVED,
        ACTION_TEMP_REQUEST,
        AMAZON_PAY_OPENED,
        CUST_ID_CLEAR,
        CUST_ID_RESTORED,
        CUST_ID_SAVED,
        CUST_ID_UI_SHOWN,
        GPAY_ERROR,
        GPAY_OPENED,
        NAV_BACK_EXIT,
        NAV_BACK_HOME,
        NAV_BACK_PRESS,
        NB_LOGIN_TRIG,
        OTP_RECEIVED,
        OTP_UI_CANCELLED,
        OTP_UI_SHOWN,
        OTP_UI_SUBMITTED,
        PHONEPE_OPENED,
        REDIRECT_BACK_TO_APP,
        REDIRECT_OUTSIDE_THE_APP,
        SET_SAVED_CUST_ID,
        UPI_APP_OPENED,
        UPI_LIST_OPENED,
        WEBVIEW_CHECKOUT_OPENED,
        /**
         * These six match TxStatus one for one, so a status name such as FAILED is also a valid
         * event name.
         */
        SUCCESS,
        FAILED,
        CANCELLED,
        PENDING,
        INCOMPLETE,
        FLAGGED
    }

    public enum TxStatus {
        SUCCESS,
        FAILED,
        CANCELLED,
        PENDING,
        INCOMPLETE,
        FLAGGED
    }
}
