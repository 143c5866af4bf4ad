/*
 * Pushes the state of element coats onto render tasks held by a VideoEngine, where each task is
 * keyed by its coat's uuid. ElementEditor owns one helper per concern, all built on the same
 * engine, and routes each call by checking which capability interfaces a coat implements.
 * addElement and syncElement run a fixed sequence: reset, basic update, the per-interface groups,
 * visibility, a media-type step and finally children. updateEngineResource creates the engine task
 * for a coat by its concrete type and then calls syncElement, so the task exists before any
 * property is applied to it. The batch methods rerun one step over a list, and the stored motion
 * blur parameters are passed to every crop-capable coat during add and sync.
 */
package com.ixsatix.video.clip.edit.editor

import com.ixsatix.gdcanvasview.text.ITextElement
import com.ixsatix.gdcanvasview.text.TextJNI
import com.ixsatix.painter.core.model.MotionBlur
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.element.capability.AsyncCapability
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.ContourCapable
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.coat.element.capability.RemovableElement
import com.ixsatix.video.clip.edit.coat.element.capability.SpeedCapability
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.clip.edit.editor.capability.BaseEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.ChildEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.EditorTextCapabilityImpl
import com.ixsatix.video.clip.edit.editor.capability.EffectEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.FillEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.FilterEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.KeyframeEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.MaskEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.ShapeEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.StyleEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.SupportiveEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.TextEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.TransformEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.VisibilityEditorCapability
import com.ixsatix.video.clip.edit.editor.capability.ZoomEditorCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2 as ImageCropCoat
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.xplayer.XBoxTransform
import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.audio.AudioClip
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.EffectCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import render.MediaRenderable
import render.TextRenderable
import app.common.log.AppLogger as Logger

/**
 * Holds no element state of its own; apart from the motion blur parameters, everything it applies
 * is read from the coat passed in and written to that coat's task in the engine.
 */
class ElementEditor(private val engine: VideoEngine) {

    /**
     * Null until setMotionBlurParams is called; while null, add and sync skip the supportive step.
     * Setting it touches no existing task, so a new value only reaches coats that are added or
     * synced afterwards.
     */
    private var motionBlurParams: RenderSupportiveParams? = null

    /**
     * The field names and helper types are paired exactly as declared here, and routing goes by
     * field. For example, applyEffectUpdate uses animationCapability, an EffectEditorCapability,
     * and applyLayerUpdate uses layerCapability, a TextEditorCapability.
     */
    private val baseCapability = BaseEditorCapability(engine)
    private val shapeCapability = ShapeEditorCapability(engine)
    private val transformCapability = TransformEditorCapability(engine)
    private val animationCapability = EffectEditorCapability(engine)
    private val fillCapability = FillEditorCapability(engine)
    private val visibilityCapability = VisibilityEditorCapability(engine)
    private val styleCapability = StyleEditorCapability(engine)
    private val layerCapability = TextEditorCapability(engine)
    private val keyframeCapability = KeyframeEditorCapability(engine)
    private val maskCapability = MaskEditorCapability(engine)
    private val textCapability = EditorTextCapabilityImpl(engine)
    private val zoomCapability = ZoomEditorCapability(engine)
    private val filterCapability = FilterEditorCapability(engine)
    private val supportiveCapability = SupportiveEditorCapability(engine)
    private val childCapability = ChildEditorCapability(engine)

    //region API

