// Stand-in for the JD (JADYun) ad SDK: an ad request (slot, size, times).
package com.jd.ad.sdk.dl.model;

public class JADSlot {
    public static class Builder {
        public Builder setSlotID(String slotId) { return this; }
        public Builder setSize(int width, int height) { return this; }
        public Builder setTolerateTime(float seconds) { return this; }
        public Builder setSkipTime(int seconds) { return this; }
        public Builder setSplashClickAreaType(int type) { return this; }

        public JADSlot build() {
            return new JADSlot();
        }
    }
}
