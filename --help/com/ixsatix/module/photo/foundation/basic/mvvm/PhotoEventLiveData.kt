package com.ixsatix.module.photo.foundation.basic.mvvm

class PhotoEventLiveData : MutableWrapperLiveData<Boolean>(false) {

    override fun acceptValue(value: Boolean?): Boolean {
        // Only true passes on top of the parent's check; false and null are rejected.
        return super.acceptValue(value) && value == true
    }

    fun postEvent() {
        value = true
    }

}
