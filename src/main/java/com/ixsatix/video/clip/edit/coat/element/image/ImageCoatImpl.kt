/*
 * An abstract image element that serves most reads and writes by delegating to five capability
 * objects built around one ImageBoxElementModel: visibility and geometry, contour, filter, text
 * and effect. Loop count and duration are read and written directly on the model. On construction,
 * and again after a clip bitmap is saved, the image's natural size is read from whichever file
 * getPath picks and is stored on the visibility capability. getPath picks the clipped copy only
 * when cropping and contour are both on and that file exists on disk.
 */
package com.ixsatix.video.clip.edit.coat.element.image

import android.graphics.RectF
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.core.model.MaskMode
import com.ixsatix.painter.core.model.OwnMaskInfo
import com.ixsatix.painter.core.model.clip.CustomEffect
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.coat.element.capability.ContourCapability
import com.ixsatix.video.clip.edit.coat.element.capability.ContourCapable
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.EffectCapability
import com.ixsatix.video.clip.edit.coat.element.capability.EffectCapable
import com.ixsatix.video.clip.edit.coat.element.capability.FilterCapability
import com.ixsatix.video.clip.edit.coat.element.capability.FilterCapable
import com.ixsatix.video.clip.edit.coat.element.capability.MediaCapable
import com.ixsatix.video.clip.edit.coat.element.capability.TextCapability
import com.ixsatix.video.clip.edit.coat.element.capability.TextCapable
import com.ixsatix.video.clip.edit.coat.element.capability.VisibleCapability
import com.ixsatix.video.clip.edit.model.extension.imageClippedPath
import com.ixsatix.video.clip.edit.saveClipBitmap
import com.ixsatix.video.clip.edit.service.DownloadService
import com.ixsatix.xplayer.XBoxTransform
import com.ixsatix.video.clip.edit.coat.element.ElementBase
import java.io.File

/**
 * Callers may pass their own visibility and contour capabilities; otherwise they are built from
 * the same element, with the viewport going only to the visibility one.
 */
