package com.ixsatix.module.ttxs.photoslicer

import android.app.Activity
import androidx.annotation.Keep
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation

@Keep
@ShadowImplementation("PhotoSlicerBridge")
class PhotoSlicerBridgeImpl : PhotoSlicerBridge {

    /**
     * Delegates to handleResult. This class is registered under the "PhotoSlicerBridge" shadow
     * name.
     */
    override fun handleSlicerResult(
        activity: Activity,
        params: Map<String, Any?>
    ) {
        handleResult(activity, params)
    }
}
