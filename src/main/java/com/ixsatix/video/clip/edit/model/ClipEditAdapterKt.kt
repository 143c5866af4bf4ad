/*
 * Migrates a loaded ClipModel to the current layout format and repairs image sizes. adapter works
 * only on the first layout. A model below version 8.0.0 has its tracks reversed, its legacy
 * background fields rebuilt into a LayoutBackgroundModel, and its element times and main-track
 * transitions recomputed, and is then marked 8.0.0. A newer model instead has its background
 * effect and filter folded into the background. Every element then gets loop and animation
 * conversion.
 */
package com.ixsatix.video.clip.edit.model

import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.painter.core.model.ElementVersionUtils
import com.ixsatix.painter.core.model.LayoutBackgroundModel
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.model.PainterInfoCompatibleLayout
import com.ixsatix.painter.core.model.clip.Transition
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.coat.ElementsCoatImpl
import com.ixsatix.video.clip.edit.model.extension.adapterAnimations
import com.ixsatix.video.clip.edit.model.extension.adapterLoop
import com.ixsatix.video.clip.edit.model.extension.adapterMainTrackTransition
import com.ixsatix.video.clip.edit.model.extension.adapterTime
import com.ixsatix.video.clip.edit.model.extension.getElementType
import com.ixsatix.video.clip.edit.model.extension.getImageElement
import com.ixsatix.video.clip.edit.removeDots
import com.ixsatix.video.clip.edit.service.DownloadService
import kotlin.math.abs
import com.ixsatix.painter.core.utils.ElementMetaUtils

fun ClipModel.adapter() {
    val layout = layouts.firstOrNull() ?: return
    // Tracks are reversed first because getMainTrackId, which adapterElements uses, returns the
    // first qualifying track in this order.
    if (compareVersion(version, "8.0.0") < 0) {
        layout.tracks.reverse()
        // 背景数据转化
        (layout as? PainterInfoCompatibleLayout)?.adapterBackground()
        // 转换元素属性
        layout.adapterElements()
        // Setting the version sends later calls to the else branch, so the legacy conversion runs
        // once; in this call the effect conversion is skipped.
        version = "8.0.0"
    } else {
        // 背景特效转化
        (layout as? PainterInfoCompatibleLayout)?.adapterBackgroundEffect2Background()
    }

    layout.elements.forEach { element ->
        if (element is ImageBoxElementModel) {
            // 循环数据转化
            element.adapterLoop()
        }
        // 动画数据转化
        element.adapterAnimations()
    }
}

/**
 * Replaces any existing background with a new model. The image and its size and transform are set
 * only when the legacy URL and image info exist, while color and gradient are copied even when
 * null.
 */
private fun PainterInfoCompatibleLayout.adapterBackground() {
    val imgUrl: String? = backgroundImage
    val backgroundImageInfo: PainterInfoCompatibleLayout.BackgroundImageInfo? = this.backgroundImageInfo
    val layoutBackgroundModel = LayoutBackgroundModel()
    background = layoutBackgroundModel
    layoutBackgroundModel.color = backgroundColor
    imgUrl?.let {
        layoutBackgroundModel.image = LayoutBackgroundModel.Image()
        layoutBackgroundModel.image?.url = imgUrl
        layoutBackgroundModel.image?.resourceType = imgUrl.removeDots()
        backgroundImageInfo?.let {
            layoutBackgroundModel.image?.naturalHeight = it.height.toFloat()
            layoutBackgroundModel.image?.naturalWidth = it.width.toFloat()
            layoutBackgroundModel.image?.setTransform(backgroundImageInfo.transform)
        }
    }
    layoutBackgroundModel.gradient = backgroundGradient
}

/**
 * Merges the background effect and filter into background, then clears the source fields, so a
 * repeat call finds nothing left to copy.
 */
