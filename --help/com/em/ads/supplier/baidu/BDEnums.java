package com.em.ads.supplier.baidu;

import com.em.ads.model.enums.BiddingLoseType;

/**
 * The Baidu SDK's bidding report codes.
 */
public class BDEnums {

    /** The winning channel's ADN id: the channel's own value. */
    public static class AdnId {
        public static Integer getAdnId(Integer channel) {
            return channel;
        }
    }

    /** The ad type code: the placement type's own value. */
    public static class Adt {
        public static Integer getAdt(Integer emAdType) {
            return emAdType;
        }
    }

    public enum Bidt {
        BIDDING(1), WATERFALL(2);

        private final int value;

        Bidt(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Why Baidu lost: its place in the list of lose types, 1-based. */
    public static class Reason {
        public static int getReason(BiddingLoseType loseType) {
            return loseType == null ? BiddingLoseType.OTHER.ordinal() + 1 : loseType.ordinal() + 1;
        }
    }
}
