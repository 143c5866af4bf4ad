/*
 * Loads images into Bitmaps through Glide, blocking on each request, and reports the outcome to an
 * ImageLoadCallback. Each entry point first resolves the path (redirect, local mapping,
 * scheme-relative fix). fetchBitmap then decodes it and turns null, invalid or thrown results into
 * a LoadResult. dispatchResult sends a success or failure to the callback. The blocking methods
 * must run off the main thread, and with the debug switch on, calling them there throws.
 * Successful RGBA_F16 bitmaps are re-encoded before delivery.
 */
package com.ixsatix.painter.editor.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.PictureDrawable
import android.os.Build
import android.os.Looper
import androidx.annotation.WorkerThread
import app.ContextHolder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixsatix.analytics.android.sdk.analyticsa.PainterEditorWindLogUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.painter.editor.util.LocalPathResolver
import loader.GlideApp
import pictures.ImageLoader2
import sizing.ImageSizeUtils
import tools.BitmapUtils
import tools.ContinuationResumer
import com.ixsatix.painter.editor.util.UrlUtils
import com.ixsatix.painter.core.utils.DebugSwitch
import com.ixsatix.painter.editor.util.UrlUtils as UrlSchemeUtils
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

object SimplePainterLoader : BitmapLoader {
    /**
     * Internal outcome of one fetch; Error carries the text that ends up in the failure callback.
     */
    sealed class LoadResult {
        data class Success(val bitmap: Bitmap) : LoadResult()
        data class Error(val msg: String?) : LoadResult()
    }

    override fun loadBitmapAsync(uri: String, loaderListener: ImageLoadCallback) {
        // Hands the blocking loadBitmapResolved to ContinuationResumer.launch, which is where the
        // callback is invoked.
        ContinuationResumer.launch { loadBitmapResolved(uri, loaderListener) }
    }

    override fun loadSizeFixedBitmapAsync(uri: String, width: Float, height: Float, loaderListener: ImageLoadCallback) {
        ContinuationResumer.launch { loadSizeFixedBitmap(uri, width, height, loaderListener) }
    }

    @WorkerThread
    override fun loadBitmapSync(uri: String, loaderListener: ImageLoadCallback) {
        checkNotOnMainThread()
        // Unlike loadBitmapResolved, a failure here reports the caller's original path rather than
        // the resolved one.
        dispatchResult(uri, fetchBitmap(resolveUrl(uri)), loaderListener)
    }

    @WorkerThread
    override fun loadBitmapResolved(uri: String, loaderListener: ImageLoadCallback) {
        checkNotOnMainThread()
        val resolvedUrl = resolveUrl(uri)
        dispatchResult(resolvedUrl, fetchBitmap(resolvedUrl), loaderListener)
    }

    /**
     * Delegates to loadScaledBitmap with a bitmap limit of 4_000_000.
     */
    @WorkerThread
    override fun loadSizeFixedBitmap(uri: String, width: Float, height: Float, loaderListener: ImageLoadCallback) = loadScaledBitmap(uri, width, height, 4_000_000f, loaderListener)

    @WorkerThread
    fun loadScaledBitmap(uri: String, width: Float, height: Float, bitmapLimit: Float, loaderListener: ImageLoadCallback) {
        checkNotOnMainThread()
        // ImageSizeUtils adjusts this rounded size against bitmapLimit, and the result is read
        // back from the same array.
        val desiredSize = intArrayOf(width.roundToInt(), height.roundToInt())
        ImageSizeUtils.adjustToScale(desiredSize, bitmapLimit)
        val w = desiredSize.getOrNull(0) ?: 0
        val h = desiredSize.getOrNull(1) ?: 0
        // If either side ends up non-positive, the image loads at its own size instead of failing.
        if (w <= 0 || h <= 0) {
            loadBitmapResolved(uri, loaderListener)
        } else {
            val resolvedUrl = resolveUrl(uri)
            dispatchResult(resolvedUrl, fetchBitmap(resolvedUrl, w, h), loaderListener)
        }
    }

    private fun dispatchResult(url: String, result: LoadResult, loaderListener: ImageLoadCallback) {
        when (result) {
            is LoadResult.Success -> notifySuccess(result.bitmap, loaderListener)
            is LoadResult.Error -> notifyFailure(url, result.msg, loaderListener)
        }
    }

