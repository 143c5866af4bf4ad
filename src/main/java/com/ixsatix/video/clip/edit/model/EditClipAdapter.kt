/*
 * Converts an EditModel into a ClipModel that has one layout, turning each editor element into its
 * clip-side counterpart. toClipModel first computes two viewports: one for the given video size
 * and one for a resolution taken from Definition.P720. It then fills in the global cover, the
 * layout size and background, one track id per distinct zOrder, and the converted elements.
 * Elements are converted by toClipElement, which picks a private converter by element type.
 * Graphic elements are moved from the first viewport into the second by setGraphicTransform, while
 * videos, images and effects go through setTransformAndImageTransform. When an originModel is
 * given, adapterOriginData then carries the cover id, cover image transform, global layout,
 * background mask and matching materials across from it.
 */
package com.ixsatix.video.clip.edit.model

import android.graphics.RectF
import com.ixsatix.foundations.sdk.core.ColorParser
import com.ixsatix.module.ttxs.imageedit.common.data.ElementConvertUtils
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.core.model.ImageInfo
import com.ixsatix.painter.core.model.LayoutBackgroundModel
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.model.clip.RelationInfo
import com.ixsatix.painter.core.model.clip.Transition
import com.ixsatix.painter.core.model.clip.Transition.Option
import com.ixsatix.painter.core.model.clip.animation.old.AnimationType
import com.ixsatix.painter.core.model.clip.animation.old.LayerAnimation
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.painter.editor.model.clip.AudioElement
import com.ixsatix.painter.editor.model.clip.Global
import com.ixsatix.painter.editor.model.clip.PlaceholderElement
import com.ixsatix.painter.editor.model.clip.RhythmicalPoint
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.painter.editor.model.clip.VoxType
import com.ixsatix.painter.editor.model.clip.ZoomElement
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.clip.edit.removeDots
import com.ixsatix.video.clip.edit.model.extension.getCoverId
import com.ixsatix.video.clip.edit.model.extension.setCoverId
import com.ixsatix.video.clip.edit.model.extension.setCoverType
import com.ixsatix.video.clip.edit.model.extension.findElement
import com.ixsatix.video.clip.edit.model.extension.getMaterialId
import com.ixsatix.video.clip.edit.model.extension.getMaterials
import com.ixsatix.video.clip.edit.model.extension.isGraphic
import com.ixsatix.video.clip.edit.model.extension.putMaterialId
import com.ixsatix.video.clip.edit.model.extension.setMaterials
import com.ixsatix.video.clip.edit.model.extension.setTransformAndImageTransform
import com.ixsatix.video.clip.edit.model.extension.updateAppInfo
import com.ixsatix.video.clip.edit.model.media.Animation
import com.ixsatix.video.clip.edit.model.media.Background
import com.ixsatix.video.clip.edit.model.media.Cover
import com.ixsatix.video.clip.edit.model.media.Definition
import com.ixsatix.video.clip.edit.model.media.Filter
import com.ixsatix.video.clip.edit.model.media.Inflexion
import com.ixsatix.video.clip.edit.model.media.element.DynamicSticker
import com.ixsatix.video.clip.edit.model.media.element.Effect
import com.ixsatix.video.clip.edit.model.media.element.Element
import com.ixsatix.video.clip.edit.model.media.element.VisibleElement
import com.ixsatix.video.clip.edit.model.media.element.audio.BaseAudio
import com.ixsatix.video.clip.edit.model.media.element.audio.Dub
import com.ixsatix.video.clip.edit.model.media.element.audio.Music
import com.ixsatix.video.clip.edit.model.media.element.audio.Record
import com.ixsatix.video.clip.edit.model.media.element.graphic.Sticker
import com.ixsatix.video.clip.edit.model.media.element.graphic.Subtitle
import com.ixsatix.video.clip.edit.model.media.element.graphic.SubtitleAuto
import com.ixsatix.video.clip.edit.model.media.element.graphic.Watermark
import com.ixsatix.video.clip.edit.model.media.element.video.Magnifier
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainCommonVideo
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainGifVideo
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainImageVideo
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainPlaceholderVideo
import com.ixsatix.video.clip.edit.model.media.element.video.pip.PipCommonVideo
import com.ixsatix.video.clip.edit.model.media.element.video.pip.PipGifVideo
import com.ixsatix.video.clip.edit.model.media.element.video.pip.PipImageVideo
import com.ixsatix.xplayer.element.XElement
import com.ixsatix.xplayer.instruction.XTransitionInstruction.XTransitionType
import com.valdelix.util.GDMediaUtil
import java.util.UUID
import transform.ExportTypeChecker

/**
 * Any Exception raised while building, including a failed cast or null assertion inside a
 * converter, is caught here and turns the whole result into null. Callers therefore never receive
 * a partially built model.
 */
