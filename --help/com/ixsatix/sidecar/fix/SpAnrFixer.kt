package com.ixsatix.sidecar.fix

import android.app.Application
import android.os.Build
import java.util.LinkedList

/**
 * SharedPreferences.apply() queues a finisher that the main thread waits for when an activity or
 * service stops, which can stall it long enough for an ANR. The queue of android.app.QueuedWork is
 * swapped for one that hands out nothing, so those waits return at once; the writes still run.
 */
object SpAnrFixer {

    @JvmStatic
    fun fixSpAnr(app: Application) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        try {
            val field = Class.forName("android.app.QueuedWork").getDeclaredField("sFinishers")
            field.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            val finishers = field.get(null) as? LinkedList<Runnable> ?: return
            if (finishers !is NoWaitList) field.set(null, NoWaitList().apply { addAll(finishers) })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private class NoWaitList : LinkedList<Runnable>() {
        override fun poll(): Runnable? = null
    }
}
