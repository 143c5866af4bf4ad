package com.ixsatix.webcontainer.services.monitor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal class WebBlankControlService {

    /**
     * Drawing the view has to run on the main thread. A view that has not been laid out yet has
     * zero size and gives null.
     */
    private suspend fun getScreenShot(webView: WebView): Bitmap? = withContext(Dispatchers.Main) {
        if (webView.width <= 0 || webView.height <= 0) {
            null
        } else {
            val bitmap =
                Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
                    .apply {
                        val canvas = Canvas(this)
                        webView.draw(canvas)
                    }

            // Scaling by 0.2 cuts the pixels to scan, e.g. 1080x1920 becomes 216x384, about 83k
            // pixels instead of about 2M.
            scaleBitmap(bitmap, 0.2f)
        }
    }

    private suspend fun calcWhiteRate(bitmap: Bitmap): Float = withContext(Dispatchers.Default) {
        val width = bitmap.width
        val height = bitmap.height
        if (width <= 0 || height <= 0) {
            0f
        } else {
            var whiteCount = 0
            for (x in 0 until width) {
                for (y in 0 until height) {
                    val pixel = bitmap.getPixel(x, y)
                    // 白色或透明像素视为空白
                    if (pixel == Color.WHITE || pixel == Color.TRANSPARENT) {
                        whiteCount += 1
                    }
                }
            }
            // The share of blank pixels, divided as floats, e.g. 41472 of 216x384 gives 0.5.
            if (whiteCount <= 0) 0f else whiteCount / width.toFloat() / height
        }
    }

    suspend fun detectBlank(webView: WebView, blankThreshold: Float = 0.99f): BlankMonitorResult =
        withContext(Dispatchers.Default) {
            val start = System.currentTimeMillis()
            // No screenshot is reported as not blank, with zero cost and zero rate.
            val bitmap: Bitmap = getScreenShot(webView) ?: return@withContext BlankMonitorResult(
                false,
                0.0,
                0f
            )
            val whiteRate = calcWhiteRate(bitmap)
            val endTime = System.currentTimeMillis()
            // Cost is in seconds, e.g. 250 ms gives 0.25.
            val detectTime = (endTime - start) / 1000.0
            // With the default of 0.99, at least 99% of pixels must be white or transparent to
            // count as blank.
            val isBlankResult = whiteRate >= blankThreshold
            BlankMonitorResult(
                isBlankResult,
                detectTime,
                whiteRate
            )
        }

    private fun scaleBitmap(bitmap: Bitmap?, scale: Float): Bitmap? {
        if (bitmap == null) {
            return null
        }

        val srcHeight = bitmap.height
        val srcWidth = bitmap.width

        val matrix = Matrix()
        matrix.postScale(scale, scale)
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, false)
    }

    private var job: Job? = null
    suspend fun startPolling(webView: WebView, intervalMillis: Long, block: (BlankMonitorResult) -> Unit) {
        // Cancelling first keeps only one polling job running per service.
        cancelPolling()
        // The first check runs after one interval, not at once. block is called from the IO
        // dispatcher, not the main thread.
        job = CoroutineScope(Dispatchers.IO).launchTicker(intervalMillis, intervalMillis) {
            val result: BlankMonitorResult = detectBlank(webView)
            block.invoke(result)
        }
    }

    fun cancelPolling() {
        job?.cancel()
        job = null
    }
}
