/*
 * Holds the feedback SDK's settings, built through Builder so the base URL is read once and then
 * stays fixed.
 */
package com.service.feedbacksdk.core.settings;

/**
 * The feedback SDK's network settings, built once by Builder and read by the requests through
 * SettingsHolder.
 */
public final class SettingsStore {
    private final String baseUrl;
    private String authKeyA;
    private String authKeyB;
    private String authKeyC;
    private String authKeyD;
    private String authKeyE;
    private String authKeyF;

    private SettingsStore(Builder builder) {
        // Only the base URL comes from the builder.
        this.baseUrl = builder.baseUrl;
    }

    /**
     * The feedback backend's base URL (ending in "/"): the setting "feedback.backend" (a system
     * property), which runs and tests point at this machine; unset, the SDK has no backend.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAuthKeyA() {
        return authKeyA;
    }

    public String getAuthKeyB() {
        return authKeyB;
    }

    public String getAuthKeyC() {
        return authKeyC;
    }

    public String getAuthKeyD() {
        return authKeyD;
    }

    public String getAuthKeyE() {
        return authKeyE;
    }

    public String getAuthKeyF() {
        return authKeyF;
    }

    public static final class Builder {
        /**
         * Read when the Builder is created, so a later property change affects only Builders made
         * after it; when the property is unset the value is an empty string.
         */
        private final String baseUrl = System.getProperty("feedback.backend", "");

        public SettingsStore build() {
            return new SettingsStore(this);
        }
    }
}
