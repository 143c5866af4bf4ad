package com.ixsatix.foundations.framework.ui

import android.os.Handler
import android.os.Looper

object UIHelper {

    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private fun getHandler(): Handler = mainHandler

    /**
     * 在主线程执行runnable，当前不在主线程时通过主线程Handler投递
     * @param runnable
     */
    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        // On the main thread the runnable runs before this returns. Otherwise it only runs later,
        // once the main looper reaches it.
        if (isMainThread()) {
            runnable.run()
        } else {
            getHandler().post(runnable)
        }
    }

    fun isMainThread(): Boolean = Looper.getMainLooper() == Looper.myLooper()
}
