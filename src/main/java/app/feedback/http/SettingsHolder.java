/*
 * A single process-wide slot for the settings store that requests read their base URL from.
 */
package app.feedback.http;

import com.service.feedbacksdk.core.settings.SettingsStore;

public final class SettingsHolder {
    /**
     * Must be assigned before ApiRequest is first used, because its static initialiser reads this
     * field.
     */
    public static SettingsStore settings;
}
