package com.huaban.android.shadow

import android.app.Activity
import android.content.Intent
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

    /**
     * The app has no tablet Flutter container, so there is never a pad page on top.
     */
    override fun getTopPadFlutterActivity(): Activity? = null

    // The app keeps no per-page state of its own for Flutter pages.
    override fun onFlutterPageCreate(activity: Activity?) {
    }

    override fun onFlutterPageResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onFlutterPageDestroyed(activity: Activity?) {
    }
}
