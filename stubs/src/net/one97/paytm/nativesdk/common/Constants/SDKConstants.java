package net.one97.paytm.nativesdk.common.Constants;

/**
 * Stand-in for Paytm's native SDK: the keys of its API requests.
 */
public final class SDKConstants {
    public static final String VERSION = "version";
    public static final String HEAD = "head";
    public static final String BODY = "body";

    private SDKConstants() {
    }
}
