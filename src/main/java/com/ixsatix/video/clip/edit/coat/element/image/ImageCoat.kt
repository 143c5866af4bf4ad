package com.ixsatix.video.clip.edit.coat.element.image

import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.LayerAnimationCapabilityImpl
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.coat.element.capability.MaskCapabilityImpl
import android.graphics.RectF
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.coat.element.ElementBase
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.ContourCapable
import com.ixsatix.video.clip.edit.coat.element.capability.MattingCapability
import com.ixsatix.painter.editor.element.imagebox.ext.setMattingOrigin
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.clip.edit.coat.element.capability.RemovableElement
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.model.extension.create
import com.ixsatix.video.clip.edit.model.extension.clearMaterialIds
import com.ixsatix.video.clip.edit.model.extension.getMaterialId
import com.ixsatix.video.clip.edit.model.extension.putMaterialId
import com.ixsatix.video.clip.edit.model.extension.getMaterials
import com.ixsatix.video.clip.edit.model.extension.setMaterials
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.video.clip.edit.coat.hasTransformedStroke
import com.ixsatix.video.clip.edit.saveClipBitmap

/**
 * A still image on the main track; it follows the preview's viewport and canvas bounds.
 */
open class ImageCoat(element: ImageBoxElementModel, var viewport: RectF) : ElementBase(element), ImageElement, CropCapability, PathCapability,
    TransitionCapable, RemovableElement, ContourCapable, ElementCapability, Animatable by LayerAnimationCapabilityImpl(element),
    FillableCapability by MaskCapabilityImpl(element, false), MattingCapability {

    /** A coat of an image file, fitted into a canvas of the given size. */
    constructor(path: String, canvasWidth: Float, canvasHeight: Float, viewport: RectF) :
        this(create(path, "", canvasWidth, canvasHeight, 0L) as ImageBoxElementModel, viewport)

    override fun getPath(): String = getElement().url ?: ""

    private var contourPrepared = false

    /**
     * The contour's picture ([id]) and material id ([duration]) are kept in the element, as a draft's stroke is.
     */
    override fun setContour(id: String?, duration: Long?) {
        getElement().contour = id
        getElement().setMaterials(getElement().getMaterials().filter { it["type"] != "stroke" }.toMutableList())
        duration?.let { getElement().putMaterialId(it, "stroke") }
    }

    override fun contourId(): Long? = getElement().getMaterialId("stroke")

    override fun isContourPrepared(): Boolean = contourPrepared

    /** A contour needs the image file it outlines. */
    override fun canApplyContour(): Boolean = getPath().isNotEmpty()

    override fun prepareContour() {
        contourPrepared = true
    }

    override fun hasContour(): Boolean = getElement().contour != null && contourId() != null

    val bounds = RectF()

    override fun getElement(): ImageBoxElementModel = super.getElement() as ImageBoxElementModel

    override fun getTrack(): Track = Track.Main

    /** A coat of this kind over [element] (a copy's). */
    protected open fun newCoat(element: ImageBoxElementModel): ImageCoat = ImageCoat(element, viewport)

    /** A new coat over a copy of the element (its animations, mask and contour follow the copy). */
    override fun duplicate(uuid: String): ElementCoat = newCoat(copyElement(uuid) as ImageBoxElementModel).also {
        it.row = row
        it.contourPrepared = contourPrepared
    }

    override fun updateViewport(viewport: RectF) {
        this.viewport = viewport
    }

    override fun updateBounds(left: Float, top: Float, right: Float, bottom: Float) {
        bounds.set(left, top, right, bottom)
    }

    override fun sourceWidth(): Float = getElement().naturalWidth

    override fun sourceHeight(): Float = getElement().naturalHeight

    override fun isCropped(): Boolean = getElement().isCropClipBounds

    override fun setMask(mask: String?) {
        getElement().mask = mask
    }

    /** The cut-out's matting task: the element's "matting" material (0: none). */
    override var mattingDuration: Long
        get() = getElement().getMaterialId("matting") ?: 0L
        set(value) {
            getElement().clearMaterialIds("matting")
            if (value > 0) getElement().putMaterialId(value, "matting")
        }

    /** The picture the cut-out was made from, kept in the element's matting record with the task. */
    override var originalPath: String?
        get() = getElement().metaInfoThirdPartyWithMatting?.get("url")
        set(value) {
            if (value == null) clearMattingInfo() else getElement().setMattingOrigin(mattingDuration, value)
        }

    override fun setMattingPath(path: String) = setPath(path, null)

    override fun clearMattingInfo() {
        getElement().metaInfoThirdPartyWithMatting = null
    }

    /** A still frame of a video (freeze frame). */
    fun markFrozen(frozen: Boolean) {
        getElement().isFrozen = frozen
    }

    override val filter: ElementNewFilter?
        get() = getElement().getFilterInfo()

    override val filterId: Long?
        get() = getElement().getMaterialId("design_filter")

    override fun setNewFilter(filter: ElementNewFilter?) {
        getElement().setFilterInfo(filter)
    }

    /** The filter's material id (the filter panel hands its CMS id). */
    override fun setFilterDuration(duration: Long?) {
        getElement().clearMaterialIds("design_filter")
        duration?.let { getElement().putMaterialId(it, "design_filter") }
    }

    /**
     * The crop's replace: a picture whose contour follows its moved image plays from a clipped bitmap named after its
     * element (saveClipBitmap), which the crop makes stale — a new coat takes over its file.
     */
    fun needsReplace(): Boolean = getElement().hasTransformedStroke()

    /** The file the picture shows. */
    fun currentPath(): String? = getElement().url

    /** Where the picture's image sits in its box. */
    fun currentOffset(): ElementTransform? = getElement().imageTransform

    /** The picture shows [path] with its image placed by [offset] (null: kept as it is). */
    fun setPath(path: String?, offset: ElementTransform?) {
        getElement().url = path
        offset?.let { getElement().setImageTransform(it.clone()) }
    }

    /** A new coat over a copy of the element, under [uuid]. */
    fun copyAs(uuid: String): ElementCoat = duplicate(uuid)

    /** Returns once the clipped bitmap the picture plays from is saved (when it plays from one). */
    suspend fun awaitSave() {
        if (needsReplace()) getElement().saveClipBitmap()
    }

    /** Takes the place, size, transform and opacity of [coat]'s element. */
    fun copyAttributesFrom(coat: ElementCoat) {
        val from = coat.element
        getElement().left = from.left
        getElement().top = from.top
        getElement().width = from.width
        getElement().height = from.height
        getElement().transform = from.transform.clone()
        getElement().opacity = from.opacity
    }
}
