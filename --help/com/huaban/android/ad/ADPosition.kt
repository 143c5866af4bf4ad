package com.huaban.android.ad

/**
 * Where an ad is shown.
 */
enum class ADPosition {
    Splash, List
}