fun EditModel.toClipModel(
    videoWidth: Int,
    videoHeight: Int,
    originModel: ClipModel? = null
): ClipModel? {
    return try {
        // Element left/top values in the EditModel are measured against this viewport's origin,
        // because setGraphicTransform subtracts viewport.left and viewport.top from them.
        val viewport = calcViewport(videoWidth, videoHeight, canvasRatio.value)
        // The resolution pair for the output is derived from the source viewport through
        // Definition.P720. It becomes the layout's width and height below.
        val viewportResolution = Definition.P720.resolution(viewport)
        val (resolutionWidth, resolutionHeight) = viewportResolution
        // A second viewport is computed inside the output resolution with the same canvas ratio.
        // Converters map element geometry into this space, so positions match the layout size
        // rather than the source video size.
        val resolutionViewport = calcViewport(resolutionWidth, resolutionHeight, canvasRatio.value)
        ClipModel()
            .also { it.version = "8.0.0" }
            .also { project ->
                val global = Global().apply {
                    // The cover type string is derived from the cover's subclass: template, album
                    // or frame. Only a TemplateCover also stores its coverId; other covers leave
                    // the id unset unless adapterOriginData copies one from the origin model.
                    setCoverType(this@toClipModel.cover?.let(::getCoverType))
                    cover = this@toClipModel.cover?.toCover()
                    if (this@toClipModel.cover is Cover.TemplateCover) {
                        setCoverId((this@toClipModel.cover as Cover.TemplateCover).coverId)
                    }
                }
                project.global = global
            }
            .also { it.layouts.add(PainterInfo.Layout.newInstance()) }
            .apply {
                // first() cannot fail here because exactly one layout was added in the previous
                // step.
                val layout = layouts.first()
                layout.width = resolutionWidth.toFloat()
                layout.height = resolutionHeight.toFloat()
                // A plain color is written only for a non-null Background.Color. Every other
                // background kind leaves backgroundColor null and is described solely by
                // layout.background.
                layout.backgroundColor = background?.run { if (this is Background.Color && !isNull()) toRGBAHex() else null }
                // This must run after the layout was added, since toClipModelBackground returns
                // null when the model has no layout.
                layout.background = toClipModelBackground(this)
                // Each distinct zOrder gets its own random UUID as a track id, and elements with
                // the same zOrder share a track. For example, zOrders [2, 0, 2] give two tracks,
                // listed in the order [2, 0]. Both distinct and associateBy keep first-appearance
                // order.
                val elementTracks = elements.map { it.zOrder }.distinct()
                    .associateBy({ it }, { UUID.randomUUID().toString() })
                layout.tracks = elementTracks.map { it.value }
                // toClipElement may return null for an element, and such elements are skipped.
                layout.elements = elements.mapNotNull {
                    // The map lookup cannot miss, because every element's zOrder was used as a key
                    // above. Layout width and height are already set at this point, which matters
                    // because placeholders copy them.
                    it.toClipElement(
                        elementTracks[it.zOrder]!!,
                        version,
                        layout,
                        viewport,
                        resolutionViewport
                    )
                }
            }.apply {
                // This runs after the elements exist, because adapterOriginData pairs new elements
                // with origin elements by uuid.
                if (originModel != null) {
                    adapterOriginData(this, originModel)
                }
            }
    } catch (e: Exception) {
        // The stack trace is printed and the failure is reported only as a null return.
        e.printStackTrace()
        null
    }
}

/**
 * Copies state from a previously saved ClipModel onto a freshly converted one. The target's cover
 * transform is a clone, so edits to it do not touch the source's transform. If the target has no
 * cover, the transform copy does nothing. The background mask and element materials are only
 * carried over when both models have a first layout.
 */
private fun adapterOriginData(target: ClipModel, source: ClipModel) {
    target.global.setCoverId(source.global.getCoverId())
    target.global.cover?.imageTransform = source.global.cover?.imageTransform?.clone()
    target.global.layout = source.global.layout
    target.layouts.firstOrNull()?.backgroundMask = source.layouts.firstOrNull()?.backgroundMask
    // 素材 id 与类型都与原元素一致时，沿用原元素的 materials
    target.layouts.firstOrNull()?.elements?.forEach { clipElement ->
        val originElement = source.findElement(clipElement.uuid ?: "") ?: return@forEach
        // When neither side has materials there is nothing to reconcile.
        if (originElement.getMaterials().isEmpty() && clipElement.getMaterials().isEmpty()) {
            return@forEach
        }
        // A different number of materials counts as a mismatch, so the newly built list stays in
        // place.
        if(originElement.getMaterials().size != clipElement.getMaterials().size){
            return@forEach
        }
        // Past the checks above, both lists are non-empty and the same length. Every new material
        // needs a Long id and a non-empty type that equals the origin element's material id for
        // that type. For example, a new entry {id=7, type="audio"} matches an origin whose audio
        // material id is 7.
        val isEquals = clipElement.getMaterials()
            .all {
                val id = it["id"] as? Long
                val type = it["type"] as? String
                id != null && !type.isNullOrEmpty() && id == originElement.getMaterialId(type)
            }
        if (isEquals) {
            // The origin element's materials replace the new ones only when every entry matched.
            clipElement.setMaterials(originElement.getMaterials())
        }
    }
}

/**
 * Returns null only when the model has no layout. A null background yields an empty
 * LayoutBackgroundModel instead of null.
 */
private fun EditModel.toClipModelBackground(clipModel: ClipModel): LayoutBackgroundModel? {
    val layout = clipModel.layouts.firstOrNull() ?: return null
    val background = this.background
    return LayoutBackgroundModel().apply {
        when (background) {
            null -> {

            }
            is Background.Color -> {
                // A color background becomes an image entry with the background's opacity. Image
                // info is copied when present, and the nine-patch and gradient data are passed
                // through as they are.
                image = LayoutBackgroundModel.Image()
                image?.opacity = background.opacity.toFloat()
                background.image?.let {
                    image?.adapterImageInfo2Image(it)
                }
                ninePatch = background.ninePatch
                gradient = background.gradient
            }
            is Background.Filter -> {
                image = LayoutBackgroundModel.Image()
                // A filter background points at every element of mainTrack by uuid. It carries a
                // filter with only intensity set, and no url.
                image?.elementRefIds = mainTrack.map { it.uuid }
                image?.filterInfo = ElementNewFilter()
                image?.filterInfo?.intensity = background.intensity
            }
            is Background.Media -> {
                // The background's material id is recorded on the layout itself under the
                // "background" key, whichever branch follows.
                layout.putMaterialId(background.materialId, "background")
                image = LayoutBackgroundModel.Image()
                // Without a backgroundType, the media is described directly from its render path
                // and size, at full opacity and with a fresh ElementTransform. The resource type
                // comes from removeDots on the url, or is empty when the url is null.
                if (background.backgroundType == null) {
                    image?.also {
                        it.opacity = 1f
                        it.url = background.renderPath
                        it.naturalHeight = background.height.toFloat()
                        it.naturalWidth = background.width.toFloat()
                        it.setTransform(ElementTransform())
                        it.resourceType = it.url?.removeDots() ?: ""
                    }
                } else {
                    // With a backgroundType, the media is handled like a color background: its
                    // opacity, image info, gradient and nine-patch are copied.
                    image?.opacity = background.opacity.toFloat()
                    background.image?.let {
                        image?.adapterImageInfo2Image(it)
                    }
                    gradient = background.gradient
                    ninePatch = background.ninePatch
                }
            }
        }
    }
}

