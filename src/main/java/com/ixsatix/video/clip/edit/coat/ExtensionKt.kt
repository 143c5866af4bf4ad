/*
 * Extension helpers for the clip editor's coat layer. They clamp or derive an element's display
 * time, summarize coat lists (end time, rhythm points, mute state, rows), build and cache mask
 * files, format colour ints as hex, and refit an element's geometry when the viewport changes.
 * Most functions only read the receiver. fillEmptyTitle, the own-mask setters,
 * scaleElementToViewport and applyFontFamily write straight into the element model. The suspend
 * mask helpers do their file and bitmap work on Dispatchers.IO, and createAndSetOwnMask assigns
 * the mask only after createOwnMask has returned it.
 */
package com.ixsatix.video.clip.edit.coat

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.util.Log
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementParent
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.core.model.MaskMode
import com.ixsatix.painter.core.model.MaskResourceType
import com.ixsatix.painter.core.model.OwnMaskInfo
import com.ixsatix.painter.core.model.clip.TimeRange
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.text.model.EffectTextElementModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.painter.editor.model.GroupElementModel
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkTextElementModel
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.scaleBitmap
import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.model.TimeRangeDirection
import com.ixsatix.video.clip.edit.model.extension.getElementType
import com.ixsatix.video.clip.edit.model.extension.getMaterialId
import com.ixsatix.video.clip.edit.model.extension.maskPath
import com.ixsatix.video.clip.edit.model.ratioEq
import com.ixsatix.video.clip.edit.service.DownloadService
import com.valdelix.util.GDMediaUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.common.log.AppLogger as Logger
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * In NORMAL mode the timestamp is clamped into [start, end]; with start 1000 and end 5000, 7000
 * gives 5000 and 3000 stays 3000. Every other mode ignores displayTimestamp.
 */
fun ElementCoat.resolveDisplayTime(
        mode: BusinessMode,
        displayTimestamp: Long
): Long {
    return if (mode == BusinessMode.NORMAL) {
        when {
            displayTimestamp <= start -> {
                start
            }
            displayTimestamp >= end -> {
                end
            }
            else -> {
                displayTimestamp
            }
        }
    } else {
        // prefers the displayTime from meta info, otherwise derives it from the animation or adjusted duration
        element.metaInfo["displayTime"]?.toString()?.toLongOrNull()?.let {
            // The stored displayTime is an offset from start, so start 2000 with displayTime 500
            // gives 2500, capped at end.
            val relativeTime = start + it
            if (relativeTime <= end) {
                relativeTime
            } else {
                end
            }
        } ?: run {
            // When both capabilities apply, each duration is halved with integer division and the
            // halves are added, so 401 and 1001 give 200 + 500 = 700.
            if (this is Animatable && hasAnimation() && this is DurationAdjustable && isDurationAdjustable) {
                animationDuration() / 2 + adjustedDuration() / 2
            } else if (this is Animatable && hasAnimation()) {
                animationDuration()
            } else if (this is DurationAdjustable && isDurationAdjustable) {
                adjustedDuration()
            } else {
                start
            }
        }
    }
}

fun <T : ElementCoat> List<T>.maxEndTime(): Long {
    // Coats on Track.Null are ignored, and an empty list or one holding only such coats gives 0.
    return filter { it.track != Track.Null }.map { it.end }.maxOrNull() ?: 0L
}

fun <T> List<T>?.listsEqual(list: List<T>?): Boolean {
        // Two nulls, or lists equal by ==, match. A single null does not. After that the lists
        // must have the same size and equal elements at every index, so order matters.
        return when {
            this == list -> true
            this == null || list == null -> false
            size != list.size -> false
            else -> indices.all { this[it] == list[it] }
        }
}

fun ElementCoat.fillEmptyTitle() {
    // Only text coats with a null or empty title are touched, and an existing title is never
    // overwritten.
    if (this is TextCoat || this is TextCoat2) {
        if (title.isNullOrEmpty()) {
            val element = element
            if (element is TextElementModel) {
                title = element.text
            } else if (element is TextStickGroupElementModel) {
                // In a stick group, each child text element without a title first takes its own
                // text as title. The coat title then comes from the first text element collected,
                // and is null if the group has none.
                val targetElements = element.elements.filterIsInstance<TextElementModel>().filter { textElement ->
                    textElement.title.isNullOrEmpty()
                }
                targetElements.forEach { targetElement ->
                    targetElement.title = targetElement.text
                }
                title = element.collectTextElements().firstOrNull()?.text
            }
        }
    }
}

