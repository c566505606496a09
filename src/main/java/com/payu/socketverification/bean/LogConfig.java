/*
 * One shared instance, reached through SINGLETON, holds the logging switches and the socket event
 * listener; its fields are public and set directly.
 */
package com.payu.socketverification.bean;

import com.payu.socketverification.interfaces.PayUSocketEventListener;

/** Socket verification's shared settings and the listener its results go to. */
public final class LogConfig {
    public static final LogConfig SINGLETON = new LogConfig();

    public boolean loggingEnabled;
    public int logLevel;
    public PayUSocketEventListener socketEventListener;

    private LogConfig() {
    }
}
