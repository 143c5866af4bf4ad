/*
 * Builds and queries ClipModel documents that keep all their content in the first layout.
 * create(paths) sizes one layout to the first file and adds one element per path on a shared
 * track. Each element starts after the one before it, and each is fitted centered into the canvas.
 * The query extensions read only layouts.firstOrNull(), so a model with no layout gives null, zero
 * or empty results. getSources supplies the paths that getPaths, isValid and replacePathWidthUrl
 * work on, and the String helpers build file paths under Config.cacheDir.
 */
package com.ixsatix.video.clip.edit.model.extension

import android.graphics.Matrix
import android.graphics.RectF
import com.ixsatix.analytics.android.sdk.analyticsa.VideoEditWindLogUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.model.clip.TimeRange
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.coat.setRangeDelay
import com.ixsatix.video.clip.edit.md5Hex
import com.ixsatix.video.clip.edit.removeDots
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.service.DownloadService
import com.valdelix.util.GDMediaUtil
import com.ixsatix.painter.editor.util.UrlUtils
import java.io.File
import java.util.UUID
import app.common.log.AppLogger as Logger

/**
 * paths must be non-empty, because first() throws on an empty list. The canvas takes the first
 * file's size. Delays grow by duration plus one, so elements lasting 2000 and 3000 are given
 * delays 0 and 2001.
 */
fun create(paths: List<String>): ClipModel {
    val clip = ClipModel()
    // create 暂时只能创建8.0.0的模板
    clip.version = "8.0.0"
    val layout = PainterInfo.Layout.newInstance()
    val size = FileUtils2.getImageSize(paths.first())
    layout.width = size[0].toFloat()
    layout.height = size[1].toFloat()
    clip.layouts.add(layout)
    val trackId = UUID.randomUUID().toString()
    layout.tracks = listOf(trackId)
    val elements = mutableListOf<BaseElement>()
    var delay = 0L
    paths.forEach {
        val element = create(it, trackId, layout.width, layout.height, delay)
        delay += element.timeRange.duration + 1
        elements += element
    }
    layout.elements = elements
    return clip
}

/**
 * A null key stays null, and a key with no mapping comes back unchanged, so only paths present in
 * the map are replaced.
 */
private fun fetchKey(mapper: Map<String, String>, key: String?): String? {
    if (key == null) {
        return key
    }
    return mapper[key] ?: key
}

fun ClipModel.findElement(uuid: String): BaseElement? {
    return layouts.firstOrNull()?.elements?.find {
        it.uuid == uuid
    }
}

/**
 * The result is the latest end (delay + duration) of any element, not a sum. Elements ending at
 * 2000 and 5001 give 5001, and no layout or no elements gives 0.
 */
fun ClipModel.getDuration(): Long {
    return layouts.firstOrNull()?.elements?.map {
        it.timeRange.delay + it.timeRange.duration
    }?.maxOrNull() ?: 0L
}

/**
 * A null resourceType passes because the check compares against true, so only image boxes whose
 * type contains "gif", or whose category is "effect", are dropped.
 */
fun ClipModel.getImageElement(): List<ImageBoxElementModel> {
    val layout = layouts.firstOrNull() ?: return listOf()
    return layout.elements.filterIsInstance(ImageBoxElementModel::class.java).filter {
        it.category != "effect" && it.resourceType?.contains("gif") != true
    }
}

fun ClipModel.getPaths(): List<String> {
    val sources = getSources()
    return sources.filter { UrlUtils.isLocalPath(it) }
}

/**
 * Sources come in this order: cover URL, background image URL, then each element's local image
 * paths followed by its remote URLs. Nulls and empty strings are dropped, but duplicates are kept.
 */
fun ClipModel.getSources(): List<String> {
    val sources = mutableListOf<String?>()
    sources += global?.cover?.url
    layouts.firstOrNull()?.let { layout ->
        sources += layout.background?.image?.url
        layout.elements.forEach {
            sources += it.localImagePaths
            sources += it.remoteUrls
        }
    }
    return sources.filter {
        !it.isNullOrEmpty()
    }.filterNotNull()
}

/**
 * The uuid keys the cache file, so each element gets its own clipped copy. The receiver, after
 * removeDots, forms the part after the dot.
 */
fun String.imageClippedPath(uuid: String): String {
    val output = File(Config.cacheDir, "$uuid-clipped.${removeDots()}")
    return output.absolutePath
}

/**
 * Stops at the first source that cannot be resolved or whose resolved file is missing, and only
 * the missing-file case is logged. A model with no sources is valid.
 */
fun ClipModel.isValid(): Boolean {
    getSources().forEach { source ->
        val file = DownloadService.resolveLocalPath(source)
        file ?: return false
        if (!File(file).exists()) {
            VideoEditWindLogUtils.videoLoadFailed("资源下载失败", "file: $file-source: ${getSources()}")
            Logger.log("ClipModelExt", "file is not exist! source =$source")
            return false
        }
    }
    return true
}

