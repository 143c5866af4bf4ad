// Stand-in for the UbixNow ad SDK: the init settings.
package com.ubixnow.core.api;

public class UMNAdConfig {
    final String appId;

    UMNAdConfig(String appId) {
        this.appId = appId;
    }

    /** The store channel the app is distributed through. */
    public enum Channel { BAIDU }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) { return this; }

        public Builder setChannel(Channel channel) { return this; }

        public Builder setPrivacyConfig(UMNPrivacyConfig config) { return this; }

        public UMNAdConfig build() {
            return new UMNAdConfig(appId);
        }
    }
}