fun BaseElement.removeOwnMask() {
    // Only VideoElement and ImageBoxElementModel have their own mask cleared. Other element types
    // are left as they are.
    if (this is VideoElement) {
        setOwnMask(null)
    } else if (this is ImageBoxElementModel) {
        setOwnMask(null)
    }
}

suspend fun BaseElement.createAndSetOwnMask(maskUrl: String) {
    setOwnMask(createOwnMask(maskUrl))
}

suspend fun BaseElement.createOwnMask(maskUrl: String): OwnMaskInfo {
    // Only animated images and video files get a duration: the media duration divided by 1000.
    // Static images get 0. This probe runs on the caller's dispatcher, before the switch to IO.
    val naturalDuration = if (FileUtils2.isApng(maskUrl) || FileUtils2.isAnimatedImage(maskUrl) || FileUtils2.isVideoFile(maskUrl)) {
        GDMediaUtil.getMediaDuration(maskUrl) / 1000
    } else {
        0L
    }
    return withContext(Dispatchers.IO) {
        // The size lookup is read as a two-entry array, with width at index 0 and height at index
        // 1.
        val mediaSize = FileUtils2.getImageSize(maskUrl)
        val width = mediaSize[0].toLong()
        val height = mediaSize[1].toLong()
        val fileType = FileUtils2.getFileInfo(maskUrl).type
        // 21 is an mp4 file, 33 a png or apng file
        val resourceType = when (fileType) {
            21 -> MaskResourceType.MP4
            33 -> if (FileUtils2.isApng(maskUrl)) MaskResourceType.APNG else MaskResourceType.PNG
            else -> {
                // Unsupported types are reported through failIfDebug, and the mask is then still
                // built as PNG.
                fileType.failIfDebug("[createOwnMask] only support MP4, PNG and APNG as file type, ur type-> $fileType")
                MaskResourceType.PNG
            }
        }
        Logger.info("VMask-CREATION", "[createAndSetOwnMask] CREATE own-mask naturalDuration->$naturalDuration width->$width height->$height fileType-> $resourceType")
        // Every mask built here uses ALPHA mode, whatever its resource type.
        OwnMaskInfo().apply {
            url = maskUrl
            this.resourceType = resourceType
            this.naturalDuration = naturalDuration
            naturalWidth = width
            naturalHeight = height
            mode = MaskMode.ALPHA
        }
    }
}

fun <T : ElementCoat> List<T>.collectRhythmTimes(): List<Long> {
    // Each music coat's auto and manual rhythm points that fall within selfStart..selfEnd are
    // moved onto the timeline. With selfStart 3000, start 10000 and point 4500 the result is
    // 11500. Points outside that window are dropped, non-music coats contribute nothing, and times
    // repeated across coats appear once.
    return filterIsInstance<MusicCoat>().map { coat ->
        val autoRhythms = coat.rhythmPoint?.autoRhythmicalPoints ?: emptyList()
        val manualRhythms = coat.rhythmPoint?.manualRhythmicalPoints ?: emptyList()
        (autoRhythms + manualRhythms).filter { it in coat.selfStart..coat.selfEnd }.map { it - coat.selfStart + coat.start }
    }.flatten().distinct()
}

fun Int.toHexArgb(): String {
    // Alpha comes first, as two lowercase hex digits per channel, so 0x80FF0000 becomes
    // "#80ff0000".
    val alpha = Color.alpha(this)
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)
    return String.format("#%02x%02x%02x%02x", alpha, red, green, blue)
}

fun Int.toHexRgba(): String {
    // The same channels with alpha moved last, so 0x80FF0000 becomes "#ff000080".
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)
    val alpha = Color.alpha(this)
    return String.format("#%02x%02x%02x%02x", red, green, blue, alpha)
}

fun Int.toHexRgb(): String {
    // Alpha is dropped, so 0x80FF0000 becomes "#ff0000".
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)
    return String.format("#%02x%02x%02x", red, green, blue)
}