    fun addElement(coat: ElementCoat) {
        // Reset and the basic update run for every coat. Each later group is gated on its own
        // interface check, so a coat implementing several interfaces gets every matching group, in
        // the order written below.
        resetElement(coat)
        applyBasicUpdate(coat)

        // The audio group runs updateBase, then updateAudio, then updateCapability on the same
        // helper, in that order.
        if (coat is AudioCapability) {
            applyBaseUpdate(coat)
            applyAudioCapabilityUpdate(coat)
            applyBaseCapabilityUpdate(coat)
        }
        if (coat is SpeedCapability) {
            applySpeedUpdate(coat)
        }
        if (coat is ContourCapable) {
            applyShapeUpdate(coat)
        }
        if (coat is ElementCapability) {
            applyAnimationUpdate(coat)
        }
        if (coat is Animatable) {
            applyEffectUpdate(coat)
        }
        // Layer placement runs before layer order, both on the same helper.
        if (coat is TransitionCapable) {
            applyLayerUpdate(coat)
            applyLayerOrderUpdate(coat)
        }
        if (coat is FillableCapability) {
            applyFillUpdate(coat)
        }
        // Within this group, calculateKeyframe runs after the style transform and the plain
        // transform and before the two keyframe updates; updateStyle comes last of the four
        // keyframe-helper calls.
        if (coat is CropCapability) {
            applyStyleTransform(coat)
            applyTransformUpdate(coat)
            applyKeyframeCalculate(coat)
            applyStyleKeyframesUpdate(coat)
            applyKeyframeUpdate(coat)
            applyStyleUpdate(coat)
            // Supportive parameters apply only when global params were set; a null motionBlur
            // inside non-null params is still forwarded.
            motionBlurParams?.let { params ->
                applySupportiveUpdate(coat, params)
            }
        }
        if (coat is ZoomCoat) {
            applyZoomUpdate(coat)
        }
        // Runs after the transform and keyframe groups. applyVisibilityUpdate resets again before
        // updating, so reset runs twice on this path.
        applyVisibilityUpdate(coat)

        // A coat matching both checks only gets the video step, because the image step sits in the
        // else branch.
        if (coat is AudioClip || coat is AudioCoat) {
            applyVideoCapability(coat)
        } else if (coat is AnimatedImageTypes) {
            applyImageCapability(coat)
        }
        // Children are updated last, after the parent's own task has received all its properties.
        applyChildUpdate(coat)
    }

    /**
     * 刷新渲染表现属性。
     */
    fun syncElement(coat: ElementCoat) {
        // Differs from addElement in four extra steps: filters for RemovableElement, text
        // rendering, text animations for DurationAdjustable and masks for AsyncCapability. Fill
        // also runs here before the layer steps, whereas addElement runs it after them.
        resetElement(coat)
        applyBasicUpdate(coat)

        if (coat is AudioCapability) {
            applyBaseUpdate(coat)
            applyAudioCapabilityUpdate(coat)
            applyBaseCapabilityUpdate(coat)
        }
        if (coat is SpeedCapability) {
            applySpeedUpdate(coat)
        }
        if (coat is ContourCapable) {
            applyShapeUpdate(coat)
        }
        if (coat is ElementCapability) {
            applyAnimationUpdate(coat)
        }
        if (coat is Animatable) {
            applyEffectUpdate(coat)
        }
        if (coat is FillableCapability) {
            applyFillUpdate(coat)
        }
        if (coat is TransitionCapable) {
            applyLayerUpdate(coat)
            applyLayerOrderUpdate(coat)
        }
        if (coat is RemovableElement) {
            applyFilterUpdate(coat)
        }
        // Only text drawn natively needs this step; bitmap-rendered text is already shown through
        // the image task that updateEngineResource created from its bitmap.
        if (coat is TextCoat2 && !coat.isBitmapRendered()) {
            applyTextRender(coat)
        }
        if (coat is DurationAdjustable) {
            applyTextCapability(coat)
        }
        if (coat is AsyncCapability) {
            applyMask(coat)
        }
        if (coat is CropCapability) {
            applyStyleTransform(coat)
            applyTransformUpdate(coat)
            applyKeyframeCalculate(coat)
            applyStyleKeyframesUpdate(coat)
            applyKeyframeUpdate(coat)
            applyStyleUpdate(coat)
            motionBlurParams?.let { params ->
                applySupportiveUpdate(coat, params)
            }
        }
        if (coat is ZoomCoat) {
            applyZoomUpdate(coat)
        }
        applyVisibilityUpdate(coat)

        if (coat is AudioClip || coat is AudioCoat) {
            applyVideoCapability(coat)
        } else if (coat is AnimatedImageTypes) {
            applyImageCapability(coat)
        }
        applyChildUpdate(coat)
    }

    /**
     * A light path that reapplies only the time slot and visibility, leaving transforms,
     * keyframes, styles and effects on the task untouched.
     */
    fun refreshElement(element: ElementCoat) {
        resetElement(element)
        applyVisibilityUpdate(element)
    }

    fun refreshElements(elements: List<ElementCoat>) {
        elements.forEach { refreshElement(it) }
    }

