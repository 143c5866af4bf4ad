/*
 * Extension functions that adapt template-loaded BaseElement models to the video editor's model.
 * They keep app info and material records in the element's metaInfo map, turn template transitions
 * and layer animations into timed transitions and animations, lay elements out on a main track,
 * refit geometry from one canvas to another, and classify elements. The transition and animation
 * adapters read timeRange, so they use whatever adapterTime or adapterMainTrackTransition last
 * wrote there. The metaInfo getters create and store an empty container when the key is missing,
 * so later in-place edits persist.
 */
package com.ixsatix.video.clip.edit.model.extension

import android.graphics.Matrix
import android.graphics.RectF

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.AppInfoUtils as VersionUtils
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.core.model.clip.TimeRange
import com.ixsatix.painter.core.model.clip.animation.Animation
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.svg.SvgElementModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.painter.editor.model.QRCodeGroupElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.painter.editor.model.clip.AudioElement
import com.ixsatix.painter.editor.model.clip.NullElement
import com.ixsatix.painter.editor.model.clip.PlaceholderElement
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.painter.editor.model.clip.ZoomElement
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.clip.edit.coat.ElementsCoatImpl.ElementType
import com.ixsatix.video.clip.edit.model.toTransition
import com.ixsatix.video.clip.edit.model.media.element.VisibleElement
import com.ixsatix.video.clip.edit.model.media.element.video.Video
import com.ixsatix.xplayer.instruction.XTransitionInstruction.XTransitionType
import com.google.gson.internal.LinkedTreeMap

import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes

import kotlin.math.min
import kotlin.math.round

/**
 * If the value under "appInfo" is missing or is not a HashMap, a new empty map is stored and
 * returned, replacing that value.
 */
fun BaseElement.getAppInfo(): HashMap<String, Any?>? =
    (metaInfo.get("appInfo") as? HashMap<String, Any?>) ?: HashMap<String, Any?>()
        .also { metaInfo.set("appInfo", it) }

/**
 * Storing null here makes the next getAppInfo create and store a fresh empty map.
 */
fun BaseElement.setAppInfo(map: HashMap<String, Any?>?) {
    metaInfo["appInfo"] = map
}

/**
 * The same lazy pattern applies here: the returned list is the stored instance, so adds and
 * removals through it change metaInfo directly.
 */
fun BaseElement.getMaterials(): MutableList<Map<String, Any?>> =
    (metaInfo["materials"] as? MutableList<Map<String, Any?>>)
        ?: mutableListOf<Map<String, Any?>>().also {
            metaInfo["materials"] = it
        }

fun BaseElement.setMaterials(value: MutableList<Map<String, Any?>>) {
    metaInfo["materials"] = value
}

/**
 * Only the first entry whose type and stage both match is used. A null stage matches only entries
 * whose stage is null or absent. Any Number id is converted, so a parsed 12.0 becomes 12, and a
 * non-numeric id yields null.
 */
fun BaseElement.getMaterialId(type: String, stage: String? = null): Long? {
    val obj = getMaterials().find {
        it["type"] == type && it["stage"] == stage
    } ?: return null

    return (obj["id"] as? Number)?.toLong()
}

/**
 * Entries are appended without removing earlier matches, so getMaterialId keeps returning the
 * oldest one. Call clearMaterialIds first to replace an id. LinkedTreeMap is the map type Gson
 * produces for parsed JSON objects.
 */
fun BaseElement.putMaterialId(id: Long, type: String, stage: String? = null) {
    getMaterials().add(
        LinkedTreeMap<String, Any?>().apply {
            put("id", id)
            put("type", type)
            put("stage", stage)
        }
    )
}

fun BaseElement.putMaterial(value: Map<String, Any?>) {
    getMaterials().add(value)
}

/**
 * Removes every entry with this exact type and stage pair; a null stage removes only stage-less
 * entries.
 */
