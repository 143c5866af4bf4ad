package com.huaban.android.events

/**
 * A full-screen page opened (isShow false: the main screen hides its bottom bar) or closed (isShow true: it shows it again).
 */
data class DetachEvent(val isShow: Boolean)
