package com.ixsatix.video.clip.edit.coat.element.capability

import android.graphics.Bitmap

/**
 * A coat whose look is prepared off the main thread (a bitmap, a mask) before the engine shows it.
 */
interface AsyncCapability {
    suspend fun prepareAsync()

    /** Called once every resource of the clip has loaded. */
    suspend fun onResourcesLoaded()

    /** The coat's drawn look (its track item shows it); null until drawn. */
    fun getRenderedBitmap(): Bitmap?
}