/**
 * Builds the clip-side cover. It is always typed "image", and the local cover's path and size are
 * copied into url and natural size.
 */
private fun Cover.toCover(): com.ixsatix.painter.editor.model.clip.Cover {
    return com.ixsatix.painter.editor.model.clip.Cover().also {
        it.type = "image"
        it.url = path
        it.naturalHeight = height
        it.naturalWidth = width
    }
}

/**
 * Only TemplateCover and Local have their own type strings. Any other Cover subclass is reported
 * as "frame".
 */
private fun getCoverType(cover: Cover): String {
    return when (cover) {
        is Cover.TemplateCover -> "template"
        is Cover.Local -> "album"
        else -> "frame"// 其他
    }
}

/**
 * Copies ImageInfo into a background image, converting the natural sizes to Float. The transform
 * is handed over through setTransform.
 */
private fun LayoutBackgroundModel.Image.adapterImageInfo2Image(it: ImageInfo) {
    url = it.url
    mask = it.mask
    naturalHeight = it.naturalHeight.toFloat()
    naturalWidth = it.naturalWidth.toFloat()
    setTransform(it.transform)
    resourceType = it.resourceType
}

/**
 * The filter's source becomes the url of the new filter info, and its intensity is copied
 * unchanged.
 */
private fun Filter.toFilterInfo(): ElementNewFilter {
    return ElementNewFilter().also {
        it.url = source
        it.intensity = intensity
    }
}

/**
 * Returns null when the element has none of the three animations. Otherwise it returns a list
 * holding only the ones that are set, in the order in, on, out.
 */
private fun VisibleElement.getLayerAnimations(): ArrayList<LayerAnimation>? {
    return if (animationIn == null && animationOn == null && animationOut == null) null else ArrayList<LayerAnimation>().apply {
        animationIn?.let { add(it.toLayerAnimation(this@getLayerAnimations)) }
        animationOn?.let { add(it.toLayerAnimation(this@getLayerAnimations)) }
        animationOut?.let { add(it.toLayerAnimation(this@getLayerAnimations)) }
    }
}

/**
 * The branch is chosen by comparing this animation with the element's in, on and out animations by
 * equality, in that order. An animation equal to more than one of them is treated as the first
 * match. One that matches none is returned with LayerAnimation defaults.
 */
private fun Animation.toLayerAnimation(element: VisibleElement): LayerAnimation {
    return LayerAnimation().also {
        when (this) {
            element.animationIn -> {
                it.type = "layerAnimation"
                it.delay = 0
                // The entrance starts at delay 0, lasts animationInDuration and plays once.
                it.duration = element.animationInDuration
                it.option = element.animationIn?.getOption()
                it.animationRepeat = 1
                it.animationDuration = element.animationInDuration
            }
            element.animationOn -> {
                it.type = "layerAnimation"
                it.delay = 0
                // The emphasis animation spans the whole element duration. It repeats 3 times with
                // a 500 animation duration and 1000 between repeats.
                it.duration = element.duration
                it.option = element.animationOn?.getOption()
                it.animationRepeat = 3
                it.animationDuration = 500
                it.animationInterval = 1000
            }
            element.animationOut -> {
                it.type = "layerAnimation"
                it.duration = element.animationOutDuration
                // The exit is aligned to the element's end. For example, with duration 5000 and
                // animationOutDuration 800, the delay is 5000 - 800 = 4200.
                it.delay = element.duration - it.duration
                it.option = element.animationOut?.getOption()
                it.animationRepeat = 1
                it.animationDuration = element.animationOutDuration
            }
        }
    }
}

/**
 * Translates the stored animation type string into an AnimationType by comparing it with each
 * XElementAnimationType value. An unrecognized string gives null, so the resulting LayerAnimation
 * has no option.
 */
private fun Animation.getOption(): AnimationType? {
    return when (type) {
        XElementAnimationType.SlideIn_Left.value -> AnimationType.SLIDE_IN_LEFT
        XElementAnimationType.SlideIn_Right.value -> AnimationType.SLIDE_IN_RIGHT
        XElementAnimationType.SlideIn_Up.value -> AnimationType.SLIDE_IN_UP
        XElementAnimationType.SlideIn_Down.value -> AnimationType.SLIDE_IN_DOWN
        XElementAnimationType.FadeScaleDownIn.value -> AnimationType.FADE_SCALE_DOWN_IN
        XElementAnimationType.FadeScaleUpIn.value -> AnimationType.FADE_SCALE_UP_IN
        XElementAnimationType.FadeIn.value -> AnimationType.FADE_IN
        XElementAnimationType.PopEmphasis.value -> AnimationType.POP_EMPHASIS
        XElementAnimationType.SwingEmphasis.value -> AnimationType.SWING_EMPHASIS
        XElementAnimationType.FlickerEmphasis.value -> AnimationType.FLICKER_EMPHASIS
        XElementAnimationType.MovingEmphasis.value -> AnimationType.MOVING_EMPHASIS
        XElementAnimationType.JumpEmphasis.value -> AnimationType.JUMP_EMPHASIS
        XElementAnimationType.FadeOut.value -> AnimationType.FADE_OUT
        XElementAnimationType.ScaleDownFadeOut.value -> AnimationType.SCALE_DOWN_FADE_OUT
        XElementAnimationType.ScaleUpFadeOut.value -> AnimationType.SCALE_UP_FADE_OUT
        XElementAnimationType.SlideOut_Left.value -> AnimationType.SLIDE_OUT_LEFT
        XElementAnimationType.SlideOut_Right.value -> AnimationType.SLIDE_OUT_RIGHT
        XElementAnimationType.SlideOut_Up.value -> AnimationType.SLIDE_OUT_UP
        XElementAnimationType.SlideOut_Down.value -> AnimationType.SLIDE_OUT_DOWN
        else -> null
    }
}

