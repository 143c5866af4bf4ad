// Stand-in for the Kuaishou ad SDK: a load request's settings.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.SplashAdExtraData;

public class KsScene {
    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        /**
         * These three setters drop their argument, unlike the Kuaishou SDK, which keeps them.
         */
        public Builder adNum(int num) {
            return this;
        }

        public Builder setSplashExtraData(SplashAdExtraData data) {
            return this;
        }

        public Builder setBidResponseV2(String bidResponse) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