fun BaseElement.scaleElementToViewport(oldViewport: RectF, newViewport: RectF) {
    // A target rect in the new viewport is worked out for one of three cases, then applied through
    // the element's own scale and translate calls.
    val rect: RectF
    if (this is ImageBoxElementModel && getElementType() == ElementsCoatImpl.ElementType.Effect) {
        // Effect image boxes take the larger of the two ratios, so they cover the viewport and the
        // overflow is split evenly. A 100x200 image in a 400x400 viewport scales by 4 to 400x800,
        // with top at -200.
        val scaleMin: Float = max(newViewport.width() / naturalWidth, newViewport.height() / naturalHeight)
        val scaledWidth = naturalWidth * scaleMin
        val scaledHeight = naturalHeight * scaleMin
        rect = RectF(
                (newViewport.width() - scaledWidth) / 2,
                (newViewport.height() - scaledHeight) / 2,
                (newViewport.width() + scaledWidth) / 2,
                (newViewport.height() + scaledHeight) / 2
        )
    } else if (this is WatermarkElementModel && getElementType() == ElementsCoatImpl.ElementType.Watermark && isFullscreenWaterType) {
        // A fullscreen watermark just takes the whole new viewport at the origin and returns. It
        // skips the onScale path and the flag handling below.
        this.left = 0F
        this.top = 0F
        this.width = newViewport.width()
        this.height = newViewport.height()
        return
    } else {
        val scaledLeft: Float
        val scaledTop: Float
        val scaledWidth: Float
        val scaledHeight: Float

        // When the aspect ratios agree within 0.0001, position and size all scale by the width
        // ratio alone.
        val ratioEqual = abs(oldViewport.width() / oldViewport.height() - newViewport.width() / newViewport.height()) < 0.0001
        if (ratioEqual) {
            val widthScale = newViewport.width() / oldViewport.width()
            scaledLeft = left * widthScale
            scaledTop = top * widthScale
            scaledWidth = width * widthScale
            scaledHeight = height * widthScale
        } else {
            // Otherwise oldContainScale is how far the element could grow inside the old viewport,
            // and newContainScale fits that grown size into the new one. A 100x50 element in
            // 400x400 has scale 4; a new 200x800 viewport gives min(0.5, 4) = 0.5, so the element
            // becomes 50x25.
            val oldContainScale = min(oldViewport.width() / width, oldViewport.height() / height)
            val newContainScale = min(newViewport.width() / (width * oldContainScale), newViewport.height() / (height * oldContainScale))
            scaledWidth = width * newContainScale
            scaledHeight = height * newContainScale

            // An element within 1px of centred on both axes in the old viewport is centred again
            // in the new one.
            val isCenter = abs((oldViewport.height() - height) / 2 - top) < 1F &&
                    abs((oldViewport.width() - width) / 2 - left) < 1F

            if (isCenter) {
                scaledLeft = (newViewport.width() - scaledWidth) / 2
                scaledTop = (newViewport.height() - scaledHeight) / 2
            } else {
                // This is the share of free horizontal space to the left of the element. It is 0
                // when the element exactly fills the width, so nothing divides by zero. A value in
                // (0, 1] keeps the same proportional position.
                val screenWidthRatio = if (width == oldViewport.width()) 0F else left / (oldViewport.width() - width)
                val screenHeightRatio = if (height == oldViewport.height()) 0F else top / (oldViewport.height() - height)

                if (screenWidthRatio > 0F && screenWidthRatio <= 1F) {
                    scaledLeft = screenWidthRatio * (newViewport.width() - scaledWidth)
                } else {
                    // Otherwise the position is kept as a fraction of the element's width. A ratio
                    // above 1 measures the overhang past the right edge and anchors to the new
                    // right edge: 20 over on a 100-wide element gives 0.2, so left becomes
                    // newWidth - 0.8 * scaledWidth. A zero or negative fraction keeps the same
                    // share outside the left edge.
                    var elementWidthRatio = (if (screenWidthRatio > 1) left + width - oldViewport.width() else left) / width

                    scaledLeft = if (elementWidthRatio > 0) {
                        newViewport.width() - (1 - elementWidthRatio) * scaledWidth
                    } else {
                        elementWidthRatio * scaledWidth
                    }
                }

                if (screenHeightRatio > 0f && screenHeightRatio <= 1F) {
                    scaledTop = screenHeightRatio * (newViewport.height() - scaledHeight)
                } else {
                    // The same rule as the horizontal case, applied to top and height.
                    var elementHeightRatio = (if (screenHeightRatio > 1F) top + height - oldViewport.height() else top) / height
                    scaledTop = if (elementHeightRatio > 0) {
                        newViewport.height() - (1 - elementHeightRatio) * scaledHeight
                    } else {
                        elementHeightRatio * scaledHeight
                    }
                }
            }
        }

        rect = RectF(scaledLeft, scaledTop, scaledLeft + scaledWidth, scaledTop + scaledHeight)
    }

    // globalScale is set to 1 and drag and resize are enabled while onScale and onTranslate run,
    // and the original values are restored afterwards. Scaling goes first, about the centre, and
    // uses the width ratio only. The translate then reads left and top after scaling, so it moves
    // the element exactly onto rect.
    val globalScale = globalScale
    this.globalScale = 1F
    val isResizable = isResizable
    val isDragable = isDragable
    this.isDragable = true
    this.isResizable = true
    onScale(rect.width() / width, 0.5F, 0.5F, false)
    onTranslate(rect.left - left, rect.top - top, 0F, 0F, 0F, 0F, false)
    onUp()
    this.globalScale = globalScale
    this.isResizable = isResizable
    this.isDragable = isDragable
}