    fun updateEngineResource(coat: ElementCoat) {
        // A when block takes the first branch whose type check matches, so branch order decides
        // which task kind a coat gets. The else branch returns before syncElement, so coats of
        // other types get neither a task nor a sync.
        when (coat) {
            is ImageCoat -> engine.createVideoClipTask(coat.uuid, coat.path)
            is ImageCoat -> engine.createVideoClipTask(coat.uuid, coat.path)
            is VideoCoat -> engine.createVideoClipTask(coat.uuid, coat.path)
            is ImageCoat2 -> engine.createVideoClipTask(coat.uuid, coat.path)
            is ImageCropCoat -> engine.createVideoClipTask(coat.uuid, coat.path)
            is MediaCoat -> engine.createVideoClipTask(coat.uuid, coat.path)
            is MusicCoat -> engine.createVideoTask(coat.uuid, coat.path)
            is AudioCoat -> engine.createVideoTask(coat.uuid, coat.path)
            is AudioCoat -> engine.createVideoTask(coat.uuid, coat.path)
            is DynamicStickCoat -> engine.createVideoClipTask(coat.uuid, coat.path)
            is TextCoat2 -> {
                // Bitmap mode builds an image task from the coat's bitmap; otherwise a track task
                // is built from a native text object. The `as` cast throws ClassCastException if
                // the element is not an ITextElement.
                if (coat.isBitmapRendered()) {
                    engine.createImageTask(coat.uuid, coat.getBitmap())
                } else {
                    engine.createTrackTask(coat.uuid, TextJNI.createText(coat.element as ITextElement))
                }
            }
            is TextCoat -> engine.createImageTask(coat.uuid, coat.getBitmap())
            is StaticCoat -> engine.createImageTask(coat.uuid, coat.getBitmap())
            is WatermarkCoat -> engine.createImageTask(coat.uuid, coat.getBitmap())
            is BackgroundLikeCoat -> engine.createVideoClipTask(coat.uuid, coat.path)
            is ZoomCoat -> engine.createTextTask(coat.uuid)
            is EffectCoat -> engine.createEmptyTask(coat.uuid)
            else -> return
        }
        // Sync runs only after a task was created, so every step below finds the coat's task in
        // the engine.
        syncElement(coat)
    }

    /**
     * Processes coats in list order, and each one is created and fully synced before the next.
     */
    fun updateEngineResources(elements: List<ElementCoat>) {
        elements.forEach { updateEngineResource(it) }
    }

    fun removeElement(element: ElementCoat) {
        // Removal goes by uuid only; the coat object itself is not changed.
        removeElementByUuid(element.uuid)
    }

    fun removeElementByUuid(uuid: String) {
        // Removal is left entirely to engine.removeTask; no helper is involved.
        engine.removeTask(uuid)
    }

    /**
     * 替换元素
     */
    fun replaceElement(oldCoat: ElementCoat, newCoat: ElementCoat) {
        // The old task is removed before the new one is created. If both coats share a uuid, this
        // order keeps the new task from being removed straight after creation.
        removeElement(oldCoat)
        updateEngineResource(newCoat)
    }

    fun setMotionBlurParams(params: RenderSupportiveParams?) {
        // Only stores and logs the value; call syncElement or addElement afterwards to apply it to
        // existing coats.
        Logger.debug("MotionBlur-ElementEditor", "update motion blur global param -> ${params?.motionBlur}")
        this.motionBlurParams = params
    }

    /** [coat]'s task shows through [matte]'s task: the cropped coat before it on the layout. */
    fun setTrackMatte(coat: ElementCoat, matte: ElementCoat) {
        // If the coat has no task, nothing is set; if the matte has no task, trackMatte is set to
        // null, which clears any earlier matte.
        engine.tasks[coat.uuid]?.trackMatte = engine.tasks[matte.uuid]
    }

    fun setCanvasSize(width: Float, height: Float) {
        // Forwards the canvas size straight to the engine's view size.
        engine.setViewSize(width, height)
    }

    //endregion

    /**
     * 文字元素需要额外处理的异步任务
     */
    suspend fun updateTextRender(coat: TextCoat2): Boolean {
        // The task's class must match the coat's current render mode; a missing task also counts
        // as a mismatch, because null fails any `is` check. It returns true only when the task was
        // dropped and rebuilt, and false when the existing task already matched.
        if (coat.isBitmapRendered()) {
            val element = engine.tasks[coat.uuid]
            if (element !is TextRenderable) {
                engine.removeTask(coat.uuid)
                // The bitmap is prepared before recreation because the bitmap branch of
                // updateEngineResource reads getBitmap.
                coat.prepareBitmap()
                updateEngineResource(coat)
                return true
            }
        } else {
            val element = engine.tasks[coat.uuid]
            if (element !is MediaRenderable) {
                engine.removeTask(coat.uuid)
                // No bitmap is prepared here, because the native branch builds its task from the
                // text element rather than a bitmap.
                updateEngineResource(coat)
                return true
            }
        }
        return false
    }