    private fun fetchBitmap(url: String, width: Int = 0, height: Int = 0): LoadResult {
        var errorMsg: String? = null
        // Every failure, including exceptions from Glide's blocking get, becomes a
        // LoadResult.Error and is logged once below with the requested size.
        val result = try {
            val bitmap = decodeBitmap(url, width, height)
            when {
                bitmap == null -> LoadResult.Error("bitmap is null").also { errorMsg = "bitmap is null" }
                isInvalidBitmap(bitmap) -> LoadResult.Error("bitmap is invalid").also { errorMsg = "bitmap is invalid" }
                else -> LoadResult.Success(bitmap)
            }
        } catch (e: Throwable) {
            errorMsg = "catch: ${e.message}"
            LoadResult.Error(errorMsg)
        }
        errorMsg?.let { logLoadError(it, url, width, height) }
        return result
    }

    private fun isInvalidBitmap(bitmap: Bitmap?) = bitmap == null || bitmap.isRecycled || bitmap.width <= 0 || bitmap.height <= 0

    private fun notifySuccess(bitmap: Bitmap, loaderListener: ImageLoadCallback) = loaderListener.onSuccess(reencodeBitmap(bitmap))

    private fun notifyFailure(url: String, error: String?, loaderListener: ImageLoadCallback) = loaderListener.onFailure("load svg bitmap fail, url: $url, message: $error")

    private fun logLoadError(message: String, url: String, width: Int, height: Int) {
        PainterEditorWindLogUtils.imageGlideLoadError(message, url, width, height)
    }

    /**
     * Any path containing .svg takes the SVG route, which ignores width and height.
     */
    private fun decodeBitmap(url: String, width: Int, height: Int): Bitmap? = if (url.contains(".svg")) {
        decodeSvgBitmap(url)
    } else {
        val context = getContext2()
        val builder = if (ImageUtils2.isRemotePath(url)) {
            // Only remote paths get the disk cache strategy. frame(0L) selects the frame at time
            // zero for video sources.
            GlideApp.with(context).q(RequestOptions().frame(0L)).asBitmap().diskCacheStrategy(DiskCacheStrategy.c)
        } else {
            GlideApp.with(context).q(RequestOptions().frame(0L)).asBitmap()
        }
        if (width != 0 && height != 0) {
            // get() blocks until Glide finishes, which is why every caller must be off the main
            // thread.
            builder.load(url).submit(width, height).get()
        } else {
            builder.load(url).submit().get()
        }
    }

    private fun decodeSvgBitmap(url: String): Bitmap? {
        val drawable = GlideApp.with(getContext2()).`as`(PictureDrawable::class.java).load(url).submit().get()
        return ImageLoader2.instance().toBitmap(drawable)
    }

    private fun reencodeBitmap(bitmap: Bitmap): Bitmap {
        var result = bitmap
        // Only RGBA_F16 bitmaps on API 26 and above are re-encoded: compressed at quality 100, as
        // PNG with alpha and JPEG without, then decoded again. All other bitmaps pass through
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16 == result.config) {
            val bytes = ByteArrayOutputStream().let { os ->
                result.compress(if (BitmapUtils.hasAlpha(result)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, os)
                os.toByteArray()
            }
            // If compression yields no bytes, the original bitmap is kept.
            if (bytes.isNotEmpty()) {
                result = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply {
                    outConfig = Bitmap.Config.ARGB_8888
                })
            }
        }
        return result
    }

    private fun checkNotOnMainThread() {
        // With the debug switch off, this check does nothing, even on the main thread.
        if (DebugSwitch.isEnabled() && Looper.myLooper() == Looper.getMainLooper()) {
            val stackInfo = StringBuilder()
                .also { stack -> Thread.currentThread().stackTrace.forEach { stack.append("$it\n") } }
                .toString()
            PainterEditorWindLogUtils.simplePainterLoaderThreadError(stackInfo)
            throw RuntimeException("SimplePainterLoader should be updated on Work Thread! $stackInfo")
        }
    }

    private fun resolveUrl(imagePath: String): String {
        val redirectedUrl: String = UriRedirector.getInstance().redirectUri(imagePath)
        // A URL that LocalPathResolver maps to a local path returns that path directly and skips
        // the https step below.
        if (UrlUtils.isUrl(redirectedUrl)) {
            LocalPathResolver.resolve(redirectedUrl)?.let { return it }
        }
        // A scheme-relative path gets https: prepended; any other path is returned as redirected.
        return if (UrlSchemeUtils.isSchemeRelative(redirectedUrl)) "https:$redirectedUrl" else redirectedUrl
    }

    private fun getContext2(): Context = ContextHolder.getContext()
}
