package com.ixsatix.damfs.shadow

/**
 * Keep this string equal to the DAMFSBridge shadow interface name.
 */
object DAMFSBridgeValue {
    // 对应注入时候的interfaceName
    @JvmField
    var value = "DAMFSBridge"
}
