/*
 * Converts a painter element into a Bitmap by wrapping a callback-based exporter in a suspending
 * call on the IO dispatcher. Export failures and a null bitmap are both logged with the element's
 * class name and turned into null, so callers only ever get a bitmap or null.
 */
package com.ixsatix.video.clip.edit.service

import android.graphics.Bitmap
import com.ixsatix.analytics.android.sdk.analyticsa.VideoEditWindLogUtils
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.paint.ExportCallback
import com.ixsatix.painter.core.paint.export.GDElementExporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object ElementBitmapExporter {

    suspend fun exportElementBitmap(element: BaseElement): Bitmap? {
        return withContext(Dispatchers.IO) {
            // suspendCoroutine bridges the callback, so each branch below must resume exactly
            // once: a second resume throws, and with no resume the caller stays suspended.
            suspendCoroutine { cot ->
                GDElementExporter(element, null, true).export(object : ExportCallback<Bitmap> {
                    override fun onFail(e: Exception?) {
                        VideoEditWindLogUtils.videoRenderElementBitmap(
                            e.toString(),
                            element.javaClass.name
                        )
                        cot.resume(null)
                    }

                    override fun onSuccess(bitmap: Bitmap?, info: String?) {
                        // A success callback can still deliver a null bitmap, which is handled
                        // like a failure.
                        if (bitmap == null) {
                            VideoEditWindLogUtils.videoRenderElementBitmap(
                                "bitmap is Null",
                                element.javaClass.name
                            )
                            cot.resume(null)
                        } else {
                            cot.resume(bitmap)
                        }
                    }
                })
            }
        }
    }
}