fun BaseElement.clearMaterialIds(type: String, stage: String? = null) {
    getMaterials().removeAll { it["type"] == type && it["stage"] == stage }
}

/**
 * Replaces the whole appInfo map, so any other keys stored under it are dropped.
 */
fun BaseElement.updateAppInfo() {
    setAppInfo(
        hashMapOf(
            "platform" to "android",
            "appVersion" to VersionUtils.getVersionName(IxsatixApplication.getContext())
        )
    )
}

/**
 * 适配模板中的转场至视频编辑数据模型
 */
fun BaseElement.adapterTransition() {
    // The enter transition always lasts 1000 ms and starts at the element's own delay.
    animation?.enterTransition?.let {
        transitionIn = toTransition(
            typeCode = it,
            delay = timeRange.delay,
            duration = 1000
        )
    }
    // The leave transition ends where the element ends. For example, delay 2000 and duration 5000
    // give a start of 6000.
    animation?.leaveTransition?.let {
        transitionOut = toTransition(
            typeCode = it,
            delay = timeRange.let { it.delay + it.duration - 1000 },
            duration = 1000
        )
    }
}

/**
 * 适配 [timeRange] 模型
 * 取第一个动画效果配置中的 delay 与 duration, 没有时为 0
 */
fun BaseElement.adapterTime() {
    val option = animation
        ?.animationEffects
        ?.firstOrNull()
        ?.options

    // A new TimeRange replaces the old one, so any other fields it held are reset to their
    // defaults.
    timeRange = TimeRange().apply {
        delay = option?.delay ?: 0L
        duration = option?.duration ?: 0L
    }
}

/**
 * 适配模版中的外观动画到动画模型
 */
fun BaseElement.adapterAnimations() {
    val layerAnimations = this.layerAnimations
    // Conversion runs only when there are layer animations and no animations yet, so existing
    // animations are never overwritten.
    if (!layerAnimations.isNullOrEmpty() && animations.isNullOrEmpty()) {
        animations = layerAnimations
            .mapNotNull { it.toAnimation() }
            .map {
                when (it.stage) {
                    "enter" -> adaptAnimIn(this, it)
                    "show" -> adaptAnimOn(this, it)
                    "leave" -> adaptAnimOut(this, it)
                }
                it
            }
    }
    // Clearing happens after the mapping because adaptAnimIn and adaptAnimOut read layerAnimations
    // to detect the opposite animation. It also makes a second call do nothing.
    this.layerAnimations = null
}

private fun adaptAnimIn(element: BaseElement, animation: Animation) {
    // Elements of 1000 ms or longer get 500 ms. Shorter ones get half the duration when a leave
    // animation also exists, else up to 500 ms: 800 with a leave gives 400, 800 alone gives 500,
    // and 300 alone gives 300.
    val hasOutAnim = element.layerAnimations?.any { it.isOut() } ?: false
    animation.apply {
        delay = 0L
        duration = if (element.timeRange.duration < 1000) {
            if (hasOutAnim) {
                element.timeRange.duration / 2
            } else {
                min(500L, element.timeRange.duration)
            }
        } else {
            500
        }

        // One animation cycle is clamped so it never runs longer than the whole window.
        if (unitDuration > duration) {
            unitDuration = duration
        }
    }
}

/**
 * A show animation spans the element's entire duration, starting at its beginning.
 */
private fun adaptAnimOn(element: BaseElement, animation: Animation) {
    animation.apply {
        delay = 0L
        duration = element.timeRange.duration

        if (unitDuration > duration) {
            unitDuration = duration
        }
    }
}

private fun adaptAnimOut(element: BaseElement, animation: Animation) {
    val hasInAnim = element.layerAnimations?.any { it.isIn() } ?: false
    animation.apply {
        // This uses the same sizing rule as the enter animation, but checks for an enter animation
        // instead.
        duration = if (element.timeRange.duration < 1000) {
            if (hasInAnim) {
                element.timeRange.duration / 2
            } else {
                min(500L, element.timeRange.duration)
            }
        } else {
            500
        }
        // The delay must be computed after the duration so the animation ends at the element's
        // end: a 3000 ms element gives delay 2500.
        delay = element.timeRange.duration - duration

        if (unitDuration > duration) {
            unitDuration = duration
        }
    }
}

