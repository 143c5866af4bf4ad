package com.ixsatix.module.ttx.photomosaic

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.Keep
import com.ixsatix.foundations.shadow.annotations.ShadowInterface

@ShadowInterface(ShadowPhotoMosaicBridge.SHADOW_NAME)
@Keep
interface ShadowPhotoMosaicBridge {
    companion object {
        const val SHADOW_NAME = "PhotoMosaicBridge"
    }
    /**
     * 识别图片，结果通过 callback 返回
     */
    fun doRecognize(context: Context, bitmap: Bitmap, width: Float, height: Float, callback: RecognizeCallback)
}
