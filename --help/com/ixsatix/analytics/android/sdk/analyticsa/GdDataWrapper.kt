package com.ixsatix.analytics.android.sdk.analyticsa

/**
 * Starts a wind event: newWrapper().eventName(..).eventId(..) gives the Flow that takes its
 * properties.
 */
class GdDataWrapper private constructor() {

    companion object {
        @JvmStatic
        fun newWrapper(): GdDataWrapper = GdDataWrapper()
    }

    private var eventName: String = ""

    fun eventName(eventName: String): GdDataWrapper = apply { this.eventName = eventName }

    fun eventId(eventId: Int): StackStates.Flow = StackStates.Flow(eventName, eventId)
}
