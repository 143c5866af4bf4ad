// Stand-in for the UbixNow ad SDK: a banner request (slot and size).
package com.ubixnow.adtype.banner.api;

public class UMNBannerParams {
    public static class Builder {
        public Builder setSlotId(String slotId) { return this; }
        public Builder setHeight(int height) { return this; }
        public Builder setWidth(int width) { return this; }

        public UMNBannerParams build() {
            return new UMNBannerParams();
        }
    }
}
