package com.ixsatix.module.photo.foundation.basic.mvvm

import com.ixsatix.foundations.sdk.core.FloatUtils

class PhotoEventNumberLiveData : MutableWrapperLiveData<Float>(-1f) {

    override fun acceptValue(value: Float?): Boolean {
        // Null is treated as -1, so both null and the initial -1 are rejected.
        return super.acceptValue(value) && !FloatUtils.isEqual(value ?: -1f, -1f)
    }

    fun postEvent(number: Float) {
        value = number
    }
}
