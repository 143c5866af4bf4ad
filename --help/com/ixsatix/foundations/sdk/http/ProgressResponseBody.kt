package com.ixsatix.foundations.sdk.http

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The progress listeners of the response bodies that the managers register.
 */
object ProgressResponseBody {
    @JvmField
    val PROGRESS_CALLBACK_LIST: MutableList<ProgressCallback> = CopyOnWriteArrayList()
}
