/*
 * Extension functions for image box and background models. They record and restore the original
 * URL used before matting, and remap or collect resource URLs through a caller-supplied filter.
 * They apply a local image path, resizing ordinary photos around their center first. They also
 * classify GIF and APNG resources as little, storing each result per URL in littleGifCache, which
 * both checks share.
 */
@file:JvmName("ImageBoxElementModelExt")

package com.ixsatix.painter.editor.element.imagebox.ext

import android.util.SizeF
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.FloatUtils
import com.ixsatix.foundations.sdk.core.GifUtils
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.util.ElementSizeHelper
import com.github.penfeizhou.animation.apng.decode.APNGUtils
import coroutine.ContinuationResumer
import com.ixsatix.painter.core.utils.ElementMetaUtils
import com.ixsatix.painter.editor.util.UrlUtils as UrlCollectionUtils
import java.util.HashMap

/**
 * Replaces any earlier matting meta with a new two-entry map. It also sets originUrl, which
 * restoreOriginUrl reads first.
 */
fun ImageBoxElementModel.setMattingOrigin(uid: Long, originalImageUrl: String) {
    val meta = HashMap<String, String>()
    meta["workId"] = uid.toString()
    meta["url"] = originalImageUrl
    this.originUrl = originalImageUrl
    metaInfoThirdPartyWithMatting = meta
}

fun BackgroundElementModel.restoreOriginUrl(): Boolean {
    val imageElement = imageElement ?: return false
    // The origin is picked in order: stored originUrl, then the origin in metaInfo, then the
    // current url. A fallback value is written back to originUrl.
    val origin = if (StringUtils.isEmpty(imageElement.originUrl)) {
        val temp = ElementMetaUtils.getOriginUrl(metaInfo)
        (if (StringUtils.isNotEmpty(temp)) temp else imageElement.url).also { imageElement.originUrl = it }
    } else {
        imageElement.originUrl
    }
    // With no origin, urls and matting meta are left untouched.
    if (origin.isNullOrEmpty()) return false
    imageElement.url = origin
    imageElement.imageUrl = origin
    metaInfoThirdPartyWithMatting = HashMap()
    return true
}

fun ImageBoxElementModel.replaceUrls(urlMap: Map<String, String>, block: (String) -> Boolean) {
    // 仅当旧地址通过 block 校验时才返回映射中的新地址
    fun getReplaceUrl(oldUrl: String?): String? =
        if (oldUrl != null && block(oldUrl)) urlMap[oldUrl] else null

    // Pairs each URL with its setter. When ownMask, the filter info or customEffect is null, both
    // parts are null and the pair is skipped.
    val listAction = listOf(
        url to this::setUrl,
        mask to this::setMask,
        ownMask?.url to ownMask?.let { it::setUrl },
        contour to this::setContour,
        getFilterInfo()?.url to getFilterInfo()?.let { it::setUrl },
        customEffect?.url to customEffect?.let { it::setUrl }
    )
    for ((oldUrl, action) in listAction) {
        // An empty mapped value counts as no replacement, so a URL is never cleared. For example,
        // with urlMap {a to b}, url a passing block becomes b.
        val replaceUrl = getReplaceUrl(oldUrl)?.takeIf { it.isNotEmpty() }
        if (replaceUrl != null && action != null) {
            action.invoke(replaceUrl)
        }
    }
}

fun ImageBoxElementModel.collectMatchingUrls(block: (String) -> Boolean): Set<String> {
    // Because the URLs are gathered into a set, one address used in several slots reaches
    // filterUrls once.
    return UrlCollectionUtils.filterUrls(setOf(url, mask, ownMask?.url, contour, getFilterInfo()?.url, customEffect?.url), block)
}

fun ImageBoxElementModel.setLocalImage(imagePath: String, isOverlay: Boolean, painterInfoSizeF: SizeF) {
    // Background, mask and QR elements keep their frame. All others are resized by fitLocalPhoto.
    if (this.isBackgroundType || this.isMaskType || this.isQRCode) {
        // For a QR code, the path is applied only when a file exists at it.
        if (!this.isQRCode || FileUtils.isFileExists(imagePath)) {
            this.setLocalImagePath(this, imagePath, isOverlay)
        }
    } else {
        this.fitLocalPhoto(imagePath, painterInfoSizeF)
    }
}

