/*
 * Builds and maintains the editing wrappers ("coats") for every element of a painter layout, and
 * keeps the layout's element list and track ids in step with them. The constructor runs buildCoats
 * once: each element is mapped to a coat type by its class, category, resource type and whether it
 * sits on the main track, and each coat gets a row. Main-track coats take rows 1..n by start time,
 * and the other tracks are stacked below them. addCoat, removeCoat and replaceCoat change the coat
 * list and layout.elements together, then call syncTracks, which rebuilds track ids from the
 * coats' zIndex values.
 */
package com.ixsatix.video.clip.edit.coat

import android.graphics.RectF

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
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
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.element.ElementBuilders
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoatImpl
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.image.MainImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2
import com.ixsatix.video.clip.edit.model.extension.updateAppInfo
import com.ixsatix.video.clip.edit.model.getMainTrackId

import com.ixsatix.video.clip.edit.coat.element.graphic.EffectCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.NullCoat
import com.ixsatix.video.clip.edit.coat.element.PlaceholderCoat

import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat

import com.ixsatix.video.clip.edit.coat.element.audio.DubCoat
import com.ixsatix.video.clip.edit.coat.element.audio.RecordCoat

import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat
import com.ixsatix.video.clip.edit.coat.element.text.RecognitionElementModel
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat

import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat

import java.util.Locale
import java.util.UUID