/**
 * The radius is part of the file name, so the same mask at different radii gets separate cache
 * files.
 */
internal fun String.maskPath(maskUrlId: String, roundCornerRadius: Float): String {
    val output = File(Config.cacheDir, "$maskUrlId-mask-$roundCornerRadius.${removeDots()}")
    return output.absolutePath
}

/**
 * Cover and background URLs pass through fetchKey, and element paths are handled by each element.
 * Values with no entry in map keep their current value.
 */
fun ClipModel.replacePathWidthUrl(map: Map<String, String>) {
    global?.cover?.let {
        it.url = fetchKey(map, it.url)
    }
    layouts.firstOrNull()?.let { layout ->
        layout.background?.image?.let {
            it.url = fetchKey(map, it.url)
        }
        layout.elements.forEach { element ->
            element.replaceLocalImagePathWithRemoteUrl(map)
        }
    }
}

/**
 * The name comes from the md5 of the whole receiver, so the same input always maps to the same
 * reversed-output path.
 */
fun String.reversePath(): String {
    val md5 = this.md5Hex()
    val output = File(Config.cacheDir, "$md5-reversed.${removeDots()}")
    return output.absolutePath
}

/**
 * Reads the natural size first. The GIF and APNG branches differ only in resourceType, and they
 * take their duration from the media duration divided by 1000. Static images get a fixed duration
 * of 2000 and a naturalDuration of 0.
 */
internal fun create(url: String, trackId: String, canvasWidth: Float, canvasHeight: Float, delay: Long): BaseElement {
    var w = 0f
    var h = 0f
    run {
        val t = FileUtils2.getImageSize(url)
        w = t[0].toFloat()
        h = t[1].toFloat()
    }
    // Order matters: GIF is checked before APNG, and APNG before static image. Any file that
    // matches none of these becomes a VideoElement.
    val element = when {
        FileUtils2.isGif(url) -> {
            ImageBoxElementModel().apply {
                type = "image"
                resourceType = "gif"
                naturalDuration = GDMediaUtil.getMediaDuration(url) / 1000
                timeRange = TimeRange().apply {
                    duration = naturalDuration
                }
                startTime = 0
                endTime = naturalDuration
                this.url = url
                naturalWidth = w
                naturalHeight = h
                loop = 0
            }
        }
        FileUtils2.isApng(url) -> {
            ImageBoxElementModel().apply {
                type = "image"
                resourceType = "apng"
                naturalDuration = GDMediaUtil.getMediaDuration(url) / 1000
                timeRange = TimeRange().apply {
                    duration = naturalDuration
                }
                startTime = 0
                endTime = naturalDuration
                this.url = url
                naturalWidth = w
                naturalHeight = h
                loop = 0
            }
        }
        FileUtils2.isStaticImage(url) -> {
            ImageBoxElementModel().apply {
                type = "image"
                resourceType = url.removeDots()
                naturalDuration = 0
                timeRange = TimeRange().apply {
                    duration = 2000L
                }
                this.url = url
                naturalWidth = w
                naturalHeight = h
            }
        }
        else -> {
            VideoElement().apply {
                type = "video"
                naturalDuration = GDMediaUtil.getMediaDuration(url) / 1000
                timeRange = TimeRange().apply {
                    duration = naturalDuration
                }
                startTime = 0
                endTime = naturalDuration
                this.url = url
                naturalWidth = w
                naturalHeight = h
            }
        }
    }
    element.uuid = UUID.randomUUID().toString()
    element.trackId = trackId
    element.timeRange.setRangeDelay(delay)

    // Example: a 1000x500 image on a 1080x1920 canvas scales by min(1.08, 3.84) = 1.08 to
    // 1080x540. That gives left 0 and top (1920-540)/2 = 690.
    val fromRect = RectF(0F, 0F, w, h)
    val toRect = RectF(0F, 0F, canvasWidth, canvasHeight)
    val matrix = Matrix()
    matrix.setRectToRect(fromRect, toRect, Matrix.ScaleToFit.CENTER)
    matrix.mapRect(fromRect)
    element.left = fromRect.left
    element.top = fromRect.top
    element.width = fromRect.width()
    element.height = fromRect.height()
    // rate equals the uniform scale that the matrix applied, so the image transform scales the
    // content to match the element box, 1.08 in the example.
    val rate = element.width / w
    if (element is VideoElement) {
        element.setImageTransform(ElementTransform().also {
            it.postScale(rate, rate)
        })
    } else if (element is ImageBoxElementModel) {
        element.setImageTransform(ElementTransform().also {
            it.postScale(rate, rate)
        })
    }
    element.opacity = 1f
    element.dragable = true
    element.rotatable = true
    element.resize = 1
    element.updateAppInfo()
    return element
}
