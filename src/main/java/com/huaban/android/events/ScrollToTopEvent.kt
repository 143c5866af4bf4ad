package com.huaban.android.events

/**
 * The main screen's tab at positionInMainActivity was tapped again: its list scrolls back to the top.
 */
data class ScrollToTopEvent(val positionInMainActivity: Int)