fun PainterInfoCompatibleLayout.adapterBackgroundEffect2Background() {
    if (background == null) {
        background = LayoutBackgroundModel()
    }
    val layoutBackgroundModel = background ?: return
    // An existing background color is kept over the legacy one.
    if (backgroundColor != null && layoutBackgroundModel.color.isNullOrEmpty()) {
        // 背景颜色
        layoutBackgroundModel.color = backgroundColor
    }
    backgroundEffect?.let { backgroundEffect ->
        backgroundEffect.image?.let {
            if (layoutBackgroundModel.image == null) {
                layoutBackgroundModel.image = LayoutBackgroundModel.Image()
            }
            // 背景图片
            layoutBackgroundModel.image?.url = it.url
            // Example: "bg/pic.png" gives "png", and a URL with no dot gives an empty string.
            layoutBackgroundModel.image?.resourceType = it.url.substringAfterLast('.', "")
            layoutBackgroundModel.image?.naturalHeight = it.naturalHeight.toFloat()
            layoutBackgroundModel.image?.naturalWidth = it.naturalWidth.toFloat()
            layoutBackgroundModel.image?.setImageTransform(it.transform)
        }
        // 渐变
        layoutBackgroundModel.gradient = backgroundEffect.gradient
        // Gradient and ninePatch are overwritten even when the effect holds null for them.
        layoutBackgroundModel.ninePatch = backgroundEffect.ninePatch
    }
    filterInfo?.let {
        if (layoutBackgroundModel.image == null) {
            layoutBackgroundModel.image = LayoutBackgroundModel.Image()
        }
        // 滤镜
        layoutBackgroundModel.image?.filterInfo = it
        // This reads backgroundEffect before it is cleared below, so it must stay ahead of the
        // clearing.
        layoutBackgroundModel.image?.elementRefIds = backgroundEffect?.filter?.linkIds
    }
    backgroundEffect = null
    filterInfo = null
    backgroundColor = null
}

/**
 * 处理元数据适配
 * 主要是时长和转场
 */
private fun PainterInfo.Layout.adapterElements() {
    elements.forEach {
        it.adapterTime()
    }
    // Each main-track element receives the time accumulated so far and returns the value for the
    // next one.
    var accumulatedTime = 0L
    val elementList = elements.filter {
        // If no track qualifies, the main id is null and elements with a null trackId are
        // selected.
        it.trackId == getMainTrackId()
    }
    elementList.forEach { element ->
        accumulatedTime = element.adapterMainTrackTransition(accumulatedTime)
    }
}

/**
 * 重新计算素材地址取出宽度
 * @return 已经被修复的抠图个数
 */
fun ClipModel.adapterMatting(): Int {
    var updateCount = 0
    // Runs only when the version compares equal to 8.0.0.
    if (compareVersion(version, "8.0.0") == 0) {

        // 修正图片
        getImageElement().forEach { imageElement ->
            val filePath = DownloadService.resolveLocalPath(imageElement.url)
            val mattingFlag = ElementMetaUtils.getMattingId(imageElement.metaInfo)
            // Only downloaded images with a matting id of 0 are corrected.
            if (!filePath.isNullOrEmpty() && mattingFlag == 0L) {
                val size = FileUtils2.getImageSize(filePath)
                val toWidth = imageElement.naturalWidth
                val toHeight = imageElement.naturalHeight

                imageElement.naturalWidth = size[0].toFloat()
                imageElement.naturalHeight = size[1].toFloat()

                // The old natural size divided by the file's real size gives the scale that keeps
                // the drawn size. Example: a stored width of 1080 with a 540-pixel file gives
                // scaleX 2.
                val scaleX = toWidth / imageElement.naturalWidth
                val scaleY = toHeight / imageElement.naturalHeight
                // Uses exact float comparison; the count rises once for each rescaled image.
                if (scaleX != 1f || scaleY != 1f) {
                    imageElement.imageTransform.postScale(
                        scaleX,
                        scaleY
                    )
                    updateCount++
                }
            }
        }
    }
    return updateCount
}

/**
 * Callers treat a negative result as version1 being lower.
 */
private fun compareVersion(version1: String, version2: String): Int {
    // 如果两个版本号相同，则直接返回0
    if (version1 == version2) {
        return 0
    }
    return ElementVersionUtils.compareTo(version1, version2)
}

fun PainterInfo.Layout.getMainTrackId(): String? {
    tracks.forEach { track ->
        val elementList = elements.filter {
            it.trackId == track
        }
        // A track with no elements stays main, and the first element of any other type sets isMain
        // to false, so later elements are not checked.
        var isMain = true
        elementList.forEach { element ->
            if (isMain) {
                val filterList = listOf(
                    ElementsCoatImpl.ElementType.Video,
                    ElementsCoatImpl.ElementType.Image,
                    ElementsCoatImpl.ElementType.AnimatedImage,
                    ElementsCoatImpl.ElementType.Placeholder,
                )
                isMain = filterList.contains(
                    element.getElementType()
                )
            }
        }
        if (isMain) {
            return track
        }
    }
    return null
}


fun Float.ratioEq(other: Float): Boolean {
    return abs(this - other) < 1e-6
}

fun toTransition(typeCode: Int, delay: Long, duration: Long) =
    Transition().apply {
        // duration is set before option is built because the option reads this.duration.
        this.delay = delay
        this.duration = duration
        this.option = com.ixsatix.video.clip.edit.model.media.Transition(
            typeCode,
            this.duration
        ).getOption()
    }
