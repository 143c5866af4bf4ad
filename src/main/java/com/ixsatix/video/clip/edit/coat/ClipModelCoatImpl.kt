/*
 * Implements the coat over the first layout of a ClipModel, which can be given directly or parsed
 * from JSON. Width and height are read live from that layout. Every track coat wraps the single
 * ElementsCoatImpl built from the layout, the initial rect and the mode. Setting rect rescales the
 * elements and moves the viewport, while resize rewrites the layout size and tells the elements
 * and background to adapt. copy clones the model into a new coat and carries over rect, ratio and
 * export type.
 */
package com.ixsatix.video.clip.edit.coat

import android.graphics.RectF
import com.ixsatix.module.ttxs.imageedit.util.IdSetUtils
import com.ixsatix.painter.core.model.MotionBlur
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoatImpl
import com.ixsatix.video.clip.edit.coat.cover.CoverCoatImpl
import com.ixsatix.video.clip.edit.coat.track.AudioTrackCoat
import com.ixsatix.video.clip.edit.coat.track.AutoTextTrackCoat
import com.ixsatix.video.clip.edit.coat.track.EffectItem
import com.ixsatix.video.clip.edit.coat.track.EffectTrackCoat
import com.ixsatix.video.clip.edit.coat.track.FilterTrackCoat
import com.ixsatix.video.clip.edit.coat.track.MainTrackCoat
import com.ixsatix.video.clip.edit.coat.track.OverlayTrackCoat
import com.ixsatix.video.clip.edit.coat.track.PipTrackCoat
import com.ixsatix.video.clip.edit.coat.track.TextTrackCoat
import com.ixsatix.video.clip.edit.coat.track.WatermarkTrack
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.model.extension.getMaterialId
import com.ixsatix.video.clip.edit.model.extension.getMaterials
import com.ixsatix.video.clip.edit.model.extension.getPaths
import com.ixsatix.video.clip.edit.model.media.CanvasRatio
import com.ixsatix.video.clip.edit.model.media.ExportType
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.painter.core.utils.ElementMetaUtils

