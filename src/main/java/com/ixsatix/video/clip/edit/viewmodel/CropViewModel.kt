package com.ixsatix.video.clip.edit.viewmodel

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView

import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.video.clip.edit.coat.element.capability.SpeedCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.service.DownloadService
import com.valdelix.util.GDMediaUtil


import com.ixsatix.video.clip.edit.coat.element.ElementCoat


import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes

import java.io.File
import java.util.UUID

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import analytics.Analytics

/**
 * 裁剪相关的VM。
 */
class CropViewModel(
    val editViewModel: EditViewModel,
    private val elementEditor: ElementEditor,
    private val graphicEditor: PainterEditor,
) {
    companion object

    /**
     * The coat being cropped. genCropElement, enterReplaceCrop and attachCrop set it; clear resets
     * it. setCropVisible and cropSuccess do nothing without it.
     */
    private var currentElement: CropCapability? = null
    var cropElement: ImageBoxElementModel? = null
        private set
    private var cropSourceElement: ImageBoxElementModel? = null

    /**
     * 根据裁剪前后元素的变化，同步VE中元素的尺寸和位置。
     */
    private fun syncCropBounds(old: ImageBoxElementModel, new: ImageBoxElementModel) {
        val el = currentElement ?: return
        if (el !is ElementCoat) return

        val dw = new.width - old.width
        val dh = new.height - old.height
        val dx = new.left - old.left
        val dy = new.top - old.top


        val model = el.element
        // An image model gets a cloned transform. A video model keeps its own transform object,
        // and its six matrix fields are overwritten in place.
        when (model) {
            is ImageBoxElementModel -> model.setImageTransform(new.imageTransform.clone())
            is VideoElement -> model.imageTransform.apply {
                a = new.imageTransform.a; b = new.imageTransform.b; c = new.imageTransform.c
                d = new.imageTransform.d; tx = new.imageTransform.tx; ty = new.imageTransform.ty
            }
        }
        model.width = model.width + dw
        model.height = model.height + dh
        model.left = model.left + dx
        model.top = model.top + dy
    }

    private fun reportCropChange(new: ImageBoxElementModel) {
        val isRota = !new.transform.valueEquals((currentElement as? ElementCoat)?.element?.transform)
        if (isRota) {
            Analytics.trackEvent(BusinessMode.SIMPLE, "裁剪-角度调整", "视频剪辑编辑器")
        } else {
            Analytics.trackEvent(BusinessMode.SIMPLE, "裁剪-比例调整", "视频剪辑编辑器")
        }

    }

    /**
     * 倒入裁剪元素
     */
    private suspend fun genCropElement(element: CropCapability): ImageBoxElementModel {
        if (element !is ElementCoat) return ImageBoxElementModel()
        if (element !is PathCapability) return ImageBoxElementModel()

        val sourceElement = element.element
        sourceElement.globalScale = graphicEditor.scale

        val boundingElement = editViewModel.bounderViewModel.createBounderElement(element)

        val cropElement: ImageBoxElementModel =
            if (sourceElement is ImageBoxElementModel) {
                val ret = sourceElement.clone()
                ret.left = boundingElement.left
                ret.top = boundingElement.top
                ret.width = boundingElement.width
                ret.setMask(null)
                ret.transform = boundingElement.transform
                ret.height = sourceElement.height
                ret.naturalWidth = sourceElement.naturalWidth
                ret.naturalHeight = sourceElement.naturalHeight
                ret.linkId = sourceElement.linkId
                ret.linkParent = sourceElement.linkParent
                ret
            } else if (sourceElement is VideoElement) {
                val ret = ImageBoxElementModel()
                ret.left = boundingElement.left
                ret.top = boundingElement.top
                ret.width = boundingElement.width
                ret.setImageTransform(sourceElement.imageTransform)
                ret.transform = boundingElement.transform
                ret.height = boundingElement.height
                ret.naturalWidth = boundingElement.naturalWidth
                ret.naturalHeight = boundingElement.naturalHeight

                val path = DownloadService.resolveLocalPath(element.path).toString()
                val sTime = sourceElement.startTime
                val delay = sourceElement.timeRange.delay
                // Speed scales elapsed timeline time into source-media time, so the extracted
                // frame matches what is playing.
                val factor = if (element is SpeedCapability) element.speed else 1F
                val genPath = genCurrentBitmap(path, sTime, delay, factor)
                ret.url = genPath
                ret.linkId = sourceElement.linkId
                ret.linkParent = sourceElement.linkParent
                ret
            } else {
                ImageBoxElementModel()
            }

        // 如果是动图的话，去引擎拿到当前帧的缓存
        if (element is AnimatedImageTypes) {
            val path = DownloadService.resolveLocalPath(element.path).toString()
            val startTime = cropElement.startTime
            val delay = cropElement.timeRange.delay
            val genPath = genCurrentBitmap(path, startTime, delay, 1F)
            cropElement.url = genPath
        }

        cropElement.setHidden(false)
        cropElement.setMask(null)
        this.currentElement = element
        return cropElement
    }

    /**
     * Maps the playhead to a time in the source media, grabs that frame and saves it as a uniquely
     * named PNG in the cache dir. Example: start 2, playhead 10, delay 4, speed 1.5 gives 2 + 6 ×
     * 1.5 = 11. With a duration of 8 that wraps to 3, which is requested as 3_000_000 µs. If no
     * frame is returned, the media path itself is returned.
     */
    private suspend fun genCurrentBitmap(
        path: String,
        originalStartTime: Long,
        originalDelay: Long,
        speedFactor: Float = 1F,
    ): String {
        return withContext(Dispatchers.IO) {
            val originCurrentTime =
                originalStartTime + (editViewModel.playerViewModel.getCurrentTime() - originalDelay) * speedFactor
            val originDuration = GDMediaUtil.getMediaDuration(path) / 1000F

            // Wraps by modulo only when past the end; values at or below the duration pass through
            // unchanged.
            val startTime =
                if (originCurrentTime > originDuration) originCurrentTime % originDuration else originCurrentTime
            val cacheFile = File(Config.cacheDir, UUID.randomUUID().toString() + "crop_cache.png")
            val watermarkedBitmap = GDMediaUtil.retrieveFrameAtTime(
                path,
                (startTime * 1_000_000).toLong()
            )
                ?: return@withContext path

            FileUtils.saveBitmap(watermarkedBitmap, cacheFile.absolutePath)
            cacheFile.absolutePath
        }
    }

    fun clear() {
        // Must run before currentElement is reset, because setCropVisible needs it to find the
        // coat to show again.
        setCropVisible(true)

        cropElement?.let {
            editViewModel.painterEditor.selectElement(null)
            editViewModel.painterEditor.removeElement(it)
        }
        cropElement = null
        currentElement = null
    }

    /**
     * 生成两个裁剪结果元素
     *
     * @param element 需要裁剪的元素对象
     * @param imageContainer 如果元素中有视频，则会拿当前的帧覆盖到这个布局之中
     * @param currentPath [imageContainer]的path
     *
     * @return 返回的两个元素分别是裁剪的元素和背景元素
     */
    suspend fun genCropElements(
        element: CropCapability,
        imageContainer: ImageView?,
        currentPath: String?
    ): Pair<ImageBoxElementModel, ImageBoxElementModel>? {
        if (element !is ElementCoat) return null

        // 先把蒙版图搞出来，设置到预览布局之中
        imageContainer?.visibility = View.VISIBLE
        if (imageContainer != null && currentPath != null) {
            imageContainer.setImageBitmap(BitmapFactory.decodeFile(currentPath))
        }

        // 拿到当前帧，作为返回给PainterEditorView的背景
        element.setVisible(false)
        elementEditor.applyStyleTransform(element)
        val playerViewModel = editViewModel.playerViewModel
        val visibleRect = editViewModel.canvasViewModel.viewport
        val frameBitmap = playerViewModel.fetchCurrentFrame(visibleRect)
        if (frameBitmap == null) {
            element.setVisible(true)
            elementEditor.applyStyleTransform(element)
            imageContainer?.visibility = View.GONE
            return null
        }
        val backgroundCacheFile =
            File(Config.cacheDir, UUID.randomUUID().toString() + "crop_cache_bg.png")
        withContext(Dispatchers.IO) {
            FileUtils.saveBitmap(frameBitmap, backgroundCacheFile.absolutePath)
        }
        element.setVisible(true)
        elementEditor.applyStyleTransform(element)

        // 拿到需要返回去编辑的元素
        val cropElement = genCropElement(element)
        cropSourceElement = cropElement.clone()

        val backgroundElementModel = ImageBoxElementModel().apply {
            width = editViewModel.canvasViewModel.getCanvasBounds().width()
            height = editViewModel.canvasViewModel.getCanvasBounds().height()
            naturalWidth = frameBitmap.width.toFloat()
            naturalHeight = frameBitmap.height.toFloat()
            setImageTransform(
                ElementTransform().also { it.postScale(width / naturalWidth, width / naturalWidth) })
            transform = ElementTransform()
            url = backgroundCacheFile.absolutePath
        }
        imageContainer?.visibility = View.GONE

        return Pair(cropElement, backgroundElementModel)
    }

    /**
     * 成功裁剪离开裁剪界面的回调
     */
    suspend fun cropSuccess(cropElement: ImageBoxElementModel): ElementCoat? {
        val ve = currentElement ?: return null
        if (ve !is ElementCoat) return null

        val cropped = cropSourceElement ?: return null
        cropElement.linkParent = ve.element.linkParent
        reportCropChange(cropElement)
        syncCropBounds(cropped, cropElement)

        // 如果需要进行替换
        val resultElement = if (ve is ImageCoat) {
            if (ve.needsReplace()) {
                val originPath = ve.currentPath()
                val offset = ve.currentOffset()
                // The original loses its path. The copy gets it back only after it has been
                // inserted into a track, then saved, removed from elementEditor and refreshed in
                // the engine. The copy is what gets returned.
                ve.setPath(null, null)
                val id = UUID.randomUUID().toString()
                val copy = ve.copyAs(id) as ImageCoat
                copy.row = ve.row
                copy.setVisible(true)

                when (ve.track) {
                    Track.Main -> {
                        editViewModel.mainTrackViewModel.insertAfter(ve, copy)
                    }

                    Track.Pip -> {
                        editViewModel.pipTrackViewModel.insertAfter(ve, copy)
                    }

                    else -> {

                    }
                }
                copy.setPath(originPath, offset)
                copy.awaitSave()
                elementEditor.removeElement(copy)
                elementEditor.updateEngineResource(copy)
                copy
            } else {
                elementEditor.applyKeyframesElements(listOf(ve))
                ve
            }
        } else {
            ve
        }

        elementEditor.applyKeyframesElements(listOf(ve))
        editViewModel.historyViewModel.update(R.string.video_clip_media_crop)
        return resultElement
    }

    /**
     * 进入没有蒙层的替换的裁剪模式，这个对元素会做一个全新的裁剪。
     */
    suspend fun enterReplaceCrop(element: CropCapability): ImageBoxElementModel {
        if (element !is ElementCoat) return ImageBoxElementModel()

        val boundingElement = editViewModel.bounderViewModel.createBounderElement(element)
        val sourceElement = element.element

        val ret = if (sourceElement is ImageBoxElementModel) {
            // 图片直接做完全的角度和位图替换
            val ret = sourceElement.clone()

            ret.url = DownloadService.resolveLocalPath(sourceElement.url)!!
            ret.setMask(null)
            ret.linkId = sourceElement.linkId
            ret.linkParent = sourceElement.linkParent

            // 绑定boundingBox的东西
            ret.left = boundingElement.left
            ret.top = boundingElement.top
            ret.width = boundingElement.width
            ret.transform = boundingElement.transform
            ret.height = sourceElement.height
            ret.naturalWidth = sourceElement.naturalWidth
            ret.naturalHeight = sourceElement.naturalHeight
            ret
        } else if (sourceElement is VideoElement) {
            // 视频重新生成对应元素，把蒙层锁定为一个常量，目前是全部显示。
            val ret = ImageBoxElementModel()
            ret.left = boundingElement.left
            ret.top = boundingElement.top
            ret.width = boundingElement.width
            ret.setImageTransform(sourceElement.imageTransform.clone())
            ret.transform = boundingElement.transform.clone()
            ret.height = boundingElement.height

            val path = DownloadService.resolveLocalPath(sourceElement.url).toString()
            val startTime = sourceElement.startTime
            val delay = sourceElement.timeRange.delay
            val genPath = genCurrentBitmap(path, startTime, delay, 1F)
            ret.url = genPath
            ret.setMask(null)
            ret.naturalWidth = sourceElement.naturalWidth
            ret.naturalHeight = sourceElement.naturalHeight
            ret.linkId = sourceElement.linkId
            ret.linkParent = sourceElement.linkParent
            ret
        } else {
            // 其它类型不支持
            ImageBoxElementModel()
        }

        // 把cropElement放到画板上，插入之后隐藏ElementCoat
        this.cropElement?.let { editViewModel.painterEditor.removeElement(it) }
        this.cropElement = null

        ret.setHidden(false)
        cropElement = ret
        currentElement = element

        val playerPagerView = editViewModel.painterEditor.painterLayout
        // Without a painter layout there is no draw callback to wait on, so a fixed 100 ms pause
        // is used instead.
        if (playerPagerView == null) {
            editViewModel.painterEditor.addElement(ret)
            editViewModel.painterEditor.selectElement(ret)
            delay(100)
        } else {
            // 等待元素绘制完成，最多等待 500 ms
            try {
                // The listener is registered before addElement so a draw that finishes immediately
                // still resumes the coroutine. After 500 ms the block yields null and the flow
                // continues anyway.
                withTimeoutOrNull(500) {
                    suspendCancellableCoroutine { continuation ->
                        playerPagerView.addOnElementDrawCompleteOnceListener(DrawCompleteResumeListener(
                            continuation))
                        editViewModel.painterEditor.addElement(ret)
                        editViewModel.painterEditor.selectElement(ret)
                    }
                }
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the caller's cancellation still propagates; other
                // errors are only printed.
                if (throwable is CancellationException) throw throwable
                throwable.printStackTrace()
            }
        }

        setCropVisible(false)
        return ret
    }

    /**
     * 生成一份假的bitmap给到裁剪的BG
     */
    suspend fun genFakePath(): String? {
        val playerViewModel = editViewModel.playerViewModel
        val visibleRect = editViewModel.canvasViewModel.viewport
        val frameBitmap = playerViewModel.fetchCurrentFrame(visibleRect) ?: return null
        val backgroundCacheFile =
            File(Config.cacheDir, UUID.randomUUID().toString() + "crop_cache_fake.png")
        withContext(Dispatchers.IO) {
            FileUtils.saveBitmap(frameBitmap, backgroundCacheFile.absolutePath)
        }
        return backgroundCacheFile.absolutePath
    }

    fun attachCrop(coat: CropCapability, element: ImageBoxElementModel) {
        cropElement?.let { editViewModel.painterEditor.removeElement(it) }

        this.currentElement = coat
        cropElement = element
        editViewModel.painterEditor.addElement(element)
        editViewModel.painterEditor.selectElement(element)
    }

    fun updateLocalImagePath(path: String, android: Boolean) {
        val ce = cropElement ?: return
        ce.setLocalImagePath(path, !android)
        editViewModel.painterEditor.refreshElement(ce)
    }

    /**
     * Does nothing unless the current coat is an ElementCoat; applyStyleTransform makes the
     * visibility take effect.
     */
    fun setCropVisible(visible: Boolean) {
        val cur = currentElement ?: return
        if (cur !is ElementCoat) return
        cur.setVisible(visible)
        elementEditor.applyStyleTransform(cur)
    }
}