/**
 * Maps the player-side transition type from getXType onto the clip Transition option. Any type
 * without a listed counterpart becomes Option.NONE.
 */
fun com.ixsatix.video.clip.edit.model.media.Transition.getOption(): Option {
    return when (getXType()) {
        XTransitionType.ZOOM_IN -> Option.ZOOMIN
        XTransitionType.ZOOM_OUT -> Option.ZOOMOUT
        XTransitionType.COLOR_BLACK -> Option.COLORBLACK
        XTransitionType.COLOR_WHITE -> Option.COLORWHITE
        XTransitionType.FADE -> Option.FADE
        XTransitionType.MUSSEL_CLOSE -> Option.MUSSELCLOSE
        XTransitionType.MUSSEL_OPEN -> Option.MUSSELOPEN
        XTransitionType.SWEEP_RIGHT -> Option.SWEEPRIGHT
        XTransitionType.SWEEP_DOWN -> Option.SWEEPDOWN
        XTransitionType.SWEEP_UP -> Option.SWEEPUP
        XTransitionType.SWEEP_LEFT -> Option.SWEEPLEFT
        XTransitionType.DIFFUSION -> Option.DIFFUSION
        else -> Option.NONE
    }
}

/**
 * Audio elements read the voice effect from their inflexion. A missing inflexion or an unlisted
 * type gives VoxType.DEFAULT.
 */
private fun BaseAudio.getVoxType(): VoxType {
    return when (inflexion?.xVoxType) {
        XElement.XVoxType.MAN -> VoxType.MAN
        XElement.XVoxType.ROBOT -> VoxType.ROBOT
        XElement.XVoxType.CANYON_ECHO -> VoxType.CANYON_ECHO
        XElement.XVoxType.FAT_NERD -> VoxType.FAT_NERD
        XElement.XVoxType.MINIONS -> VoxType.MINIONS
        XElement.XVoxType.GUANYIN -> VoxType.GUANYIN
        XElement.XVoxType.GIANT_MAN -> VoxType.GIANT_MAN
        else -> VoxType.DEFAULT
    }
}

/**
 * This mapping is the same as the BaseAudio one above and is used for video elements. Both tables
 * must be kept in step when voice types are added.
 */
private fun Inflexion.getVoxType(): VoxType {
    return when (xVoxType) {
        XElement.XVoxType.MAN -> VoxType.MAN
        XElement.XVoxType.ROBOT -> VoxType.ROBOT
        XElement.XVoxType.CANYON_ECHO -> VoxType.CANYON_ECHO
        XElement.XVoxType.FAT_NERD -> VoxType.FAT_NERD
        XElement.XVoxType.MINIONS -> VoxType.MINIONS
        XElement.XVoxType.GUANYIN -> VoxType.GUANYIN
        XElement.XVoxType.GIANT_MAN -> VoxType.GIANT_MAN
        else -> VoxType.DEFAULT
    }
}

// 按输出分辨率换算位置尺寸，变换只保留原旋转角度
private fun BaseElement.setGraphicTransform(viewport: RectF, resolutionViewport: RectF) {
    // ExportTypeChecker.applyTransform receives the element's position relative to the source
    // viewport, its size, and both viewport sizes. For example, left 150 in a viewport starting at
    // 100 is passed as 50. The transform is then replaced by a new one holding only the rotation.
    // That rotation is read from the old transform inside also, before the assignment takes
    // effect.
    ExportTypeChecker.applyTransform(this, left - viewport.left, top - viewport.top, width, height, viewport.width(), viewport.height(), resolutionViewport.width(), resolutionViewport.height())
    transform = ElementTransform().also {
        it.postRotate(this.transform.rotationDegree)
    }
}

private fun DynamicSticker.toStickElementModel(
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): StickElementModel {
    // If the JSON does not parse to a StickElementModel, the cast throws and toClipModel returns
    // null for the whole project.
    val element = ElementConvertUtils.convertString2Element(this.elementJson) as StickElementModel
    element.uuid = uuid
    element.opacity = opacity
    element.trackId = trackId
    element.layerAnimations = getLayerAnimations()
    element.setGraphicTransform(viewport, resolutionViewport)
    element.timeRange.delay = start
    element.timeRange.duration = duration
    // Dynamic stickers are the only parsed graphics here that also reset loop to 0, startTime to 0
    // and endTime to the element's duration.
    element.loop = 0
    element.startTime = 0
    element.endTime = duration
    element.isHidden = false
    return element
}

private fun Watermark.toWatermarkElementModel2(
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): WatermarkElementModel {
    // As with stickers, a parse result of another type makes the cast throw, which aborts the
    // conversion to null.
    val element = ElementConvertUtils.convertString2Element(this.elementJson) as WatermarkElementModel
    element.uuid = uuid
    element.opacity = opacity
    element.trackId = trackId
    element.layerAnimations = getLayerAnimations()
    element.setGraphicTransform(viewport, resolutionViewport)
    element.timeRange.delay = start
    element.timeRange.duration = duration
    element.isHidden = false
    return element
}