class ClipModelCoatImpl constructor(
    override val source: ClipModel,
    private val mode: BusinessMode,
) : ClipModelCoat {

    constructor(content: String, mode: BusinessMode) : this(ClipModel.createFromJson(content), mode)

    /**
     * first() throws if the model has no layouts. resize mutates this same object, so width and
     * height follow it.
     */
    private val layout: PainterInfo.Layout = source.layouts.first()

    /**
     * This is computed once from width divided by height, for example 1080/1920 = 0.5625. resize
     * does not change it afterwards.
     */
    override var canvasRatio: CanvasRatio = CanvasRatio.getRatioInstance(layout.width / layout.height)
    override val width: Float get() = layout.width
    override val height: Float get() = layout.height

    /**
     * 根据编辑尺寸进行一个缩放
     */
    override var rect: RectF = RectF(0F, 0F, layout.width, layout.height)
        set(value) {
            field = value
            // The scale depends on width only. A 540-wide rect over a 1080-wide layout gives every
            // element a globalScale of 0.5. The initial rect matches the layout, which gives 1.
            this.elementsCoat.elements.forEach {
                it.element.globalScale = field.width() / layout.width
            }
            // The viewport is updated only after every element scale has been set.
            elementsCoat.viewport = value
        }

    // 角标是否显示
    override var isShowWatermark2: Boolean
        get() = source.global.isShowWatermark
        set(value) {
            source.global.isShowWatermark = value
        }

    override val cover: CoverCoatImpl = CoverCoatImpl(source)

    override val backgroundCoat: BackgroundCoatImpl = BackgroundCoatImpl(layout)

    override val materialIds: Set<Long>
        get() = mutableSetOf<Long>().apply {
            // The set is rebuilt on every read. It holds the background id, then each material
            // "id" that is a Number (any other value is dropped), then the remote ids from
            // IdSetUtils. Duplicates collapse.
            layout.getMaterialId("background")?.let { this.add(it.toLong()) }
            this.addAll(elements.flatMap { it.element.getMaterials().mapNotNull { (it["id"] as? Number)?.toLong() } })
            this.addAll(elements.flatMap { IdSetUtils.collectRemoteIds(it.element) })
        }

    override val materialIdSet: Set<Long>
        get() = mutableSetOf<Long>().apply {
            // This is the same as materialIds but without the remote ids.
            layout.getMaterialId("background")?.let { this.add(it.toLong()) }
            this.addAll(elements.flatMap { it.element.getMaterials().mapNotNull { (it["id"] as? Number)?.toLong() } })
        }

    override val motionBlur: MotionBlur?
        get() = layout.motionBlur

    /**
     * This must be declared after rect, because it reads rect's value. It must also come before
     * the track coats, which receive it during their own initialization.
     */
    internal val elementsCoat = ElementsCoatImpl(layout, rect, mode)
    override val elements: List<ElementCoat> get() = elementsCoat.elements

    override val paths: List<String> get() = source.getPaths()

    override fun toJson2(): String {
        return source.toJson()
    }

    /**
     * All track coats share this one elementsCoat instance.
     */
    override val mainTrack: MainTrackCoat = MainTrackCoat(elementsCoat)

    override val audioTrack: AudioTrackCoat = AudioTrackCoat(elementsCoat)

    override val pipTrack: PipTrackCoat = PipTrackCoat(elementsCoat)

    override val overlayTrack: OverlayTrackCoat = OverlayTrackCoat(elementsCoat)

    override val transitionTrack: EffectItem = EffectItem(elementsCoat)

    override val effectTrack: EffectTrackCoat = EffectTrackCoat(elementsCoat)

    override val stickerTrack: AutoTextTrackCoat = AutoTextTrackCoat(elementsCoat)

    override val filterTrack: FilterTrackCoat = FilterTrackCoat(elementsCoat)

    override val textTrack = TextTrackCoat(elementsCoat)

    override val videoTrack = WatermarkTrack(elementsCoat)

    override fun resize(width: Float, height: Float) {
        // The old size is captured before the layout is overwritten, so both updateRect calls
        // receive old and new dimensions. rect and canvasRatio are left unchanged.
        val oldWidth = layout.width
        val oldHeight = layout.height
        layout.width = width
        layout.height = height
        elementsCoat.updateRect(oldWidth, oldHeight, width, height)
        backgroundCoat.updateRect(oldWidth, oldHeight, width, height)
    }

    override fun copy(): ClipModelCoat {
        val clipModel = source.clone()
        val clipModelCoatImpl = ClipModelCoatImpl(clipModel, mode)
        // This runs the new coat's rect setter, which rescales its cloned elements. The same RectF
        // object is assigned, not a new one.
        clipModelCoatImpl.rect = rect
        // 图层分辨率
        clipModelCoatImpl.canvasRatio = canvasRatio
        clipModelCoatImpl.exportType = exportType
        return clipModelCoatImpl
    }

    /**
     * This builder is reused by every call and cleared at the start of each one.
     */
    val strBuilder by lazy { StringBuilder() }
    private fun buildElementIds(list: List<ElementCoat>): String {
        strBuilder.clear()
        // Duplicate ids are merged by toSet, which keeps first-seen order. Negative ids are
        // skipped, and the trailing comma is removed. For example, ids 5, -1, 5, 7 give "5,7". No
        // non-negative ids gives an empty string.
        val materialIds = list.map { ElementMetaUtils.getMarkId(it.element.metaInfo) }.toSet()
        materialIds.forEach {
            if (it < 0) {
                return@forEach
            }
            strBuilder.append(it).append(",")
        }
        if (strBuilder.isNotEmpty()) {
            strBuilder.deleteCharAt(strBuilder.length - 1)
        }
        return strBuilder.toString()
    }

    /**
     * The string is rebuilt on each read.
     */
    override val elementIds: String get() = buildElementIds(elements)

    override var exportType: ExportType = ExportType.Video()
}
