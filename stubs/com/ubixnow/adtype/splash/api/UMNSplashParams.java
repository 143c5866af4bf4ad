// Stand-in for the UbixNow ad SDK: a splash request (slot and size in dp).
package com.ubixnow.adtype.splash.api;

public class UMNSplashParams {
    public static class Builder {
        public Builder setSlotId(String slotId) { return this; }
        public Builder setExtra(java.util.Map<String, Object> extra) { return this; }
        public Builder setSplashHeight(int height) { return this; }
        public Builder setSplashWidth(int width) { return this; }

        public UMNSplashParams build() {
            return new UMNSplashParams();
        }
    }
}