    //region Engine Setter

    fun <T> applyStyleUpdate(coat: T) where T : ElementCoat, T : CropCapability {
        // Style goes to the keyframe helper, not to styleCapability, which handles only speed.
        keyframeCapability.updateStyle(coat)
    }

    fun <T> applyFillUpdate(coat: T) where T : ElementCoat, T : FillableCapability {
        fillCapability.updateFill(coat)
    }

    fun <T> applySpeedUpdate(coat: T) where T : ElementCoat, T : SpeedCapability {
        styleCapability.updateSpeed(coat)
    }

    fun <T> applyLayerUpdate(coat: T) where T : ElementCoat, T : TransitionCapable {
        layerCapability.updateLayer(coat)
    }

    fun <T> applyLayerOrderUpdate(coat: T) where T : ElementCoat, T : TransitionCapable {
        layerCapability.updateLayerOrder(coat)
    }

    /** The coat's time slot and its visibility, put on its task. */
    fun applyVisibilityUpdate(coat: ElementCoat) {
        // Reset first, then the visibility update, both on the visibility helper.
        visibilityCapability.reset(coat)
        visibilityCapability.updateVisibility(coat)
    }

    fun applyBasicUpdate(coat: ElementCoat) {
        // Runs before any capability-specific step in both add and sync.
        visibilityCapability.updateBasic(coat)
    }

    fun <T> applyShapeUpdate(coat: T) where T : ElementCoat, T : ContourCapable {
        shapeCapability.updateShape(coat)
    }

    fun <T> applyTransformUpdate(coat: T) where T : ElementCoat, T : CropCapability {
        keyframeCapability.updateTransform(coat)
    }

    /**
     * Reads the transform from the keyframe helper at the given time without writing anything to
     * the task; the result may be null.
     */
    fun <T> getTransform(coat: T, time: Long): XBoxTransform? where T : ElementCoat, T : CropCapability {
        return keyframeCapability.getTransform(coat, time)
    }

    /**
     * Copies transform state onto coat from source; source may be null, and what that does is left
     * to the keyframe helper.
     */
    fun <T> applyTransformFrom(coat: T, source: T?) where T : ElementCoat, T : CropCapability {
        keyframeCapability.updateTransformFrom(coat, source)
    }

    fun <T> applyAnimationUpdate(coat: T) where T : ElementCoat, T : ElementCapability {
        transformCapability.updateAnimation(coat)
    }

    /**
     * Counterpart to applyAnimationUpdate on the same helper, for removing an animation from the
     * task.
     */
    fun <T> applyAnimationRemovedUpdate(coat: T) where T : ElementCoat, T : ElementCapability {
        transformCapability.removeAnimation(coat)
    }

    fun <T> applyEffectUpdate(coat: T) where T : ElementCoat, T : Animatable {
        animationCapability.updateEffect(coat)
    }

    fun <T> applyAudioCapabilityUpdate(coat: T) where T : ElementCoat, T : AudioCapability {
        baseCapability.updateAudio(coat)
    }

    fun <T> applyBaseUpdate(coat: T) where T : ElementCoat, T : AudioCapability {
        baseCapability.updateBase(coat)
    }

    fun <T> applyBaseCapabilityUpdate(coat: T) where T : ElementCoat, T : AudioCapability {
        baseCapability.updateCapability(coat)
    }

    fun <T> applyStyleKeyframesUpdate(coat: T) where T : ElementCoat, T : CropCapability {
        keyframeCapability.updateStyleKeyframes(coat)
    }

    fun <T> applyKeyframeUpdate(coat: T) where T : ElementCoat, T : CropCapability {
        keyframeCapability.updateKeyframe(coat)
    }

    fun <T> applyKeyframeCalculate(coat: T) where T : ElementCoat, T : CropCapability {
        keyframeCapability.calculateKeyframe(coat)
    }

    fun <T> applyStyleTransform(coat: T) where T : ElementCoat, T : CropCapability {
        keyframeCapability.updateStyleTransform(coat)
    }

    fun <T> applySupportiveUpdate(coat: T, supportiveParams: RenderSupportiveParams) where T : ElementCoat, T : CropCapability {
        supportiveCapability.updateSupportive(coat, supportiveParams)
    }

    fun <T> applyTextRender(coat: T) where T : ElementCoat, T : TextCoat2 {
        // Called by syncElement only for text that is not bitmap-rendered.
        textCapability.applyTextElement(coat)
    }