private fun Subtitle.toTextElementModel(
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): BaseElement {
    // A null parse result fails the non-null assertion, so toClipModel returns null.
    val element = ElementConvertUtils.convertString2Element(this.elementJson)!!
    element.uuid = uuid
    element.opacity = opacity
    element.trackId = trackId
    element.layerAnimations = getLayerAnimations()
    element.setGraphicTransform(viewport, resolutionViewport)
    element.timeRange.delay = start
    element.timeRange.duration = duration
    element.isHidden = false
    return element
}

private fun Sticker.toBaseElement(
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): BaseElement {
    // Sticker conversion fills the same fields as Subtitle conversion. A null parse result
    // likewise aborts the whole conversion.
    val element = ElementConvertUtils.convertString2Element(this.elementJson)!!
    element.uuid = uuid
    element.opacity = opacity
    element.trackId = trackId
    element.layerAnimations = getLayerAnimations()
    element.setGraphicTransform(viewport, resolutionViewport)
    element.timeRange.delay = start
    element.timeRange.duration = duration
    element.isHidden = false
    return element
}

/**
 * The model is parsed by toClipElement and updated in place here.
 */
private fun SubtitleAuto.toTextStickGroupElementModel(
    model: TextStickGroupElementModel,
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): TextStickGroupElementModel {
    model.uuid = uuid
    model.opacity = opacity
    model.trackId = trackId
    model.layerAnimations = getLayerAnimations()
    model.setGraphicTransform(viewport, resolutionViewport)
    model.timeRange.delay = start
    model.timeRange.duration = duration
    // The relation links this automatic subtitle to the element named by attachUUID. It records
    // the offset into it (attachStart) and the subtitle's own start, end and natural duration.
    model.relationalInfo = RelationInfo().also {
        it.relationId = attachUUID
        it.timeOffset = attachStart
        it.startTime = selfStart
        it.endTime = selfEnd
        it.naturalDuration = selfDuration
    }
    model.isHidden = false
    return model
}

/**
 * This mirrors the text-group variant above for a single TextElementModel, including the relation
 * info.
 */
private fun SubtitleAuto.toTextElementModel(
    model: TextElementModel,
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): TextElementModel {
    model.uuid = uuid
    model.opacity = opacity
    model.trackId = trackId
    model.layerAnimations = getLayerAnimations()
    model.setGraphicTransform(viewport, resolutionViewport)
    model.timeRange.delay = start
    model.timeRange.duration = duration
    model.relationalInfo = RelationInfo().also {
        it.relationId = attachUUID
        it.timeOffset = attachStart
        it.startTime = selfStart
        it.endTime = selfEnd
        it.naturalDuration = selfDuration
    }
    model.isHidden = false
    return model
}

/**
 * The timeline range comes from start and duration, and the trimmed part of the source from
 * selfStart/selfEnd within selfDuration. Transitions receive this element so toTransition can tell
 * entrance from exit.
 */
private fun MainCommonVideo.toVideoElement(
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): VideoElement {
    return VideoElement().also {
        it.uuid = uuid
        it.type = "video"
        it.timeRange.delay = start
        it.timeRange.duration = duration
        it.startTime = selfStart
        it.endTime = selfEnd
        it.naturalDuration = selfDuration
        it.opacity = opacity
        it.trackId = trackId
        it.title = title
        it.transitionIn = transitionIn?.toTransition(this)
        it.transitionOut = transitionOut?.toTransition(this)
        it.layerAnimations = getLayerAnimations()
        it.url = originalSource
        it.naturalWidth = originalSourceWidth.toFloat()
        it.naturalHeight = originalSourceHeight.toFloat()
        it.setTransformAndImageTransform(this, viewport, resolutionViewport)
        // A filter records its material id under "design_filter" and sets the filter info from its
        // source and intensity.
        filter?.let { filter ->
            it.putMaterialId(filter.materialId, "design_filter")
            it.setFilterInfo(filter.toFilterInfo())
        }
        // A shape records its material id under "Picture container" and becomes the video's mask.
        // Unlike the image converters, the type stays "video".
        shape?.let { shape ->
            it.putMaterialId(shape.materialId, "Picture container")
            it.mask = shape.source
        }
        it.speed = speed
        it.volume = volume
        it.isMuted = isMute
        it.voxType = inflexion?.getVoxType() ?: VoxType.DEFAULT
        it.isInvertPlay = isReversed
        it.fps = fps
    }
}

/**
 * A still image has no source timeline, so startTime, endTime and naturalDuration are all 0. Only
 * the timeRange places it in the project.
 */
private fun MainImageVideo.toImageBoxElementModel(
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): ImageBoxElementModel {
    return ImageBoxElementModel().also {
        it.uuid = uuid
        it.type = "image"
        it.resourceType = this.source.removeDots()
        it.timeRange.delay = start
        it.timeRange.duration = duration
        it.startTime = 0
        it.endTime = 0
        it.naturalDuration = 0
        it.opacity = opacity
        it.trackId = trackId
        it.title = title
        it.transitionIn = transitionIn?.toTransition(this)
        it.transitionOut = transitionOut?.toTransition(this)
        it.layerAnimations = getLayerAnimations()
        it.url = originalSource
        it.naturalWidth = originalSourceWidth.toFloat()
        it.naturalHeight = originalSourceHeight.toFloat()
        it.setTransformAndImageTransform(this, viewport, resolutionViewport)

        filter?.let { filter ->
            it.putMaterialId(filter.materialId, "design_filter")
            it.setFilterInfo(filter.toFilterInfo())
        }
        // A shape turns the element type from "image" into "mask", overwriting the value set
        // above.
        shape?.let { shape ->
            it.putMaterialId(shape.materialId, "Picture container")
            it.mask = shape.source
            it.type = "mask"
        }
        // Only image sources carry a stroke. Its material id goes under "stroke" and its source
        // becomes the contour.
        stroke?.let { stroke ->
            it.putMaterialId(stroke.materialId, "stroke")
            it.contour = stroke.source
        }
    }
}

