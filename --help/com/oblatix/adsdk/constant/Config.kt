package com.oblatix.adsdk.constant

/**
 * The SDK's switches set at init: debug logging, test environment and international mode.
 */
object Config {
    @JvmField
    var LOGGING = false

    @JvmField
    var isTest = false

    @JvmField
    var isIntl = false
}
