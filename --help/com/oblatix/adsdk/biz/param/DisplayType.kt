package com.oblatix.adsdk.biz.param

/**
 * How a banner or native ad view fills its container.
 */
enum class DisplayType {
    NORMAL,
    FIT_PARENT,
    WRAP_CONTENT_CENTER
}
