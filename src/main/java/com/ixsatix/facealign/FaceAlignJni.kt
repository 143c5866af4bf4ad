/*
 * Kotlin bridge to the faceAlignJni native library, which is loaded the first time the object is
 * used. init copies the bundled model into the cache directory and passes that path to the native
 * init. faceDetect and faceComposition each switch to the given coroutine context,
 * Dispatchers.Default unless one is passed, before making their native call. faceDetect caches
 * detection arrays by bitmap URL, and faceComposition turns native integer output into a
 * FaceAlignResult.
 */
package com.ixsatix.facealign

import android.content.Context
import android.graphics.Bitmap

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FaceAlignJni {
    /**
     * Keyed by bitmap URL; only non-null detection results are stored.
     */
    private val detectCache = ConcurrentHashMap<String, Array<FaceAlignDetectInfo>>()

    init {
        System.loadLibrary("faceAlignJni")
    }

    @JvmStatic
    external fun release()

    private external fun init(jsonPath: String)
    private external fun detect(bitmap: Bitmap, imgCols: Float, imgRows: Float): Array<FaceAlignDetectInfo>?

    private external fun faceComposition(
        srcDetectInfo: Array<FaceAlignDetectInfo>,
        dstDetectInfo: Array<FaceAlignDetectInfo>,
        faceAlignInfo: FaceAlignInfo, out: Array<Int>,
    ): Int

    @JvmStatic
    suspend fun faceDetect(
        bitmap: Bitmap,
        bitmapUrl: String?,
        coroutineContext: CoroutineContext = Dispatchers.Default,
    ) = withContext(coroutineContext) {
        // A null or empty URL skips the cache and always runs native detection.
        var faceArray = if (bitmapUrl.isNullOrEmpty()) null else detectCache[bitmapUrl]
        if (faceArray == null) {
            faceArray = detect(bitmap, bitmap.width.toFloat(), bitmap.height.toFloat())
            if (faceArray != null && bitmapUrl != null) {
                detectCache[bitmapUrl] = faceArray
            }
        }
        return@withContext faceArray
    }

    @JvmStatic
    suspend fun faceComposition(
        srcDetectInfo: FaceAlignDetectInfo,
        dstDetectInfo: FaceAlignDetectInfo,
        faceAlignInfo: FaceAlignInfo,
        coroutineContext: CoroutineContext = Dispatchers.Default,
    ) =
        withContext(coroutineContext) {
            // Native code fills these four slots; they are read only when it returns 0.
            val out = Array(4) { 0 }
            val ret = faceComposition(
                arrayOf(srcDetectInfo),
                arrayOf(dstDetectInfo),
                faceAlignInfo, out
            )
            // A nonzero return gives null. Example: out [200, 100, 10, 5], boxW 100, boxH 60, dst
            // width 50 gives s 4, tx (200-100)/2-10 = 40, ty (100-60)/2-5 = 15.
            return@withContext if (ret == 0) FaceAlignResult(
                out[0] / dstDetectInfo.width,
                (out[0] - faceAlignInfo.boxW) / 2f - out[2],
                (out[1] - faceAlignInfo.boxH) / 2f - out[3]
            ) else null
        }

    @JvmStatic
    suspend fun init(
        context: Context,
        coroutineContext: CoroutineContext = Dispatchers.Default,
    ) = withContext(coroutineContext) {
        val fileName = "det_slim_320.mnn"
        val path = "${context.cacheDir}/${fileName}"
        val file = File(path)
        // Native code needs the model as a real file, so it is copied out of the assets once.
        if (!file.exists() || !file.isFile) {
            AssetsUtil.copyAssetResource2File(context, fileName, path)
        }
        init(path)
    }
}
