package com.huaban.android.shadow.abtest

import androidx.annotation.Keep
import com.ixsatix.foundations.shadow.annotations.ShadowInterface

/**
 * The interface and GDABShadowImpl share one name from ShadowABBridgeValue, which is how they pair
 * up.
 */
@Keep
@ShadowInterface(ShadowABBridgeValue.value)
interface ShadowABBridge {

    fun getVariableValue(key: String?, defaultValue: String?): String

    fun getNativeVariableValue(key: String?, defaultValue: String?): String

}
