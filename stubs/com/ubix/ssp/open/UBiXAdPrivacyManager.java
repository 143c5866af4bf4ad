// Stand-in for the Ubix ad SDK: the privacy switches handed to the SDK at launch (kept, not used: no device data is read).
package com.ubix.ssp.open;

import java.util.List;

/**
 * Every setter here ignores its argument, and build returns a manager that holds nothing, so no
 * switch or device value reaches the SDK.
 */
public class UBiXAdPrivacyManager {
    public static class Builder {
        public Builder setCanUseLocation(boolean value) { return this; }
        public Builder setCanUseWifiState(boolean value) { return this; }
        public Builder setCanUseWriteExternal(boolean value) { return this; }
        public Builder setCanUseMacAddress(boolean value) { return this; }
        public Builder setCanUseOaid(boolean value) { return this; }
        public Builder setCanUsePhoneState(boolean value) { return this; }
        public Builder setCanGetAppList(boolean value) { return this; }
        public Builder setCanUseAndroidId(boolean value) { return this; }
        public Builder setLocation(double longitude, double latitude) { return this; }
        public Builder setAppList(List<String> appList) { return this; }
        public Builder setDevImei(String imei) { return this; }
        public Builder setDevOaid(String oaid) { return this; }
        public Builder setAndroidId(String androidId) { return this; }
        public Builder setMacAddress(String macAddress) { return this; }

        public UBiXAdPrivacyManager build() {
            return new UBiXAdPrivacyManager();
        }
    }
}
