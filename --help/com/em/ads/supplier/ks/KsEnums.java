package com.em.ads.supplier.ks;

import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.SdkChannelEnum;

/**
 * The Kuaishou SDK's bidding report codes.
 */
public class KsEnums {

    /** Who won a bidding Kuaishou lost. */
    public enum AdnType {
        KS_AD(1), THIRD_PARTY_AD(2);

        private final int value;

        AdnType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class AdnName {
        /** The winning channel's name, null when unknown. */
        public static String getAdnName(Integer channel) {
            SdkChannelEnum e = channel == null ? null : SdkChannelEnum.getEnumByValue(channel);
            return e == null ? null : e.getTag();
        }
    }

    /** Why a Kuaishou ad was not shown: 1 for a lower price, 2 for a timeout, 3 otherwise. */
    public static class AdExposureFailureCode {
        public static int getAdExposureFailureCode(BiddingLoseType loseType) {
            if (loseType == BiddingLoseType.LOW_PRICE) {
                return 1;
            }
            return loseType == BiddingLoseType.TIME_OUT ? 2 : 3;
        }
    }
}