/**
 * 适配动图循环, 模板中 gif/apng (非特效) 的 loop 置为 0
 */
fun ImageBoxElementModel.adapterLoop() {
    if (resourceType == "gif" || resourceType == "apng") {
        // A null category gives null here, not false, so loop is left unchanged. The match is
        // case-sensitive.
        if (category?.equals("effect") == false) {
            loop = 0
        }
    }
}

/**
 * 适配主轨元素递增时间
 */
fun BaseElement.adapterMainTrackTransition(start: Long): Long {
    // The element is shifted by the running cursor start. The returned cursor moves only by the
    // overlap corrections, never by the element's duration. Without an animation, timeRange is
    // untouched and start is returned.
    var startTime = start
    animation?.let { animation ->
        // 这些元素被加入到主轨时步进
        updateTimeRange(start + timeRange.delay, timeRange.duration)
        // 转场是否需要步进
        animation.enterTransition?.let {
            // A worked case with start 4000, delay 0, duration 3000 and overlay transitions on
            // both ends: the range becomes 4000/3000, then 3000/3500 with a cursor of 3500. After
            // the leave step it is 3000/4000 with a cursor of 4000, and transitionOut starts at
            // 6000.
            if (it.isOverlayTransition()) {
                updateTimeRange(
                    timeRange.delay - 1000, // 渐隐渐隐的话是重叠的所以需要前拉 1s
                    timeRange.duration + 500
                )
                startTime -= 500 // 两个元素重叠所以 step 减小 500
            }
            transitionIn = toTransition(
                typeCode = it,
                delay = timeRange.delay,
                duration = 1000
            )
        }
        animation.leaveTransition?.let {
            if (it.isOverlayTransition()) {
                updateTimeRange(
                    timeRange.delay,
                    timeRange.duration + 500
                )
                startTime += 500
            }
            transitionOut = toTransition(
                typeCode = it,
                delay = timeRange.delay + timeRange.duration - 1000,
                duration = 1000
            )
        }
    }
    return startTime
}

private fun BaseElement.updateTimeRange(delay: Long, duration: Long) {
    timeRange = TimeRange().apply {
        this.delay = delay
        this.duration = duration
    }
}

/**
 * 判断是否是重叠转场动画
 */
private fun Int.isOverlayTransition(): Boolean =
    this != XTransitionType.COLOR_BLACK.value && this != XTransitionType.COLOR_WHITE.value

/**
 * 画布转目标大小画布元素拟合变换
 * @receiver BaseElement
 * @param model VisibleElement 原有的元素描述
 * @param oldViewport RectF  原来的元素的画布
 * @param newViewport RectF 新的需要转换至的画布
 */