    fun <T> applyTextCapability(coat: T) where T : ElementCoat, T : DurationAdjustable {
        textCapability.applyTextAnimations(coat)
    }

    fun <T> applyMask(coat: T) where T : ElementCoat, T : AsyncCapability {
        maskCapability.updateMask(coat)
    }

    fun applyChildUpdate(child: ElementCoat) {
        // Called for every coat at the end of add and sync, whatever interfaces it implements.
        childCapability.updateChild(child)
    }

    fun <T> applyFilterUpdate(coat: T) where T : ElementCoat, T : RemovableElement {
        filterCapability.updateFilter(coat)
    }

    fun applyZoomUpdate(zoomCoat: ZoomCoat) {
        zoomCapability.updateZoom(zoomCoat)
    }

    fun applyImageCapability(coat: ElementCoat) {
        // Chosen by addElement and syncElement only for AnimatedImageTypes that are not also audio
        // types.
        visibilityCapability.updateImage(coat)
    }

    fun applyVideoCapability(coat: ElementCoat) {
        visibilityCapability.updateVideo(coat)
    }

    fun resetElement(coat: ElementCoat) {
        // Also the first step of addElement, syncElement and refreshElement.
        visibilityCapability.reset(coat)
    }

    // endregion

    // region capability elements
    fun applyCapabilityElements(elements: List<ElementCoat>) {
        // Each batch method reruns a single step for the coats that implement its interface and
        // silently skips the rest; none of them resets or creates tasks, so the coats need
        // existing tasks.
        elements.forEach {
            if (it is AudioCapability) {
                applyAudioCapabilityUpdate(it)
            }
        }
    }

    fun applyStyleElements(elements: List<ElementCoat>) {
        elements.forEach {
            if (it is CropCapability) {
                applyStyleTransform(it)
            }
        }
    }

    fun applyLayerElements(elements: List<ElementCoat>) {
        elements.forEach {
            // applyLayerElements runs the effect step for Animatable coats.
            if (it is Animatable) {
                applyEffectUpdate(it)
            }
        }
    }

    fun applyShapeElements(elements: List<ElementCoat>) {
        elements.forEach { if (it is ContourCapable) applyShapeUpdate(it) }
    }

    fun applyZoomElements(elements: List<ElementCoat>) {
        elements.filterIsInstance<ZoomCoat>().forEach { applyZoomUpdate(it) }
    }

    fun applyTransformElements(elements: List<ElementCoat>) {
        elements.forEach { transformCoat ->
            if (transformCoat is CropCapability) {
                applyTransformUpdate(transformCoat)
            }
        }
    }

    fun applyKeyframesElements(elements: List<ElementCoat>) {
        // The filter yields CropCapability values; the ElementCoat check smart-casts each one so
        // it satisfies both bounds of applyKeyframeUpdate.
        elements.filterIsInstance<CropCapability>().forEach { styleCoat ->
            if (styleCoat is ElementCoat) {
                applyKeyframeUpdate(styleCoat)
            }
        }
    }

    fun applyFillElements(elements: List<ElementCoat>) {
        // applyFillElements runs the layer and layer-order steps for TransitionCapable coats.
        elements.forEach { coat ->
            if (coat is TransitionCapable) {
                applyLayerUpdate(coat)
                applyLayerOrderUpdate(coat)
            }
        }
    }

    fun applyAnimationElements(elements: List<ElementCoat>) {
        elements.forEach { coat ->
            if (coat is ElementCapability) {
                applyAnimationUpdate(coat)
            }
        }
    }

    fun applyEffectElements(elements: List<ElementCoat>) {
        // applyEffectElements runs the filter step for RemovableElement coats.
        elements.forEach { coat ->
            if (coat is RemovableElement) {
                applyFilterUpdate(coat)
            }
        }
    }

    // endregion

    class RenderSupportiveParams(
        val motionBlur: MotionBlur?
    ) {

        /**
         * The printed label motionBlurGlobalInfo names the motionBlur field.
         */
        override fun toString(): String {
            return "RenderSupportiveParams(motionBlurGlobalInfo=$motionBlur)"
        }

        /**
         * Two params are equal when their motionBlur values are equal by that class's equals; two
         * null blurs are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RenderSupportiveParams) return false
            if (motionBlur != other.motionBlur) return false
            return true
        }

        override fun hashCode(): Int {
            // Returns 0 for a null blur, so hashCode stays consistent with equals, which also
            // treats two nulls as equal.
            return motionBlur?.hashCode() ?: 0
        }

    }
}
