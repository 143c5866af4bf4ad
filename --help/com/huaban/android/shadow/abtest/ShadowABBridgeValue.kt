package com.huaban.android.shadow.abtest

/**
 * This is the single name used by both the interface and its implementation. Changing it changes
 * both registrations.
 */
internal object ShadowABBridgeValue {
    const val value = "ShadowABBridge"
}