/**
 * GIFs are converted like images but keep their own selfStart/selfEnd/selfDuration range. The
 * resource type is forced to "gif", and no stroke is handled.
 */
private fun MainGifVideo.toImageBoxElementModel(
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): ImageBoxElementModel {
    return ImageBoxElementModel().also {
        it.uuid = uuid
        it.type = "image"
        it.resourceType = "gif"
        it.timeRange.delay = start
        it.timeRange.duration = duration
        it.startTime = selfStart
        it.endTime = selfEnd
        it.naturalDuration = selfDuration
        it.opacity = opacity
        it.trackId = trackId
        it.title = title
        it.transitionIn = transitionIn?.toTransition(this)
        it.transitionOut = transitionOut?.toTransition(this)
        it.layerAnimations = getLayerAnimations()
        it.url = originalSource
        it.naturalWidth = originalSourceWidth.toFloat()
        it.naturalHeight = originalSourceHeight.toFloat()
        it.setTransformAndImageTransform(this, viewport, resolutionViewport)
        filter?.let { filter ->
            it.putMaterialId(filter.materialId, "design_filter")
            it.setFilterInfo(filter.toFilterInfo())
        }
        shape?.let { shape ->
            it.putMaterialId(shape.materialId, "Picture container")
            it.mask = shape.source
            it.type = "mask"
        }
    }
}

/**
 * The effect is scaled to fit inside the output viewport with its aspect ratio kept, then
 * centered. For example, a 1080x1080 source in a 720x1280 viewport gives ratios 0.667 and 1.185.
 * The smaller, 0.667, yields a 720x720 effect at left 0 and top 280.
 */
private fun Effect.toImageBoxElementModel(
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): ImageBoxElementModel {
    return ImageBoxElementModel().also {
        it.uuid = uuid
        it.type = "image"
        it.category = "effect"
        it.timeRange.delay = start
        it.timeRange.duration = duration
        it.trackId = trackId
        it.title = title
        it.url = source
        it.naturalWidth = sourceWidth.toFloat()
        it.naturalHeight = sourceHeight.toFloat()
        // The natural duration is the media duration of renderPath divided by 1000. The effect
        // plays from 0 to that value.
        it.naturalDuration = GDMediaUtil.getMediaDuration(renderPath) / 1000
        it.startTime = 0
        it.endTime = it.naturalDuration
        val effectRatio = resolutionViewport.width() / sourceWidth.toFloat()
        val effectRatio2 = resolutionViewport.height() / sourceHeight.toFloat()
        val ratio = effectRatio.coerceAtMost(effectRatio2)
        it.width = sourceWidth * ratio
        it.height = sourceHeight * ratio
        it.left = (resolutionViewport.width() - it.width) / 2
        it.top = (resolutionViewport.height() - it.height) / 2
        it.opacity = opacity
        it.setTransformAndImageTransform(this, viewport, resolutionViewport)
        it.blendMode = blendMode
        // A looping effect is written as loop 0 and a non-looping one as 1.
        it.loop = if (loop) 0 else 1
        // A source with no dot is treated as "mp4". Otherwise the resource type comes from
        // removeDots on the source.
        it.resourceType = if (source.indexOf(".") == -1) "mp4" else source.removeDots()
        it.putMaterialId(materialId, "composition_effect")
    }
}

/**
 * A placeholder spans the full layout size passed in by toClipElement and carries only timing and
 * track data.
 */
private fun MainPlaceholderVideo.toPlaceholderElement(
    trackId: String,
    width: Float,
    height: Float
): PlaceholderElement {
    return PlaceholderElement().also {
        it.uuid = uuid
        it.trackId = trackId
        it.width = width
        it.height = height
        it.type = "placeholder"
        it.timeRange.delay = start
        it.timeRange.duration = duration
    }
}

/**
 * Picture-in-picture videos are built like main-track videos, except that both transitions are
 * always cleared to null.
 */
private fun PipCommonVideo.toVideoElement(
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): VideoElement {
    return VideoElement().also {
        it.uuid = uuid
        it.type = "video"
        it.timeRange.delay = start
        it.timeRange.duration = duration
        it.startTime = selfStart
        it.endTime = selfEnd
        it.naturalDuration = selfDuration
        it.opacity = opacity
        it.trackId = trackId
        it.title = title
        it.transitionIn = null
        it.transitionOut = null
        it.layerAnimations = getLayerAnimations()
        it.url = originalSource
        it.naturalWidth = originalSourceWidth.toFloat()
        it.naturalHeight = originalSourceHeight.toFloat()
        it.setTransformAndImageTransform(this, viewport, resolutionViewport)
        filter?.let { filter ->
            it.putMaterialId(filter.materialId, "design_filter")
            it.setFilterInfo(filter.toFilterInfo())
        }
        shape?.let { shape ->
            it.putMaterialId(shape.materialId, "Picture container")
            it.mask = shape.source
        }
        it.speed = speed
        it.volume = volume
        it.isMuted = isMute
        it.voxType = inflexion?.getVoxType() ?: VoxType.DEFAULT
        it.isInvertPlay = isReversed
        it.fps = fps
    }
}

/**
 * This matches the main-track image conversion, including the shape and stroke handling, but
 * without transitions.
 */
