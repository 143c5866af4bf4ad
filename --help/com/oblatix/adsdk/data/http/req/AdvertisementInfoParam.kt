package com.oblatix.adsdk.data.http.req

/**
 * Built only through Builder; fields stay mutable after build().
 */
class AdvertisementInfoParam private constructor(adSlot: Int, adPos: Int) {
    var adSlot: Int = adSlot
    var adPos: Int = adPos

    class Builder {
        var adSlot: Int = 0
        var adPos: Int = 0

        fun adSlot(adSlot: Int): Builder {
            this.adSlot = adSlot
            return this
        }

        fun adPos(adPos: Int): Builder {
            this.adPos = adPos
            return this
        }

        /**
         * Values never set stay 0; build() does not validate them.
         */
        fun build(): AdvertisementInfoParam {
            return AdvertisementInfoParam(adSlot, adPos)
        }
    }
}
