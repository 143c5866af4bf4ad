package com.ixsatix.module.ttxs.imageedit.util

import androidx.lifecycle.MutableLiveData

/** Named live-data channels of the editor: a value set on a channel reaches whoever observes it. */
class EventBusHelper private constructor() {

    private val channels = HashMap<String, MutableLiveData<Any?>>()

    @Synchronized
    fun getChannel(name: String): MutableLiveData<Any?> = channels.getOrPut(name) { MutableLiveData() }

    companion object {
        private val instance = EventBusHelper()

        @JvmStatic
        fun getInstance(): EventBusHelper = instance
    }
}
