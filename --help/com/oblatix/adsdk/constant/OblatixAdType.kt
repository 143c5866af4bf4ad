package com.oblatix.adsdk.constant

/**
 * The placement kinds the engine loads.
 */
enum class OblatixAdType {
    AD_TYPE_SPLASH,
    AD_TYPE_BANNER,
    AD_TYPE_NATIVE,
    AD_TYPE_REWARD
}
