/*
 * Builds the lookup that both switch statements in this package use, mapping each
 * UpiSocketManager.EventType value to itself at index value - 1.
 */
package com.payu.socketverification.socket;

final class EventTypeSwitchMap {
    /**
     * Sized from EventType.values(), so seven slots; RESULT is never filled, so its slot stays 0
     * and matches no switch case.
     */
    static final int[] caseNumbers = new int[UpiSocketManager.EventType.values().length];

    static {
        // Each entry is set in its own try, so a NoSuchFieldError on one leaves the others filled.
        try {
            caseNumbers[UpiSocketManager.EventType.CONNECT - 1] = UpiSocketManager.EventType.CONNECT;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            caseNumbers[UpiSocketManager.EventType.CONNECT_ERROR - 1] = UpiSocketManager.EventType.CONNECT_ERROR;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            caseNumbers[UpiSocketManager.EventType.DISCONNECT - 1] = UpiSocketManager.EventType.DISCONNECT;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            caseNumbers[UpiSocketManager.EventType.UPI_UPDATE - 1] = UpiSocketManager.EventType.UPI_UPDATE;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            caseNumbers[UpiSocketManager.EventType.UPI_VERIFICATION - 1] = UpiSocketManager.EventType.UPI_VERIFICATION;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            caseNumbers[UpiSocketManager.EventType.LONG_POLLING - 1] = UpiSocketManager.EventType.LONG_POLLING;
        } catch (NoSuchFieldError ignored) {
        }

    }
}
