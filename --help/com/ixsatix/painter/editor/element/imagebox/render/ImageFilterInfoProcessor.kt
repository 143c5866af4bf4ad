package com.ixsatix.painter.editor.element.imagebox.render

import android.graphics.Bitmap
import android.graphics.Canvas
import com.ixsatix.analytics.android.sdk.analyticsa.PainterEditorWindLogUtils
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.FloatUtils
import com.ixsatix.foundations.sdk.core.StringHashUtils
import com.ixsatix.painter.core.cache.BitmapCacheManager
import com.ixsatix.painter.core.graphics.GDPaint
import com.ixsatix.painter.editor.R
import com.ixsatix.painter.editor.component.gpu.GpuFilterManager
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.util.ElementSizeHelper
import com.ixsatix.painter.editor.util.ImageFilterUtil
import com.ixsatix.video.sdk.VideoManager
import com.google.gson.Gson
import coroutine.ContinuationResumer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import com.ixsatix.painter.core.utils.BitmapFactoryUtils
import app.common.log.AppLogger as Logger
import com.ixsatix.painter.core.cache.key.BitmapCacheKey
import com.ixsatix.painter.core.paint.RenderCanvas

class ImageFilterInfoProcessor {

  /**
   * XMedia加载成功后，叠加2C滤镜信息
   *
   */
  private suspend fun drawFilterInfoWhenXMediaLoadSuccess(sourceBitmap: Bitmap, model: ImageBoxElementModel): Bitmap? = suspendCancellableCoroutine { continuation ->
    VideoManager.init(callback = { success ->
      ContinuationResumer.launch {
        // The flag records the load result, so later calls go straight to rendering after one
        // success.
        ImageFilterUtil.isEnabled = success
        if (success) {
          ContinuationResumer.resumeSafely(continuation, ImageFilterUtil.setElementFilterInfo(sourceBitmap, model))
        } else {
          ContinuationResumer.resumeSafely(continuation, null)
        }
      }
    })
  }

  private fun applyElementFilter(originBitmap: Bitmap, model: ImageBoxElementModel): Bitmap {
    var filterResult: Bitmap = originBitmap
    val filterModel = model.filter
    // A filter with an effect takes precedence over filterType; other filterType values leave the
    // bitmap unchanged.
    if (filterModel != null && filterModel.hasEffect()) {
      filterResult = GpuFilterManager.getInstance().setElementFilter(filterResult, filterModel)
    } else if (model.filterType != 0) {
      when (model.filterType) {
        1 -> filterResult = AlbumUtils.doBlur(
          filterResult,
          10,
          false
        )
        2 -> filterResult = GpuFilterManager.getInstance().setZhiGanHeiFilter(filterResult)
      }
    }
    return filterResult
  }

  /**
   * 用2C滤镜处理原图数据，返回处理后的数据
   *
   * @param elementModel: 图片编辑数据
   * @param bitmap:       原图数据
   * @param isGenerate    写入缓存时取反后传入
   * @return 处理后的图片，无需处理时为 null
   */
  fun drawFilterBitmap(
    elementModel: ImageBoxElementModel,
    bitmap: Bitmap,
    isGenerate: Boolean
  ): Bitmap? {
    Logger.log("zippo", "drawFilterBitmap start")
    val originBitmap = bitmap
    val filterInfo = elementModel.getFilterInfo()
    var resultFilterBitmap: Bitmap? = null
    // 图片模型携带了 filterInfo，先处理 filterInfo 的滤镜效果，再处理 filter 的滤镜效果
    if (filterInfo != null && elementModel.hasFilterInfo() && !FloatUtils.isEqual(
        0f,
        filterInfo.intensity
      )
    ) {
      var elementKey = elementModel.url
      // An empty URL falls back to the default drawable's URI so the cache key is still stable.
      if (elementKey.isNullOrEmpty()) {
        elementKey = ElementSizeHelper.getResourceUri(
          IxsatixApplication.getContext(),
          R.drawable.editor_ic_imagebox_default
        ).toString()
      }
      val filterKey = filterInfo.url
      val key = StringHashUtils.hash(elementKey + filterKey)
      val cacheKey = BitmapCacheKey(key, bitmap.width, bitmap.height)
      // The key hashes the element URL plus the filter URL, and width and height are added so
      // different sizes of one image never share an entry.
      var filterBitmap: Bitmap? = runBlocking { BitmapCacheManager.instance.loadCache(cacheKey)?.getBitmap() }
      if (filterBitmap == null) {
        // Filter rendering is serialized on ImageFilterUtil's class; when XMedia isn't loaded yet,
        // this thread blocks until the load finishes.
        synchronized(ImageFilterUtil.javaClass) {
          if (ImageFilterUtil.isEnabled) {
            val filterResult = ImageFilterUtil.setElementFilterInfo(originBitmap, elementModel)
            if (filterResult != null) {
              filterBitmap = filterResult
            }
          } else {
            runBlocking {
              filterBitmap = drawFilterInfoWhenXMediaLoadSuccess(bitmap, elementModel)
            }
          }
        }
        // 写入缓存，渲染失败时上报
        ContinuationResumer.launch {
          val filterBitmapReal = filterBitmap
          if (filterBitmapReal != null) {
            if (!ImageFilterUtil.isBlack(filterBitmapReal)) {
              BitmapCacheManager.instance.putBitmap(
                cacheKey,
                filterBitmapReal,
                !isGenerate
              )
            } else {
              PainterEditorWindLogUtils.imageFilterRenderFail(
                elementModel.getFilterId().toString(),
                filterInfo.url
              )
            }
          }
        }
      }
      val filterInfoBitmap = filterBitmap
      if (elementModel.hasFilterInfo() && filterInfoBitmap != null) {
        val canvas = RenderCanvas(Canvas())
        val paint = GDPaint()
        paint.setFilterBitmap(true)
        paint.setDither(true)
        val resultBitmap: Bitmap = BitmapFactoryUtils.createBitmap(
          originBitmap.width,
          originBitmap.height,
          originBitmap.config
        )
        resultFilterBitmap = resultBitmap
        canvas.getCanvas().setBitmap(resultFilterBitmap)
        canvas.getCanvas().drawBitmap(originBitmap, 0f, 0f, paint)
        // The filtered layer is blended over the original by intensity; for example, 0.6 gives
        // alpha 153.
        paint.setAlpha((255 * filterInfo.intensity).toInt())
        canvas.getCanvas().drawBitmap(filterInfoBitmap, 0f, 0f, paint)
      }
    }
    // 图片模型携带 filter ，处理 filter 的滤镜效果
    if (elementModel.hasFilter()) {
      // The filter works on the blended result when there is one, otherwise on the input.
      val originBitmap2 = (resultFilterBitmap ?: originBitmap)
      resultFilterBitmap = originBitmap2
      try {
        resultFilterBitmap = applyElementFilter(originBitmap2, elementModel)
      } catch (e: Exception) {
        PainterEditorWindLogUtils.drawFilterBitmapSizeError(e.message, Gson().toJson(elementModel))
      }
    }
    // This is null when neither step produced a bitmap.
    return resultFilterBitmap
  }
}
