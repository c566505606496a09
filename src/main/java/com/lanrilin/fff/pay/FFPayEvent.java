/*
 * Holds the single event name under which FFPayWrapper reports every payment result.
 */
package com.lanrilin.fff.pay;

public class FFPayEvent {

    public static final String ON_PAY_RESULT_CALLBACK = "FFPayEvent.OnPayResultCallaback";

}
