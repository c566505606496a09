/*
 * A builder carries one base URL into an immutable config. The builder starts from a system
 * property, so callers need set nothing.
 */
package sdk.paysdk.net;

/**
 * Where the pay backend is: the base URL that the request bases and paths are appended to. Unless
 * given, it is the setting "pay.backend" (a system property), which runs and tests point at this
 * machine. Without one, every request fails and the SDK falls back to its cached or default pay
 * types.
 */
public class NetConfig {
    public final String baseUrl;

    private NetConfig(Builder builder) {
        // Copied once at build, so later changes to the builder do not reach a built config.
        this.baseUrl = builder.baseUrl;
    }

    public static class Builder {
        private String baseUrl;

        public Builder() {
            // The property is read when the builder is created, so a property set later is not
            // seen; without the property, the URL starts as null.
            baseUrl(System.getProperty("pay.backend"));
        }

        /**
         * The backend's base URL, ending in "/".
         */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public NetConfig build() {
            return new NetConfig(this);
        }
    }
}
