package com.ixsatix.foundations.framework.event

/**
 * Posted on the EventBus by NetworkChangeReceiver whenever connectivity changes.
 */
class NetworkChangeEvent(private val hasNetwork: Boolean) {
    fun hasNetwork(): Boolean = hasNetwork
}