private fun PipImageVideo.toImageBoxElementModel(
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): ImageBoxElementModel {
    return ImageBoxElementModel().also {
        it.uuid = uuid
        it.type = "image"
        it.resourceType = this.source.removeDots()
        it.timeRange.delay = start
        it.timeRange.duration = duration
        it.startTime = 0
        it.endTime = 0
        it.naturalDuration = 0
        it.opacity = opacity
        it.trackId = trackId
        it.title = title
        it.transitionIn = null
        it.transitionOut = null
        it.layerAnimations = getLayerAnimations()
        it.url = originalSource
        it.naturalWidth = originalSourceWidth.toFloat()
        it.naturalHeight = originalSourceHeight.toFloat()
        it.setTransformAndImageTransform(this, viewport, resolutionViewport)

        filter?.let { filter ->
            it.putMaterialId(filter.materialId, "design_filter")
            it.setFilterInfo(filter.toFilterInfo())
        }
        shape?.let { shape ->
            it.putMaterialId(shape.materialId, "Picture container")
            it.mask = shape.source
            it.type = "mask"
        }
        stroke?.let { stroke ->
            it.putMaterialId(stroke.materialId, "stroke")
            it.contour = stroke.source
        }
    }
}

/**
 * This matches the main-track GIF conversion, including forcing the "gif" resource type, but
 * without transitions.
 */
private fun PipGifVideo.toImageBoxElementModel(
    trackId: String,
    viewport: RectF,
    resolutionViewport: RectF
): ImageBoxElementModel {
    return ImageBoxElementModel().also {
        it.uuid = uuid
        it.type = "image"
        it.resourceType = "gif"
        it.timeRange.delay = start
        it.timeRange.duration = duration
        it.startTime = selfStart
        it.endTime = selfEnd
        it.naturalDuration = selfDuration
        it.opacity = opacity
        it.trackId = trackId
        it.title = title
        it.transitionIn = null
        it.transitionOut = null
        it.layerAnimations = getLayerAnimations()
        it.url = originalSource
        it.naturalWidth = originalSourceWidth.toFloat()
        it.naturalHeight = originalSourceHeight.toFloat()
        it.setTransformAndImageTransform(this, viewport, resolutionViewport)
        filter?.let { filter ->
            it.putMaterialId(filter.materialId, "design_filter")
            it.setFilterInfo(filter.toFilterInfo())
        }
        shape?.let {  shape ->
            it.putMaterialId(shape.materialId, "Picture container")
            it.mask = shape.source
            it.type = "mask"
        }
    }
}

/**
 * toClipElement passes the output-resolution viewport here. All fractional centers, radii and
 * widths below are scaled by that viewport's size.
 */
private fun Magnifier.toZoomElement(
    trackId: String,
    viewport: RectF
): ZoomElement {
    return ZoomElement().also {
        it.uuid = uuid
        it.timeRange.delay = start
        it.timeRange.duration = duration
        it.title = title
        it.type = "magnifier"
        it.trackId = trackId

        // updateSourceWidth is applied to the value from copy(), and the later sizes are read from
        // model rather than from this element.
        val model = copy()
        model.updateSourceWidth(viewport)
        val strokeWidth = getStrokeWidth(viewport)
        // The view rectangle is centered on the fractional view center. For example, a viewport
        // width of 720, viewCenterX 0.5 and sourceWidth 200 give left = 360 - 100 = 260.
        it.left = viewport.width() * model.viewCenterX - model.sourceWidth / 2
        it.top = viewport.height() * model.viewCenterY - model.sourceHeight / 2
        it.width = model.sourceWidth.toFloat()
        it.height = model.sourceHeight.toFloat()
        it.featherRadius =
            if (model.style.model == Magnifier.StyleModel.FEATHER) viewport.width() * model.featherRadius else 0f
        it.scaleRatio = model.rate
        val style = ZoomElement.GDAreaStyle().also { style ->
            style.lineStyle = when (model.style.model) {
                Magnifier.StyleModel.FEATHER -> ZoomElement.LineStyle.NONE
                Magnifier.StyleModel.OUTLINE -> {
                    style.color = ColorParser.toArgbString(model.color)
                    ZoomElement.LineStyle.SOLID
                }
                Magnifier.StyleModel.NONE -> ZoomElement.LineStyle.NONE
            }
            // The line width scales with viewport width only when a line is drawn. For example,
            // 720 * 0.005 gives 3.6.
            style.lineWidth = if (style.lineStyle != ZoomElement.LineStyle.NONE) {
                viewport.width() * model.lineWidth
            } else {
                0f
            }
            style.shape = ZoomElement.Shape.CIRCLE
        }
        it.zoomStyle = style
        // The zoom area is a square around the fractional center, with side (viewport width *
        // smallRadius + strokeWidth) * 2. For example, (720 * 0.1 + 4) * 2 = 152. smallRadius is
        // read from this element, not from model, and the same style object is shared with
        // zoomStyle.
        it.zoomArea = ZoomElement.GDZoomArea().apply {
            width = (viewport.width() * this@toZoomElement.smallRadius + strokeWidth) * 2
            height = width
            left = viewport.width() * model.centerX - width / 2
            top = viewport.height() * model.centerY - height / 2
            focosStyle = style
        }
    }
}

/**
 * Music is categorized as "music" or "sound" by its type, and its speed is fixed at 1. Its
 * material id is stored under "audio".
 */
