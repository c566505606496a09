package net.one97.paytm.nativesdk.Utils;

/**
 * Stand-in for Paytm's native SDK: which Paytm servers the SDK talks to.
 */
public enum Server {
    STAGING, PRODUCTION
}
