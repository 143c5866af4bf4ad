package com.ixsatix.painter.editor.element.text.render

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import com.ixsatix.gdcanvasview.text.Screenshot
import com.ixsatix.painter.core.exception.DataException
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.threadpool.RendererThreadManager
import com.ixsatix.painter.editor.element.text.model.EffectTextElementModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.util.ElementScaleHelper
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import app.common.log.AppLogger as Logger
import com.ixsatix.painter.editor.element.text.helper.TextElementHelper as TextBoundsHelper

class TextRendererCXX {

    interface BitmapListener {
        fun onSuccess(bitmap: Bitmap?)
        fun onError(e: DataException?)
    }

    private fun getDispatcher(isGenerate: Boolean, element: BaseElement): ExecutorCoroutineDispatcher {
        return RendererThreadManager.getInstance(isGenerate).getExecutor(element).asCoroutineDispatcher()
    }

    private fun notifyError(listener: BitmapListener?, exception: DataException) {
        listener?.onError(exception)
    }

    private fun notifySuccess(listener: BitmapListener?, bitmap: Bitmap) {
        listener?.onSuccess(bitmap)
    }

    private fun renderTextBitmap(isGenerate: Boolean, element: TextElementModel, listener: BitmapListener?) {
        val screenshot: Screenshot?

        val globalScale = if (isGenerate) 1.0f else element.getGlobalScale()

        // Generated output uses a global scale of 1.0. On screen, the element's own global scale
        // is multiplied by the helper's per-element factor.
        val scale = globalScale * ElementScaleHelper.getElementScale(element, globalScale)
        try {
            Logger.debug("TextRendererCXX", "current thread id: " + Thread.currentThread().id)
            Logger.debug("TextRendererCXX", "是否主线程: " + (Looper.getMainLooper() == Looper.myLooper()))
            val start = System.currentTimeMillis()
            // This check comes first because an EffectTextElementModel is also a TextElementModel.
            if (element is EffectTextElementModel) {
                screenshot = TextBoundsHelper.screenshotEffectText(element, scale, true)
            } else {
                screenshot = TextBoundsHelper.screenshotText(element, scale, true)
            }
            Logger.debug("TextRendererCXX", "耗时: ${System.currentTimeMillis() - start}ms")
            // Code -1 means no screenshot was returned. Code -2 covers any Throwable, so
            // exceptions never reach the caller.
            if (screenshot != null) {
                notifySuccess(listener, screenshot.bitmap)
            } else {
                notifyError(listener, DataException(-1, "Load data failed, error code : -1"))
            }
        } catch (e: Throwable) {
            notifyError(listener, DataException(-2, "Load data failed, error code : -2"))
        }
    }

    fun createTextBitmap(isGenerate: Boolean, element: TextElementModel, listener: BitmapListener) {
        // Without effect images, rendering runs on the caller's thread and the listener is called
        // before this method returns.
        if (element.effectImageList.isEmpty()) {
            renderTextBitmap(isGenerate, element, listener)
        } else {
            // Image decoding and the render that follows both run on the renderer executor chosen
            // for this element.
            GlobalScope.launch(getDispatcher(isGenerate, element)) {
                element.effectImageList.forEach {
                    // Bitmaps that are already decoded are reused. Entries without an image path
                    // are skipped, and decodeFile gives null for a file it cannot read.
                    if (it.bitmap == null) {
                        val src = it.image ?: return@forEach
                        it.bitmap = BitmapFactory.decodeFile(src)
                    }
                }
                renderTextBitmap(isGenerate, element, listener)
            }
        }
    }
}
