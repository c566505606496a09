/*
 * A process-wide static slot; until it is set, BackendTask.execute finds no base URL and fails
 * every request.
 */
package core.internal.pay.config;

import sdk.paysdk.net.NetConfig;

/**
 * The NetConfig that PaySdk.init was given; the pay backend requests read their base URL from it.
 */
public final class NetConfigHolder {
    public static NetConfig netConfig;

    private NetConfigHolder() {
    }
}
