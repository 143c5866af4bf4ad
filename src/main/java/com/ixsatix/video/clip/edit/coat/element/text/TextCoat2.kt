package com.ixsatix.video.clip.edit.coat.element.text

import android.graphics.Bitmap
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.service.ElementBitmapExporter

/**
 * A text coat drawn as a rendered bitmap: the engine shows it through an image task built from
 * getBitmap(), prepared by prepareBitmap().
 */
interface TextCoat2 : ElementCoat, BitmapRender

/**
 * What a coat drawn to a bitmap offers the editor.
 */
interface BitmapRender {
    val isLocked: Boolean

    fun isBitmapRendered(): Boolean

    fun getBitmap(): Bitmap

    suspend fun prepareBitmap()

    /** Called each time prepareBitmap has drawn the element; null calls nothing. */
    fun setOnLoaded(callback: (() -> Unit)?)
}

/**
 * The element drawn by the painter's exporter; a blank 1x1 bitmap until prepareBitmap has run or
 * when the export failed.
 */
class ElementBitmap(private val element: BaseElement) : BitmapRender {
    private var bitmap: Bitmap? = null
    private var onLoaded: (() -> Unit)? = null

    override val isLocked: Boolean
        get() = element.isLock

    override fun isBitmapRendered(): Boolean = true

    override fun getBitmap(): Bitmap = bitmap ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    override suspend fun prepareBitmap() {
        bitmap = ElementBitmapExporter.exportElementBitmap(element)
        onLoaded?.invoke()
    }

    override fun setOnLoaded(callback: (() -> Unit)?) {
        onLoaded = callback
    }
}
