// Stand-in for the JD (JADYun) ad SDK: the init settings.
package com.jd.ad.sdk.bl.initsdk;

public class JADYunSdkConfig {
    public static class Builder {
        /**
         * Every setter drops its argument, unlike the JADYun SDK.
         */
        public Builder setAppId(String appId) { return this; }
        public Builder setEnableLog(boolean enable) { return this; }
        public Builder setPrivateController(JADPrivateController controller) { return this; }
        public Builder setSupportMultiProcess(boolean support) { return this; }

        public JADYunSdkConfig build() {
            return new JADYunSdkConfig();
        }
    }
}
