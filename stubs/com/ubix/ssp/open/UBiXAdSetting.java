// Stand-in for the Ubix ad SDK: the launch settings.
package com.ubix.ssp.open;

public class UBiXAdSetting {
    public static class Builder {
        public Builder setUseTextureView(boolean value) { return this; }
        public Builder setPrivacyManager(UBiXAdPrivacyManager manager) { return this; }
        public Builder setUserId(String userId) { return this; }

        public UBiXAdSetting build() {
            return new UBiXAdSetting();
        }
    }
}
