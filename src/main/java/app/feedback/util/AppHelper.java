/*
 * A process-wide static slot, null until something assigns it.
 */
package app.feedback.util;

/**
 * The shared NetworkInfoProvider, made by the first request.
 */
public final class AppHelper {
    public static NetworkInfoProvider networkInfoProvider;
}
