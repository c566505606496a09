/*
 * A single mutable static field shared across the process; it starts null.
 */
package gateway.pay.sdk.common;

/**
 * What the pay requests tell the backend about the device. Nothing in the app sets the advertising
 * id, so the requests leave "gaid" out.
 */
public final class DeviceInfo {
    public static String gaid;

    private DeviceInfo() {
    }
}
