package com.oblatix.adsdk.biz.loader.view.template.ratioview

/**
 * Which side of a ratio view is given, the other following from the ratio.
 */
enum class RatioDatumMode {
    DATUM_WIDTH,
    DATUM_HEIGHT
}
