/*
 * A single static field, shared by the whole process, holding the SDK data version once it has
 * been read.
 */
package core.internal.pay;

/**
 * The SDK data version read from the preferences in this process; empty until the first pay.
 */
public final class VersionState {
    public static String cachedVersion;

    private VersionState() {
    }
}