abstract class ImageCoatImpl(
    private val element: ImageBoxElementModel,
    viewport: RectF,
    private val visibleCapability: VisibleCapability = VisibleCapability(element, viewport),
    private val contourCapability: ContourCapability = ContourCapability(element)
) : ElementBase(element), ImageElement, CropCapability,
    FilterCapable, ContourCapable, MediaCapable, TextCapable, EffectCapable
{

    // Unlike the two constructor capabilities, these three are always created here from the
    // element and cannot be supplied from outside.
    private val filterCapability = FilterCapability(element)
    private val textCapability = TextCapability(element)
    private val effectCapability = EffectCapability(element)

    // This runs after the three fields above are set. It reaches getPath, which calls the
    // overridable getElement, so a subclass override runs before the subclass's own state is
    // initialized.
    init {
        loadImageSize()
    }

    // Reads the image dimensions of the current file into the visible capability.
    private fun loadImageSize() {
        // Anything thrown, including the null check on the url inside getPath, is only printed.
        // The natural width and height then keep their earlier values.
        try {
            val imageSize = FileUtils2.getImageSize(getPath())
            // Index 0 of the returned size goes to width and index 1 to height.
            visibleCapability.naturalWidth = imageSize[0]
            visibleCapability.naturalHeight = imageSize[1]
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    // Loop count lives on the model itself, not in a capability.
    override fun getLoop2(): Int = getElement().loop

    // Not part of an interface; it writes the same model field that getLoop2 reads.
    fun setLoop2(loop: Int) {
        getElement().loop = loop
    }

    override fun getDuration(): Long = getElement().timeRange.duration

    override fun getCustomEffect(): CustomEffect? =
        effectCapability.customEffect

    override fun getFilter(): ElementNewFilter? =
        filterCapability.filter

    override fun getFilterId(): Long? =
        filterCapability.filterId

    override fun getMaskName(): String? =
        contourCapability.maskName

    override fun getMaskId(): Long? =
        contourCapability.maskId

    override fun getText(): String =
        textCapability.getText()

    // Uses the clipped image file when cropping with a contour is active and the file exists.
    override fun getPath(): String {
        val url = getElement().url
        // Throws if the model has no url. The url is mapped to a local file path before any clip
        // handling.
        var localPath = DownloadService.resolveLocalPath(url!!).toString()
        // Both flags are needed: a cropped image with contour off, for example, keeps the original
        // path.
        if (isCropped() && contourCapability.isContourEnabled) {
            // The clipped file's path is derived from the local path and the element's uuid. If
            // that file is missing, the original path is returned.
            val clipFile = File(imageClippedPath(localPath, getElement().uuid.toString()))
            if (clipFile.exists()) {
                localPath = clipFile.absolutePath
            }
        }
        return localPath
    }

    // Same condition as in getPath, but without the file-exists check. This can therefore be true
    // while getPath still returns the original file.
    override fun isClipApplied(): Boolean =
        isCropped() && contourCapability.isContourEnabled

    // Also resets the model's start and end times. For example, a duration of 5000 sets the range
    // duration to 5000, startTime to 0 and endTime to 5000.
    override fun setDuration(duration: Long) {
        getElement().timeRange.duration = duration
        getElement().startTime = 0
        getElement().endTime = duration
    }

    override fun getElement(): ImageBoxElementModel =
        element

    // Trim start is read from the visibility capability, while trim end, below, is read from and
    // written to the text capability.
    override fun getTrimStart(): Long? =
        visibleCapability.trimStart

    override fun setFilter(filter: ElementNewFilter?) {
        filterCapability.setFilter(filter)
    }

    override fun getTrimEnd(): Long =
        textCapability.getTrimEnd()

    override fun setFilterId(filterId: Long?) {
        filterCapability.setFilterId(filterId)
    }

    override fun isFlipped(): Boolean =
        visibleCapability.isFlipped

    override fun getMaskPath(): String? =
        visibleCapability.maskPath

    override fun isLocked(): Boolean =
        visibleCapability.isLocked

    override fun updateVisibility(visible: Boolean, canvasSize: RectF) {
        visibleCapability.updateVisibility(visible, canvasSize)
    }

    override fun isOutOfCanvas(canvasSize: RectF): Boolean =
        visibleCapability.isOutOfCanvas(canvasSize)

    override fun isSelected(): Boolean =
        visibleCapability.isSelected

    override fun isInCanvas(canvasSize: RectF): Boolean =
        visibleCapability.isInCanvas(canvasSize)

    override fun setTransform(transform: ElementTransform) {
        visibleCapability.setTransform(transform)
    }

    override fun getTransform(): ElementTransform =
        visibleCapability.transform

    override fun getMaskMode(): MaskMode =
        visibleCapability.maskMode

    // The order matters: the clip is written first, so that loadImageSize, going through getPath,
    // can pick the new file and store its dimensions.
    override suspend fun saveClipBitmap(): Unit {
        saveClipBitmap(getElement())
        loadImageSize()
    }

    override fun getBounds(): RectF? =
        visibleCapability.bounds

    override fun isContourEnabled(): Boolean =
        contourCapability.isContourEnabled

    override fun getAlpha(): Float =
        visibleCapability.alpha

    override fun setText(text: String) {
        textCapability.setText(text)
    }

    override fun refresh() {
        textCapability.refresh()
    }

    override fun isAnimated(): Boolean =
        visibleCapability.isAnimated

    override fun isCropped(): Boolean =
        visibleCapability.isCropped

    override fun getFilterDuration(): Long? =
        visibleCapability.filterDuration

    override fun getRotation(): Float =
        visibleCapability.rotation

    // Not an override; it forwards the given crop handler to the visibility capability.
    fun setListener(value: CropCapability) {
        visibleCapability.setListener(value)
    }

    override fun setPosition(
        x: Float,
        y: Float,
        notify: Boolean
    ) {
        visibleCapability.setPosition(x, y, notify)
    }

    override fun setScale(scale: Float) {
        visibleCapability.setScale(scale)
    }

    override fun setCrop(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ) {
        visibleCapability.setCrop(left, top, right, bottom)
    }

    // Mask name and id are kept by the contour capability. The mask string, mask path and mask
    // source are read from the visibility capability instead.
    override fun setMask(mask: String?, id: Long?) {
        contourCapability.setMask(mask, id)
    }

    // Not an override. Unlike setMask, it applies the mask through the visibility capability and
    // suspends while doing so.
    suspend fun applyMask(maskInfo: OwnMaskInfo?, id: Long?) {
        visibleCapability.applyMask(maskInfo, id)
    }

    override fun setBounds(bounds: RectF) {
        visibleCapability.setBounds(bounds)
    }

    override fun getBounds2(): RectF =
        visibleCapability.bounds2

    override fun setRotation(rotation: Float) {
        visibleCapability.setRotation(rotation)
    }

    // Trim end goes to the text capability, the same one getTrimEnd reads from.
    override fun setTrimEnd(trimEnd: Long) {
        textCapability.setTrimEnd(trimEnd)
    }

    override fun getTransformState(): ElementTransform =
        visibleCapability.transformState

    override fun getHeight(): Float =
        visibleCapability.height

    override fun getLeft(): Float =
        visibleCapability.left

    override fun getMask(): String? =
        visibleCapability.mask

    override fun getOpacity(): Float =
        visibleCapability.opacity

    override fun getTop(): Float =
        visibleCapability.top

    override fun getWidth(): Float =
        visibleCapability.width

    override fun setOpacity(opacity: Float) {
        visibleCapability.setOpacity(opacity)
    }

    override fun onRotate(angle: Float, done: Boolean) {
        visibleCapability.onRotate(angle, done)
    }

    override fun setFlipped(flipped: Boolean) {
        visibleCapability.setFlipped(flipped)
    }

    override fun applyTransform(transform: ElementTransform) {
        visibleCapability.applyTransform(transform)
    }

    override fun setCustomEffect(effect: CustomEffect?) {
        effectCapability.setCustomEffect(effect)
    }

    override fun setHeight(height: Float) {
        visibleCapability.setHeight(height)
    }

    override fun setLeft(left: Float) {
        visibleCapability.setLeft(left)
    }

    override fun setTop(top: Float) {
        visibleCapability.setTop(top)
    }

    override fun setVisible(visible: Boolean) {
        visibleCapability.setVisible(visible)
    }

    override fun setWidth(width: Float) {
        visibleCapability.setWidth(width)
    }

    override fun getXTransform(): XBoxTransform =
        visibleCapability.xTransform

    override fun getTextValue(): String? =
        textCapability.getTextValue()

    // Suspends while the visibility capability applies the mask from a path and id.
    override suspend fun applyMaskPath(maskPath: String?, id: Long?) {
        visibleCapability.applyMaskPath(maskPath, id)
    }

    override fun getMaskSource(): String? =
        visibleCapability.maskSource

    override fun setTextValue(value: String?) {
        textCapability.setTextValue(value)
    }
}