fun ImageBoxElementModel.fitLocalPhoto(photoPath: String, painterInfoSizeF: SizeF, isOverlay: Boolean = true) {
    // The center is captured before resizing so the new frame stays centered on it.
    val centerX = this.left + this.width / 2
    val centerY = this.top + this.height / 2
    val oldWidth = this.width
    val defaultSize = ElementSizeHelper.calculateImageSize(this, photoPath, painterInfoSizeF.width, painterInfoSizeF.height, isOverlay)
    if (!this.isAllowAutoMatting) {
        this.width = defaultSize.width
        this.height = defaultSize.height
        this.left = centerX - this.width / 2
        this.top = centerY - this.height / 2
    }
    // The width ratio scales effects and shadows. For example, width 200 to 300 gives 1.5. A zero
    // width, or an unchanged frame under auto matting, gives 1.
    val scaleWidth = if (!FloatUtils.isEqual(this.width, 0f) && !FloatUtils.isEqual(oldWidth, 0f)) {
        this.width / oldWidth
    } else {
        1f
    }
    ElementSizeHelper.scaleEffects(this.imageEffects, this.shadows, scaleWidth)
    this.fillEffectResult()
    this.setLocalImagePath(photoPath, isOverlay)
}

/**
 * A GIF is little when it has one frame or a frame delay of at most 100. For example, 5 frames at
 * delay 80 gives true, which is computed once and then read from the cache. Non-GIFs and a null
 * cache give false.
 */
@Synchronized
fun ImageBoxElementModel.isLittleGif(): Boolean {
    if (this.isGifResourceType && this.littleGifCache != null) {
        return if (this.littleGifCache!!.containsKey(this.url)) {
            this.littleGifCache!![this.url] ?: false
        } else {
            val url = this.url
            val isLittleGif = GifUtils.getFrameCount(url) == 1 || GifUtils.getFrameDelay(url) <= 100
            this.littleGifCache!![url] = isLittleGif
            isLittleGif
        }
    }
    return false
}

@Synchronized
fun ImageBoxElementModel.isLittleApng(): Boolean {
    // Same as isLittleGif, but the duration test uses APNGUtils.getAPNGDurationMs.
    if (this.isAPNGResourceType && this.littleGifCache != null) {
        return if (this.littleGifCache!!.containsKey(this.url)) {
            this.littleGifCache!![this.url] ?: false
        } else {
            val url = this.url
            val isLittleApng = GifUtils.getFrameCount(url) == 1 || APNGUtils.getAPNGDurationMs(url) <= 100
            this.littleGifCache!![url] = isLittleApng
            isLittleApng
        }
    }
    return false
}

/**
 * 异步检查GIF、APNG是否为小图，并将结果写入缓存
 */
@Synchronized
fun ImageBoxElementModel.checkLittleGifIfNeed() {
    if (this.isAPNGResourceType || this.isGifResourceType) {
        // Nothing is launched when the cache is null or already holds this url.
        val needCheck = this.littleGifCache != null && !this.littleGifCache!!.containsKey(this.url)
        if (needCheck) {
            ContinuationResumer.launch {
                val url = this@checkLittleGifIfNeed.url
                if (isAPNGResourceType) {
                    val isLittleAPng = GifUtils.getFrameCount(url) == 1 || APNGUtils.getAPNGDurationMs(url) <= 100
                    littleGifCache!![url] = isLittleAPng
                }
                if (isGifResourceType) {
                    val isLittleGif = GifUtils.getFrameCount(url) == 1 || GifUtils.getFrameDelay(url) <= 100
                    littleGifCache!![url] = isLittleGif
                }
            }
        }
    }
}

/**
 * Forwards to the two-argument setLocalImagePath of the given element, which setLocalImage passes
 * as this.
 */
private fun ImageBoxElementModel.setLocalImagePath(element: ImageBoxElementModel, path: String, isOverlay: Boolean) {
    element.setLocalImagePath(path, isOverlay)
}