fun TimeRange.getRangeDelay(): Long {
    return delay
}

fun TimeRange.setRangeDelay(delay: Long) {
    this.delay = delay
}

fun ElementCoat.resolveTimeRangeMovement(dstSelfStart: Long, dstDuration: Long, dstStart: Long): Pair<TimeRangeDirection, Long> {
    // An unchanged duration gives UnChanged with 0, even if the start moved. Otherwise an
    // unchanged selfStart means the right edge was dragged, and anything else means the left edge.
    // The delta is new minus old, so 5000 to 4000 with the same selfStart gives (Right, -1000).
    // dstStart is only logged.
    Logger.debug("workoutTimerangeMovement", "selfStart -> [dstSelfStart:$dstSelfStart--,formerSelfStart:$selfStart] === [dstStart:$dstStart--,formerStart:$start] === [dstDuration:$dstDuration--,formerDuration:$duration]")
    return if (dstDuration == duration) {
        Pair(TimeRangeDirection.UnChanged, 0L).apply {
            Logger.verbose("workoutTimerangeMovement", "ret = $this")
        }
    } else if (dstSelfStart == selfStart) {
        Pair(TimeRangeDirection.Right, dstDuration - duration).apply {
            Logger.verbose("workoutTimerangeMovement", "ret = $this")
        }
    } else {
        Pair(TimeRangeDirection.Left, dstDuration - duration).apply {
            Logger.verbose("workoutTimerangeMovement", "ret = $this")
        }
    }
}

fun BaseElement.collectTextElements(): List<TextElementModel> {
    // A text element gives itself. A parent gives every nested text element from
    // getAllElements(true). Anything else gives an empty list.
    return when (this) {
        is TextElementModel -> mutableListOf(this)
        is ElementParent -> mutableListOf<TextElementModel>().apply {
            addAll(getAllElements(true).filterIsInstance<TextElementModel>())
        }
        else -> emptyList()
    }
}

fun BaseElement.getLocalMaskPath(): String? {
    // Only video and image-box elements have a mask path. Other types give null.
    return when (this) {
        is VideoElement -> DownloadService.resolveLocalPath(mask)
        is ImageBoxElementModel -> DownloadService.resolveLocalPath(mask)
        else -> null
    }
}

fun BaseElement.getLocalOwnMaskPath(): String? {
    return when (this) {
        is VideoElement -> DownloadService.resolveLocalPath(ownMask?.url)
        is ImageBoxElementModel -> DownloadService.resolveLocalPath(ownMask?.url)
        else -> null
    }
}

