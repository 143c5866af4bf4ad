package com.ixsatix.module.photo.foundation.basic.mvvm

class PhotoEventNumberIntLiveData : MutableWrapperLiveData<Int>(-1) {

    override fun acceptValue(value: Int?): Boolean {
        // -1 is the initial "no event" value and is rejected; null still passes.
        return super.acceptValue(value) && (value == null || value != -1)
    }

    fun postEvent(number: Int) {
        value = number
    }

}
