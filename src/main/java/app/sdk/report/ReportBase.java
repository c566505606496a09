/*
 * Report-level fields that EventLogger inherits and serializes, with root status and free storage
 * kept as strings.
 */
package app.sdk.report;

public class ReportBase {
    public String appId;
    public String orderId;
    public String sdkVersion;
    public String isDeviceRooted;
    public String availableInternalSpace;

    public ReportBase(String appId, String sdkVersion, String orderId, Boolean isDeviceRooted, String availableInternalSpace) {
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.orderId = orderId;
        // Stored as "true" or "false"; a null argument throws NullPointerException.
        this.isDeviceRooted = isDeviceRooted.toString();
        this.availableInternalSpace = availableInternalSpace;
    }
}
