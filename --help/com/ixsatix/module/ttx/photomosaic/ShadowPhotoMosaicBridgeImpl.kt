package com.ixsatix.module.ttx.photomosaic

import android.content.Context
import android.graphics.Bitmap
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation

/**
 * ShadowPhotoMosaicBridge 的实现。
 */
@ShadowImplementation("PhotoMosaicBridge")
class ShadowPhotoMosaicBridgeImpl : ShadowPhotoMosaicBridge {
    override fun doRecognize(
        context: Context,
        bitmap: Bitmap,
        screenWidth: Float,
        screenHeight: Float,
        callback: RecognizeCallback
    ) {
        // The call passes straight through, so MosaicJni's callback order applies unchanged.
        MosaicAiRecognizeJni.doRecognize(context, bitmap, screenWidth, screenHeight, callback)
    }
}
