/*
 * Wraps the native inference library. init copies the model and label assets into the cache
 * directory under a mutex and passes their paths to native init. detect runs native detection on
 * the given coroutine context and groups the boxes by label, scaled to the requested size. The
 * cached path list is state shared by every caller of init.
 */
package com.ixsatix.mosaic

import android.content.Context
import android.graphics.Bitmap

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object MosaicJni {
    init {
        // Runs once, when the object is first used, so the library is loaded before any external
        // function is reached.
        System.loadLibrary("inference")
    }

    /** 模型文件名 */
    private val assetsFileNames: List<String> by lazy {
        listOf("clc.mnn", "seg_sinet.mnn", "template.txt", "none_det.mnn", "none_rec.mnn", "ocr_chinese.txt")
    }

    /** 模型文件路径 */
    private var modelPaths: List<String>? = null

    /** 模型文件拷贝锁 */
    private val modelPathsMutex = Mutex()

    /**
     * 初始化推理需要的参数
     * @param clcModelPath 判别模型文件地址
     * @param segModelPath 抠图推理文件地址
     * @param noneDetModelPath 二维码和条形码检测模型文件地址
     * @param deployOcrDetModelPath ocr检测模型文件地址
     * @param deployOcrRecModelPath ocr识别模型文件地址
     * @param kclcLabelPath ocr识别label文件地址
     */
    private external fun init(
        clcModelPath: String,
        segModelPath: String,
        noneDetModelPath: String,
        deployOcrDetModelPath: String,
        deployOcrRecModelPath: String,
        kclcLabelPath: String
    )

    /** 释放内存 */
    @JvmStatic
    external fun release()

    private external fun detect(bitmap: Bitmap, detectType: DetectType): Array<DetectBox>

    @JvmStatic
    suspend fun detect(
        bitmap: Bitmap,
        width: Int,
        height: Int,
        detectType: DetectType,
        coroutineContext: CoroutineContext = Dispatchers.Default
    ): Map<String, List<Box>> = withContext(coroutineContext) {
        // Each label maps to its own list of boxes, kept in the order the native call returned
        // them; with no detections the map is empty.
        return@withContext mutableMapOf<String, MutableList<Box>>().apply {
            // 暂时不处理长图片
            if (detectType == DetectType.PRIVACY_TEXT && isLongImage(bitmap)) return@withContext this

            detect(bitmap, detectType).forEach {
                if (this[it.label] == null) {
                    this[it.label] = mutableListOf()
                }

                // Scales each value by the given size and changes the box to corner form: x=0.1,
                // w=0.2 and width 1000 give 100 and 300.
                this[it.label]?.add(Box(
                    it.x * width,
                    it.y * height,
                    (it.x + it.w) * width,
                    (it.y + it.h) * height
                ))
            }
        }
    }

    /** 初始化 */
    @JvmStatic
    suspend fun init(context: Context, coroutineContext: CoroutineContext = Dispatchers.Default) {
        withContext(coroutineContext) {
            // Assets are copied to cacheDir until one call copies them all; later calls rerun
            // native init with the same paths.
            modelPathsMutex.withLock {
                // Only the first call that finishes copying stores the paths; later calls skip
                // copying and reuse them.
                if (modelPaths == null) {
                    val paths = assetsFileNames.map { "${context.cacheDir}/$it" }

                    paths.forEachIndexed { index, path ->
                        AssetsUtil.copyAssetResource2File(context, assetsFileNames[index], path)
                    }
                    modelPaths = paths
                }
            }

            modelPaths?.run {
                // Arguments are taken by list position, so the order of assetsFileNames decides
                // which file each native parameter receives.
                init(
                    this[0],
                    this[1],
                    this[2],
                    this[3],
                    this[4],
                    this[5]
                )
            }
        }
    }

    /** 最大长宽比 */
    private const val MAX_SIZE_RATIO = 4

    /**
     * 判断是否超长图
     */
    private fun isLongImage(bitmap: Bitmap): Boolean {
        // A 100x500 bitmap gives 500 > 400 and counts as long; exactly 4:1 does not.
        return (bitmap.height > MAX_SIZE_RATIO * bitmap.width) || (bitmap.width > MAX_SIZE_RATIO * bitmap.height)
    }
}
