package com.ixsatix.module.ttxs.photoslicer

import android.app.Activity
import androidx.annotation.Keep
import com.ixsatix.foundations.shadow.annotations.ShadowInterface

@ShadowInterface("PhotoSlicerBridge")
@Keep
interface PhotoSlicerBridge {

    companion object {
        const val NAME = "PhotoSlicerBridge"
    }

    fun handleSlicerResult(activity: Activity, params: Map<String, Any?>)
}