fun BaseElement.setTransformAndImageTransform(
    model: VisibleElement,
    oldViewport: RectF,
    newViewport: RectF
) {
    val transform = model.transform(oldViewport)
    val sourceBounds = RectF(0f, 0f, model.sourceWidth.toFloat(), model.sourceHeight.toFloat())
    // The source rect is scaled about its centre, then moved by the translation fraction times the
    // old canvas size. For example, 100x50 at scale 2 becomes (-50,-25,150,75), and translationX
    // 0.1 on a 1000-wide canvas moves it 100 right. mapRect overwrites sourceBounds in place;
    // rotation is not applied here.
    Matrix().apply {
        postScale(
            transform.scaleX,
            transform.scaleY,
            sourceBounds.centerX(),
            sourceBounds.centerY()
        )
        // translation 表示原来左上角的位置在原画布上的占比
        postTranslate(
            transform.translationX * oldViewport.width(),
            transform.translationY * oldViewport.height()
        )
        mapRect(sourceBounds)
    }

    // Only the width ratio is used, for both axes, and the new canvas height is not consulted. For
    // example, going from 1000 to 500 wide gives a rate of 0.5.
    val scaleRate = newViewport.width() / oldViewport.width()

    // 新的画布上的位置
    val widthScaled = sourceBounds.width() * scaleRate
    val heightScaled = sourceBounds.height() * scaleRate
    width = round(widthScaled.toDouble()).toFloat()
    height = round(heightScaled.toDouble()).toFloat()

    left = round(sourceBounds.left * scaleRate)
    top = round(sourceBounds.top * scaleRate)

    // Flips and the negated rotation go into the element transform, because the bounds above are
    // unrotated.
    this.transform = ElementTransform().apply {
        postScale(if (model.horizontalFlip) -1f else 1f, if (!model.verticalFlip) 1f else -1f)
        postRotate(-transform.rotateZ)
    }

    // Non-video models keep this identity image transform.
    var imageTransform = ElementTransform()

    if (model is Video) {
        val elementBounds = RectF(0f, 0f, width, height)
        val cropRectF = RectF()
        val cropTransform = model.cropTransform
        // The crop is computed in the element's new size; the two-argument mapRect leaves
        // elementBounds unchanged and writes into cropRectF.
        Matrix().apply {
            postScale(
                cropTransform.scaleX,
                cropTransform.scaleY,
                elementBounds.centerX(),
                elementBounds.centerY()
            )
            postTranslate(
                cropTransform.translationX * width,
                cropTransform.translationY * height
            )
            mapRect(cropRectF, elementBounds)
        }

        // 视频图片变换
        val imageScale = cropRectF.width() / model.originalSourceWidth
        imageTransform = ElementTransform()
            .apply {
                postScale(imageScale, imageScale)
                postRotate(-cropTransform.rotateZ)
                postTranslate(
                    cropRectF.centerX() - elementBounds.centerX(),
                    cropRectF.centerY() - elementBounds.centerY()
                )
            }
    }

    // Only these two types receive the image transform; other types still get the size, position
    // and transform set above.
    when (this) {
        is VideoElement -> this.setImageTransform(imageTransform)
        is ImageBoxElementModel -> this.setImageTransform(imageTransform)

        else -> return
    }
}

internal fun BaseElement.getElementType(): ElementType? {
    // The branch order matters. For images, the case-insensitive "effect" category takes priority
    // over the lowercased resource type lookup. Text with relationalInfo becomes AutoText, and
    // unlisted types give null.
    return when (this) {
        is VideoElement -> ElementType.Video
        is StickElementModel -> if (isDynamic) ElementType.DynamicSticker else ElementType.Sticker
        is ImageBoxElementModel -> when {
            category?.equals("effect", true) == true -> ElementType.Effect
            resourceType?.lowercase() in AnimatedImageTypes.types -> ElementType.AnimatedImage
            else -> ElementType.Image
        }
        is PlaceholderElement -> ElementType.Placeholder

        is NullElement -> ElementType.Null

        is ZoomElement -> ElementType.Zoom

        is AudioElement -> ElementType.Audio

        is SvgElementModel, is QRCodeGroupElementModel -> ElementType.Sticker

        is TextElementModel -> if (relationalInfo == null) ElementType.Text else ElementType.AutoText

        is TextStickGroupElementModel -> if (relationalInfo == null) ElementType.Text else ElementType.AutoText

        is WatermarkElementModel -> ElementType.Watermark

        else -> null
    }
}

/**
 * True for the text, sticker, svg, QR code and watermark models; false for image, video, audio and
 * the other clip elements.
 */
fun BaseElement.isGraphic(): Boolean {
    return this is TextElementModel
            || this is TextStickGroupElementModel
            || this is StickElementModel
            || this is SvgElementModel
            || this is QRCodeGroupElementModel
            || this is WatermarkElementModel
}