suspend fun BaseElement.getSameRatioMask(maskInfo: OwnMaskInfo): String {
    // Gives a mask scaled to the element's aspect ratio, cached on disk under the url's hash and
    // the ratio and reused if that file exists. A mask without a positive natural size gives its
    // url unchanged.
    return withContext(Dispatchers.IO) {
        // The url itself is used when no local copy resolves.
        val maskFilePath = DownloadService.resolveLocalPath(maskInfo.url) ?: maskInfo.url
        if (maskInfo.naturalWidth > 0L && maskInfo.naturalHeight > 0L) {
            // The ratio stays 1 if formatting fails. A 1920x1080 element gives 1.778.
            var targetRatio = 1F
            try {
                targetRatio = String.format(Locale.US, "%.3f", width / height).toFloat() // keep 3 decimal places
            } catch (e: NumberFormatException) {
                Logger.debug("VMask-RatioChange", "number format error -> ${Log.getStackTraceString(e)}")
            }
            val targetMaskOfRatio = maskFilePath.maskPath(maskInfo.url.hashCode().toString(), targetRatio)
            if (FileUtils.exists(targetMaskOfRatio)) {
                Logger.debug("VMask-RatioChange", "cache file exist -> $targetMaskOfRatio")
                targetMaskOfRatio
            } else {
                Logger.debug("VMask-RatioChange", "need to create same ratio mask bitmap base on ratio -> $targetRatio saved in-> $targetMaskOfRatio")
                // The cache file is built once from the source file, scaled to the target ratio
                // and saved under the path that is returned.
                val originSizeBitmap = BitmapFactory.decodeFile(maskFilePath)
                FileUtils.saveBitmap(originSizeBitmap.scaleBitmap(targetRatio), targetMaskOfRatio)
                targetMaskOfRatio
            }
        } else {
            maskInfo.url
        }
    }
}

fun ImageBoxElementModel.isImageTransformed(): Boolean {
    // The expected scale is the fit-inside ratio, so a 200x100 box around a 400x400 image expects
    // 0.5.
    return isTransformChanged(imageTransform, Math.min(width / naturalWidth, height / naturalHeight))
}

fun VideoElement.isVideoTransformed(): Boolean {
    return isTransformChanged(imageTransform, Math.min(width / naturalWidth, height / naturalHeight))
}

private fun isTransformChanged(imageTransform: ElementTransform, ratio: Float): Boolean {
    // Any offset, any rotation, or a scale on either axis that differs from the expected ratio
    // under ratioEq counts as transformed.
    return !imageTransform.tx.ratioEq(0F)
            || !imageTransform.ty.ratioEq(0F)
            || !imageTransform.scaleX.ratioEq(ratio)
            || !imageTransform.scaleY.ratioEq(ratio)
            || !imageTransform.rotationDegree.ratioEq(0F)
}

fun ImageBoxElementModel.hasStroke(): Boolean {
    // A stroke exists when a material id is registered under the key "stroke".
    return getMaterialId("stroke") != null
}

fun ImageBoxElementModel.hasTransformedStroke(): Boolean {
    return isImageTransformed() && this.hasStroke()
}

@Suppress("UNCHECKED_CAST")
fun <T : ElementCoat> List<T>.isAllMuted(): Boolean {
    // True only when at least one coat has audio and every audio coat is muted. An empty list or
    // one without audio gives false.
    return all { it !is AudioCapability || it.isMute } && hasAudioCapableElements()
}

@Suppress("UNCHECKED_CAST")
fun <T : ElementCoat> List<T>.hasAudioCapableElements(): Boolean {
    return any { it is AudioCapability }
}

@Suppress("UNCHECKED_CAST")
fun <T : ElementCoat> List<T>.countRows(): Int {
    // Counts distinct row values, so an empty list gives 0.
    return map { it.row }.distinct().size
}

fun TextElementModel.applyFontFamily(fontFamily: String?) {
    this.fontFamily = fontFamily
    // Watermark text lays out its owning watermark again, and nothing happens if that owner is
    // null. Other text recomputes its own size and text rect.
    if (this is WatermarkTextElementModel) {
        this.belongToWatermarkElement?.layout()
    } else {
        resetWidthHeightAndTextRect()
    }
}

fun BaseElement.hasVisibleBackground(): Boolean {
    // Groups, effect text and non-text elements always count as visible.
    if (this is GroupElementModel || this !is TextElementModel || this is EffectTextElementModel) {
        return true
    }
    if (this.backgroundEffect != null || this.backgroundBorder != null) {
        return true
    }
    // A colour that parses with non-zero alpha counts as visible. "#00FFFFFF" gives false, and an
    // unparseable colour falls through to false.
    if (!backgroundColor.isNullOrEmpty()) {
        try {
            val argb = Color.parseColor(backgroundColor)
            if (Color.alpha(argb) != 0) {
                return true
            }
        } catch (e: IllegalArgumentException) {
        }
    }
    return false
}
