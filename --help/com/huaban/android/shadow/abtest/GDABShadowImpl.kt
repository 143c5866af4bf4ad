package com.huaban.android.shadow.abtest

import androidx.annotation.Keep
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation
import com.ixsatix.rustlib.RustLibManager

@Keep
@ShadowImplementation(ShadowABBridgeValue.value)
class GDABShadowImpl : ShadowABBridge {
    /**
     * A null key returns defaultValue, or "" if that is null, without asking the bridge. The
     * bridge never receives a null default.
     */
    override fun getVariableValue(key: String?, defaultValue: String?): String {
        return if (key == null) {
            defaultValue ?: "";
        } else {
            RustLibManager.ab.getVariableValue(key, defaultValue ?: "")
        }
    }

    /**
     * This does the same lookup as getVariableValue, so both give the same result for a key.
     */
    override fun getNativeVariableValue(key: String?, defaultValue: String?): String {
        return if (key == null) {
            defaultValue ?: "";
        } else {
            RustLibManager.ab.getVariableValue(key, defaultValue ?: "")
        }
    }
}