private fun Music.toAudioElement(trackId: String): AudioElement {
    return AudioElement().also {
        it.type = "audio"
        it.category = if (this.type == Music.Type.TYPE_MUSIC) "music" else "sound"
        it.uuid = uuid
        it.timeRange.delay = start
        it.timeRange.duration = duration
        it.startTime = selfStart
        it.endTime = selfEnd
        it.naturalDuration = selfDuration
        it.trackId = trackId
        it.title = title
        it.url = source
        it.volume = volume
        it.isMuted = isMute
        it.voxType = getVoxType()
        it.speed = 1f

        // Beat points are written only when checkpoints exist. Checkpoints with a null type are
        // manual points, and all others are auto points; both keep only their times.
        if (checkpoints.isNotEmpty()) {
            it.rhythmicalPoint = RhythmicalPoint().apply {
                // Checkpoint types map as BEAT to BASE, RHYTHM to FAST and MELODY to DYNAMIC.
                // Anything else, including null, gives NONE.
                option = when (checkpointType) {
                    CheckpointType.BEAT -> RhythmicalPoint.Type.BASE
                    CheckpointType.RHYTHM -> RhythmicalPoint.Type.FAST
                    CheckpointType.MELODY -> RhythmicalPoint.Type.DYNAMIC
                    else -> RhythmicalPoint.Type.NONE
                }
                manualRhythmicalPoints = checkpoints.filter { checkpoint -> checkpoint.type == null }
                    .map { checkpoint -> checkpoint.time }
                autoRhythmicalPoints = checkpoints.filter { checkpoint -> checkpoint.type != null }
                    .map { checkpoint -> checkpoint.time }
            }
        }
        it.putMaterialId(materialId, "audio")
        it.resourceType = it.url?.removeDots()
    }
}

/**
 * Records differ from dubs only in the "record" category they pass to the shared converter.
 */
private fun Record.toAudioElement(trackId: String): AudioElement {
    return toAudioElement("record", trackId)
}

private fun Dub.toAudioElement(trackId: String): AudioElement {
    return toAudioElement("dub", trackId)
}

/**
 * This shared converter sets no speed, material id or beat points; those are handled only by the
 * Music converter.
 */
private fun BaseAudio.toAudioElement(category: String, trackId: String): AudioElement {
    return AudioElement().also {
        it.type = "audio"
        it.uuid = uuid
        it.timeRange.delay = start
        it.timeRange.duration = duration
        it.category = category
        it.startTime = selfStart
        it.endTime = selfEnd
        it.naturalDuration = selfDuration
        it.trackId = trackId
        it.title = title
        it.url = source
        it.volume = volume
        it.isMuted = isMute
        it.voxType = getVoxType()
        it.resourceType = it.url?.removeDots()
    }
}

/**
 * An entrance transition starts at delay 0. An exit ends with the element: duration 4000 and
 * selfDuration 500 give delay 3500. The entrance check comes first, so a transition equal to both
 * is treated as entrance. One equal to neither keeps the default delay.
 */
private fun com.ixsatix.video.clip.edit.model.media.Transition.toTransition(element: VisibleElement): Transition {
    return Transition().also {
        if (this == element.transitionIn) {
            it.delay = 0
        } else if (this == element.transitionOut) {
            it.delay = element.duration - this.selfDuration
        }
        it.duration = this.selfDuration
        it.option = getOption()
    }
}

/**
 * Returns null for element types without a converter, and for automatic subtitles whose JSON is
 * not a text model. toClipModel drops those elements. The when branches are tested in order, so
 * SubtitleAuto is matched before Subtitle.
 */
private fun Element.toClipElement(
    trackId: String,
    version: String,
    layout: PainterInfo.Layout,
    viewport: RectF,
    resolutionViewport: RectF
): BaseElement? {
    val element = when (this) {
        is MainCommonVideo -> toVideoElement(trackId, viewport, resolutionViewport)
        is MainImageVideo -> toImageBoxElementModel(trackId, viewport, resolutionViewport)
        is MainGifVideo -> toImageBoxElementModel(trackId, viewport, resolutionViewport)
        is MainPlaceholderVideo -> toPlaceholderElement(
            trackId,
            layout.width.toFloat(),
            layout.height.toFloat()
        )
        is PipCommonVideo -> toVideoElement(trackId, viewport, resolutionViewport)
        is PipImageVideo -> toImageBoxElementModel(trackId, viewport, resolutionViewport)
        is PipGifVideo -> toImageBoxElementModel(trackId, viewport, resolutionViewport)
        is Effect -> toImageBoxElementModel(trackId, viewport, resolutionViewport)
        is Magnifier -> toZoomElement(trackId, resolutionViewport)
        is SubtitleAuto -> {
            // The parsed model decides the output: a text group becomes a
            // TextStickGroupElementModel, single text becomes a TextElementModel, and anything
            // else is skipped.
            val subtitleModel = ElementConvertUtils.convertString2Element(elementJson)
            when (subtitleModel) {
                is TextStickGroupElementModel -> toTextStickGroupElementModel(
                    subtitleModel,
                    trackId,
                    viewport,
                    resolutionViewport
                )
                is TextElementModel -> toTextElementModel(
                    subtitleModel,
                    trackId,
                    viewport,
                    resolutionViewport
                )
                else -> null
            }
        }
        is Subtitle -> toTextElementModel(trackId, viewport, resolutionViewport)
        is Sticker -> toBaseElement(trackId, viewport, resolutionViewport)
        is Watermark -> toWatermarkElementModel2(trackId, viewport, resolutionViewport)
        is DynamicSticker -> toStickElementModel(trackId, viewport, resolutionViewport)
        is Music -> toAudioElement(trackId)
        is Record -> toAudioElement(trackId)
        is Dub -> toAudioElement(trackId)
        else -> null
    } ?: return null
    // The editing flags are copied only when the source is the media BaseElement type and the
    // converted element is not graphic by isGraphic.
    if (this is com.ixsatix.video.clip.edit.model.media.element.BaseElement && !element.isGraphic()) {
        element.version = version
        element.isEditable = editable
        element.resize = resize
        element.rotatable = rotatable
        element.isWatermarkEnable = watermarkEnable
        element.dragable = dragable
        element.padding = padding
        element.isLock = lock
    }
    // updateAppInfo is applied to every element that is returned, graphic or not.
    element.updateAppInfo()
    return element
}
