package com.ixsatix.dam.shadow

object DAMBridgeName {

    @JvmField
    var value: String = "DAMBridge"

}
