package com.huaban.android.shadow

import androidx.annotation.Keep
import com.ixsatix.app.platform.shadow.ShadowFlutterBridge
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import flutter.bridge.FlutterBridge

/**
 * Kept from shrinking and registered as "ShadowFlutterBridge". Every event is forwarded unchanged
 * to the FlutterBridge singleton.
 */
@Keep
@ShadowImplementation("ShadowFlutterBridge")
class FlutterBridgeShadowImpl : ShadowFlutterBridge {
    override fun sendEvent(name: String, params: Map<String, Any>) {
        FlutterBridge.getInstance().sendEvent(name, params)
    }
}