internal class ElementsCoatImpl(
    private val layout: PainterInfo.Layout,
    viewport: RectF,
    override val mode: BusinessMode,
) : ElementsCoat {

    /**
     * Declaring this initializer does not run the setter, so buildCoats below still sees the
     * constructor viewport. Each later assignment pushes the new viewport to every CropCapability
     * coat, and zoom coats are reset after their viewport changes.
     */
    override var viewport: RectF = viewport
        set(value) {
            field = value
            coats.filterIsInstance<CropCapability>().forEach {
                it.updateViewport(value)
                if (it is ZoomCoat) {
                    it.reset()
                }
            }
        }

    /**
     * A single RectF is shared by all callers and overwritten with 0, 0, width, height on every
     * read, so a reference kept from an earlier read follows later layout size changes.
     */
    override val canvasRect: RectF = RectF()
        get() {
            field.set(
                0f, 0f, layout.width.toFloat(), layout.height.toFloat()
            )
            return field
        }

    private val coats = buildCoats(layout, viewport)

    override val elements: List<ElementCoat>
        get() = coats

    /**
     * Only the element whose trackId equals the main track id gets a MainMediaCoat, and every
     * other video element gets a MediaCoat.
     */
    private fun createVideoCoat(element: VideoElement, mainTrack: String?, viewport: RectF) =
        if (mainTrack == element.trackId) MainMediaCoat(element, viewport) else MediaCoat(
            element, viewport
        )

    private fun createZoomCoat(element: ZoomElement, viewport: RectF) =
        ElementBuilders(element, viewport)

    private fun createWatermarkCoat(
        element: WatermarkElementModel,
        viewport: RectF,
    ) = WatermarkCoat(element, viewport)

    /**
     * Mutates the given elements in place and returns the same list, so it can be chained with
     * clampDelays.
     */
    private fun resetTextElements(
        elements: List<BaseElement>,
    ) = elements.apply {
        elements.forEach {
            if (it is TextElementModel) {
                it.resetWidthHeightAndTextRect()
            }
        }
    }

    /**
     * Negative delays are raised to 0 in the layout's own element objects, for example a delay of
     * -300 becomes 0, and a positive delay is left unchanged.
     */
    private fun clampDelays(
        elements: List<BaseElement>,
    ) = elements.apply {
        elements.forEach {
            if (it.timeRange.delay < 0) {
                it.timeRange.delay = 0L
            }
        }
    }

    @Suppress("VariableInitializerIsRedundant")
    private fun createCoat(
        element: BaseElement,
        row: Int,
        mainTrack: String?,
        viewport: RectF,
    ): ElementCoat? {
        val coat: ElementCoat? = when (element) {
            is VideoElement -> createVideoCoat(element, mainTrack, viewport)
            is StickElementModel -> createStickCoat(element, viewport)
            is ImageBoxElementModel -> createImageBoxCoat(element, mainTrack, viewport)
            is PlaceholderElement -> createPlaceholderCoat(element, mainTrack)
            is NullElement -> createNullCoat(element, viewport)
            is ZoomElement -> createZoomCoat(element, viewport)
            is AudioElement -> createAudioCoat(element)
            is SvgElementModel -> createSvgCoat(element, viewport)
            is QRCodeGroupElementModel -> createQRCodeCoat(element, viewport)
            is TextElementModel -> createTextCoat(element, viewport)
            is TextStickGroupElementModel -> createTextStickGroupCoat(element, viewport)
            is WatermarkElementModel -> createWatermarkCoat(element, viewport)
            else -> null
        }
        coat?.row = row
        coat?.element?.updateAppInfo()
        return coat
    }

    /**
     * Elements are first cleaned in place, then coats for the main track are built, then coats for
     * all other tracks, and finally the coats are reordered to follow layout.elements.
     */
    private fun buildCoats(layout: PainterInfo.Layout, viewport: RectF): MutableList<ElementCoat> {
        if (layout.elements.isEmpty()) {
            return arrayListOf()
        }

        val mainTrack = layout.getMainTrackId()
        val preparedElements = resetTextElements(clampDelays(layout.elements))
        val filteredElements = preparedElements
            .filter { it.trackId == mainTrack }

        // Create the coats of the main track first.
        val mainVideoCoats = arrayListOf<ElementCoat>()
        filteredElements.forEach {
            // This track index is only a first row value; the numbering loop below overwrites it
            // for every main-track coat.
            val index = layout.tracks.indexOf(it.trackId)
            val coat = createCoat(it, index, mainTrack, viewport)
            coat?.apply { mainVideoCoats.add(coat) }
        }
        // Then number the main track coats by start time; the other tracks are placed below them.
        mainVideoCoats.sortedWith(StartComparator()).forEachIndexed { index, coat ->
            coat.row = index + 1
        }
        // With n main coats this is n, or 0 when there are none, so a coat on track index 1 gets
        // row n + 1.
        val startLine = mainVideoCoats.maxOfOrNull { it.row } ?: 0

        val filteredAppending = preparedElements
            .filter { it.trackId != mainTrack }

        // Create other coats.
        val appendingCoats = arrayListOf<ElementCoat>()
        filteredAppending.forEach {
            val index = layout.tracks.indexOf(it.trackId)
            val coat = createCoat(it, index + startLine, mainTrack, viewport)
            coat?.apply { appendingCoats.add(coat) }
        }

        val allCoats = (appendingCoats + mainVideoCoats).toMutableList()

        // Sorting by each element's index in layout.elements makes the coat order match the
        // element order, whatever order the two groups above were built in.
        allCoats.sortWith { a, b ->
            (layout.elements.indexOf(a.element) - (layout.elements.indexOf(
                b.element
            )))
        }

        return allCoats
    }

    /**
     * The branches are checked in order and category comparison ignores case, so an element whose
     * category is "effect" or "sticker" never reaches the animated resource-type check. Animated
     * types become AnimatedImageCoat on the main track and VideoCoat elsewhere. Other images
     * become MainImageCoat or ImageCoat2 on the same rule.
     */
    private fun createImageBoxCoat(
        element: ImageBoxElementModel,
        mainTrack: String?,
        viewport: RectF,
    ) = when {
        element.category.equals("effect", ignoreCase = true) -> EffectCoat(element, viewport)
        element.category.equals("sticker", ignoreCase = true) -> StaticCoat(element, viewport)
        AnimatedImageTypes.current().contains(element.resourceType?.lowercase(Locale.ROOT)) -> {
            if (mainTrack == element.trackId) {
                AnimatedImageCoat(element, viewport)
            } else VideoCoat(element, viewport)
        }

        else -> if (mainTrack == element.trackId) MainImageCoat(element, viewport) else ImageCoat2(
            element, viewport
        )
    }

    private fun createSvgCoat(
        element: SvgElementModel,
        viewport: RectF,
    ) = StaticCoat(element, viewport)

    /**
     * A text element with relationalInfo gets a RecognitionElementModel coat, and one without it
     * gets a plain TextCoat; the group variant below follows the same rule.
     */
    private fun createTextCoat(
        element: TextElementModel,
        viewport: RectF,
    ) = if (element.relationalInfo == null) TextCoat(
        element, viewport
    ) else RecognitionElementModel(element, viewport)

    private fun createTextStickGroupCoat(
        element: TextStickGroupElementModel,
        viewport: RectF,
    ) = if (element.relationalInfo == null) TextCoat(
        element, viewport
    ) else RecognitionElementModel(element, viewport)

    private fun createQRCodeCoat(
        element: QRCodeGroupElementModel,
        viewport: RectF,
    ) = StaticCoat(element, viewport)

    /**
     * Dynamic stickers get DynamicStickCoat and all others StaticCoat, the same class used for SVG
     * and QR-code elements.
     */
    private fun createStickCoat(
        element: StickElementModel,
        viewport: RectF,
    ) = if (element.isDynamic) DynamicStickCoat(element, viewport) else StaticCoat(
        element, viewport
    )

    /**
     * The category is matched case-insensitively: "dub" gives DubCoat, "record" gives RecordCoat,
     * and any other value gives MusicCoatImpl.
     */
    private fun createAudioCoat(element: AudioElement) = if (element.category.equals(
            "dub",
            ignoreCase = true
        )
    ) DubCoat(element) else if (element.category.equals(
            "record", ignoreCase = true
        )
    ) RecordCoat(element) else MusicCoatImpl(element)

    private fun createNullCoat(element: NullElement, viewport: RectF) = NullCoat(
        element, viewport
    )

    private fun createPlaceholderCoat(
        element: PlaceholderElement,
        mainTrack: String?,
    ) = if (mainTrack == element.trackId) PlaceholderCoat(element) else null

    /**
     * Linear scan that returns the first coat with this uuid, or null when none matches.
     */
    override fun findCoatByUuid(uuid: String): ElementCoat? {
        return coats.firstOrNull {
            it.uuid == uuid
        }
    }

    internal enum class ElementType {
        Video,
        Image,
        AnimatedImage,
        Placeholder,
        Audio,
        Effect,
        Zoom,
        Text,
        AutoText,
        Sticker,
        DynamicSticker,
        Watermark,
        Null
    }

    /**
     * compareValues orders a null start, or a null coat, before any non-null start.
     */
    internal class StartComparator : Comparator<ElementCoat?> {
        override fun compare(o1: ElementCoat?, o2: ElementCoat?): Int {
            return compareValues(o1?.start, o2?.start)
        }
    }

    /**
     * Each distinct zIndex becomes one track, ranked in ascending order. For zIndex values 3, 1, 3
     * and 7 the ranks are [1, 3, 7], and both coats with zIndex 3 get tracks[1].
     */
    override fun syncTracks() {
        val arr = coats.map { it.zIndex }.toTypedArray()

        val zIndexList = arr.copyOf().toList().distinct().sorted()

        // When the number of distinct zIndex values differs from the track count, every track id
        // is replaced by a new random UUID, not only the added ones. When the counts match, the
        // existing ids are reused by rank.
        if (layout.tracks.size != zIndexList.size) {
            layout.tracks = zIndexList.map { UUID.randomUUID().toString() }
        }
        coats.forEach { c ->
            c.element.trackId = layout.tracks[zIndexList.indexOf(c.zIndex)]
        }
    }


    override fun addCoat(coat: ElementCoat) {
        coats.contains(coat)
        // The element is stamped and its app info refreshed before it is appended to both lists;
        // the new coat and its element go last, and tracks are then rebuilt.
        coat.element.version = "8.0.0"
        coat.element.updateAppInfo()
        layout.elements.add(coat.element)
        coats.add(coat)
        syncTracks()
    }

    override fun removeCoat(coat: ElementCoat) {
        // The element is removed from the layout only when the coat was actually in the list, but
        // syncTracks runs in both cases.
        if (coats.remove(coat)) {
            layout.elements.remove(coat.element)
        }
        syncTracks()
    }

    /**
     * The new coat inherits the old row and takes the old coat's slot. For example, old at index 2
     * of 5 coats leaves 4 after removal, and the new coat is inserted at index 2. If old is
     * absent, the new coat is appended.
     */
    override fun replaceCoat(old: ElementCoat, new: ElementCoat) {
        new.element.version = "8.0.0"
        new.element.updateAppInfo()
        new.row = old.row
        if (coats.contains(old)) {
            val index = coats.indexOf(old)
            coats.remove(old)
            if (index >= 0 && index <= coats.size) {
                coats.add(index, new)
            } else {
                coats.add(new)
            }
        } else {
            coats.add(new)
        }
        // The element list follows the same rule as the coat list: the new element takes the old
        // element's index, or is appended when the old element is absent.
        if (layout.elements.contains(old.element)) {
            val index = layout.elements.indexOf(old.element)
            layout.elements.remove(old.element)
            if (index >= 0 && index <= layout.elements.size) {
                layout.elements.add(index, new.element)
            } else {
                layout.elements.add(new.element)
            }
        } else {
            layout.elements.add(new.element)
        }
        syncTracks()
    }

    /**
     * Sends new bounds to every CropCapability coat and resets zoom coats afterwards, the same
     * steps as the viewport setter but with explicit edges.
     */
    fun updateRect(
        left: Float, top: Float, right: Float, bottom: Float
    ) {
        coats.filterIsInstance<CropCapability>().forEach {
            it.updateBounds(left, top, right, bottom)
            if (it is ZoomCoat) {
                it.reset()
            }
        }
    }
}
