package com.huaban.android.util

import app.thread.MainThread

/**
 * Work for the main thread a little later; the posting is app.thread.MainThread's.
 */
object UiHandler {
    fun postDelayed(runnable: () -> Unit, delayMillis: Long) {
        MainThread.postDelayed(runnable, delayMillis)
    }
}
