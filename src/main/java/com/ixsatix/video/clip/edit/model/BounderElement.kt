/*
 * Builds the handle frame that sits around a selected coat's element in the editor and turns its
 * gestures into calls on the event adapter. A rule set decides which handles genBounderConfig adds
 * and which gestures onRotate, onScale and onTranslate let through; it is picked lazily from the
 * coat, the business mode and the element count. Rotation and translation are applied to this
 * element first, and the resulting change is passed on. Scale and taps are passed on without
 * changing the element. The sync methods go the other way: they replay a change made elsewhere as
 * this element's own move, rotation or scale notification.
 */
package com.ixsatix.video.clip.edit.model

import android.view.ViewGroup
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementEventListener
import com.ixsatix.painter.core.paint.renderer.ElementRenderer
import com.ixsatix.painter.core.view.ElementView
import com.ixsatix.painter.editor.R
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfig
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.view.EditBounderView
import com.ixsatix.video.clip.edit.view.GDVideoEditView
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2 as PictureCoat
import com.ixsatix.painter.editor.element.imagebox.render.ImageBoxRenderer
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat

/**
 * elements is read only for its size, when the rules are chosen. mode and fromCoat pick the rule
 * set, and every gesture report goes to elementEventListenerAdapter.
 */
class BounderElement constructor(
    var fromCoat: ElementCoat,
    private val elements: List<ElementCoat>,
    val mode: BusinessMode,
    private val elementEventListenerAdapter: GDVideoEditView.ElementEventAdapter
) : ImageBoxElementModel() {

    companion object {
        const val TAG = "BounderElement"
        private val ICON_DELETE = R.drawable.editor_ic_handle_delete
        private val ICON_ROTATE = R.drawable.editor_ic_handle_rotation
        private val ICON_DOT = R.drawable.editor_ic_dot
        private val ICON_TRANSLATE = R.drawable.editor_ic_translate
    }

    /**
     * Returned for every padding query whatever useBounding is; it stays 0 until a caller sets it.
     */
    var elementBoxPadding: Int = 0


    override fun getElementBoxPadding(useBounding: Boolean) = elementBoxPadding

    override fun isClickAlphaPixelPassThrough() = false

    /** It takes its coat's identify, beside the coat's own element on the page: it is not that element. */
    override fun isStandIn() = true

    interface BounderElementRules {
        fun supportRotate(): Boolean
        fun supportMove(): Boolean
        fun supportRotateIcon(): Boolean
        fun supportRotateIconAdjust(): Boolean
        fun supportMoveIcon(): Boolean
        fun supportMoveIconAdjust(): Boolean
        fun supportScaleIcon(): Boolean
        fun supportScaleIconAdjust(): Boolean
        fun supportScale(): Boolean
        fun supportDeleteIcon(): Boolean
    }

    /**
     * Each option is a bit set. ICON_SWITCH_ON (1) adds a handle, ADJUST_SWITCH_ON (2) adds the
     * handle's tag to the config, and GUESTURE_SWITCH_ON (4) lets the gesture through;
     * ALL_SWITCH_ON (7) is all three. For deleteOption only the icon bit is read. The private
     * constructor limits the rule sets to the nested subclasses.
     */
    abstract class BounderElementRulesImpl private constructor(
        val scaleOption: Int,
        val rotateOption: Int,
        val moveOption: Int,
        val deleteOption: Int
    ) : BounderElementRules {
        companion object {
            const val OFF = 0 // 全不开
            const val ALL_SWITCH_ON = 7 // 全开
            const val ICON_SWITCH_ON = 1 // 只有图标开
            const val ADJUST_SWITCH_ON = 2 // 只有调整框开
            const val GUESTURE_SWITCH_ON = 4 // 只有手势开

            /**
             * Under NORMAL and SIMPLE the coat type decides the rules. Any other mode gets
             * MAGNIFIER_RULES, where only the delete icon is on.
             */
            fun mapRules(fromCoat: ElementCoat, mode: BusinessMode, elements: List<ElementCoat>): BounderElementRulesImpl {
                return when (mode) {
                    BusinessMode.NORMAL -> mapRulesUnderVideoClip(fromCoat, elements)
                    BusinessMode.SIMPLE -> mapRulesUnderVideoTemplate(fromCoat, elements)
                    else -> MAGNIFIER_RULES()
                }
            }

            /**
             * Checks run in a fixed order and the first match wins, so a frozen coat gets
             * FROZEN_ELEMENT_RULES even when it is a video or is locked. Delete is ALL_SWITCH_ON
             * only when there is more than one element. With a single element (size 1), main-track
             * and general coats get no delete handle.
             */
            private fun mapRulesUnderVideoClip(coat: ElementCoat, elements: List<ElementCoat>): BounderElementRulesImpl {
                val isMoreThanOneElement = elements.size > 1
                val deleteAble = if (isMoreThanOneElement) ALL_SWITCH_ON else OFF

                if (coat.element.isFrozen) return FROZEN_ELEMENT_RULES()

                // Only coats with CropCapability honour the lock flag here; a locked coat of any
                // other type falls through to the type checks.
                if (coat is CropCapability && coat.element.isLock) return LOCK_ELEMENT_RULES()

                val isMainTrackElement = coat is VideoCoat || coat is PictureCoat || coat is ImageCoat
                if (isMainTrackElement) return MAIN_TRACK_ELEMENT_RULES(deleteAble)

                if (coat is CurvedTextCoat) {
                    // A full-screen watermark gets every option off, delete included. Any other
                    // WatermarkCoat is treated like a general coat.
                    return if ((coat.element as? WatermarkElementModel)?.isFullscreenWaterType == true) {
                        FULL_SCREEN_WATERMARK_RULES()
                    } else {
                        GLOBAL_RULES(deleteAble)
                    }
                }

                if (coat is ZoomCoat) return MAGNIFIER_RULES()

                return GLOBAL_RULES(deleteAble)
            }

            /**
             * Uses the same order of checks as the clip mapping, but the element count is ignored
             * and delete is always on.
             */
            private fun mapRulesUnderVideoTemplate(coat: ElementCoat, elements: List<ElementCoat>): BounderElementRulesImpl {
                if (coat.element.isFrozen) return FROZEN_ELEMENT_RULES()

                if (coat is CropCapability && coat.element.isLock) return LOCK_ELEMENT_RULES()

                val isMainTrackElement = coat is VideoCoat || coat is PictureCoat || coat is ImageCoat
                if (isMainTrackElement) return MAIN_TRACK_ELEMENT_RULES(ALL_SWITCH_ON)

                if (coat is CurvedTextCoat) {
                    return if ((coat.element as? WatermarkElementModel)?.isFullscreenWaterType == true) {
                        FULL_SCREEN_WATERMARK_RULES()
                    } else {
                        GLOBAL_RULES(ALL_SWITCH_ON)
                    }
                }

                if (coat is ZoomCoat) return MAGNIFIER_RULES()

                return GLOBAL_RULES(ALL_SWITCH_ON)
            }

        }

        /**
         * Each check masks the option with one bit. For example, rotateOption 7 and 4 gives 4, so
         * rotation is allowed, while OFF (0) fails every check.
         */
        override fun supportRotate() = (rotateOption and GUESTURE_SWITCH_ON) == GUESTURE_SWITCH_ON
        override fun supportMove() = (moveOption and GUESTURE_SWITCH_ON) == GUESTURE_SWITCH_ON
        override fun supportRotateIcon() = (rotateOption and ICON_SWITCH_ON) == ICON_SWITCH_ON
        override fun supportRotateIconAdjust() = (rotateOption and ADJUST_SWITCH_ON) == ADJUST_SWITCH_ON
        override fun supportMoveIcon() = (moveOption and ICON_SWITCH_ON) == ICON_SWITCH_ON
        override fun supportMoveIconAdjust() = (moveOption and ADJUST_SWITCH_ON) == ADJUST_SWITCH_ON
        override fun supportScaleIcon() = (scaleOption and ICON_SWITCH_ON) == ICON_SWITCH_ON
        override fun supportScaleIconAdjust() = (scaleOption and ADJUST_SWITCH_ON) == ADJUST_SWITCH_ON
        override fun supportScale(): Boolean = (scaleOption and GUESTURE_SWITCH_ON) == GUESTURE_SWITCH_ON
        override fun supportDeleteIcon(): Boolean = (deleteOption and ICON_SWITCH_ON) == ICON_SWITCH_ON

        // 全开
        class GLOBAL_RULES(val delete: Int) : BounderElementRulesImpl(ALL_SWITCH_ON, ALL_SWITCH_ON, ALL_SWITCH_ON, delete)

        // 固化的元素
        class FROZEN_ELEMENT_RULES : BounderElementRulesImpl(OFF, OFF, OFF, OFF)

        // 锁定
        class LOCK_ELEMENT_RULES : BounderElementRulesImpl(OFF, OFF, OFF, ALL_SWITCH_ON)

        // 全屏水印
        class FULL_SCREEN_WATERMARK_RULES : BounderElementRulesImpl(OFF, OFF, OFF, OFF)

        // 放大镜
        class MAGNIFIER_RULES : BounderElementRulesImpl(OFF, OFF, OFF, ALL_SWITCH_ON)

        // 模板
        class TEMPLATE_ELEMENT_RULES(val scale: Int, val rotate: Int, val move: Int) : BounderElementRulesImpl(scale, rotate, move, ALL_SWITCH_ON)

        // 主轨道元素
        class MAIN_TRACK_ELEMENT_RULES(val delete: Int) : BounderElementRulesImpl(ALL_SWITCH_ON, ALL_SWITCH_ON, ALL_SWITCH_ON, delete)
    }

    /**
     * Computed on first use and then kept, so assigning a new fromCoat afterwards does not change
     * the rules.
     */
    private val rules: BounderElementRulesImpl by lazy {
        BounderElementRulesImpl.mapRules(fromCoat, mode, elements)
    }

    /**
     * Builds a new config from the rules on each call. It adds handles for rotate, scale,
     * translate and delete as their icon bits allow, and a tag list for the adjust bits, which is
     * set only when at least one tag was added.
     */
    private fun genBounderConfig(): EditStatusConfig {
        val builder = EditStatusConfig.EditStatusConfigBuilder()
        val tags = arrayListOf<String>()

        // region rotate
        if (rules.supportRotateIcon()) {
            // The rotate and translate handles take a value of 28 dp, converted to pixels with the
            // app context's density.
            builder.addHandleAt(ICON_ROTATE, 5,
                DensityUtil.dp2px(IxsatixApplication.getAppContext(), 28f).toFloat(), "rotation")
        }

        if (rules.supportRotateIconAdjust()) {
            tags.add("rotation")
        }
        // endregion

        // region scale
        if (rules.supportScaleIcon()) {
            builder.addHandle(ICON_DOT, 4, "scale")
        }

        if (rules.supportScaleIconAdjust()) {
            tags.add("scale")
        }
        // endregion

        // region translate
        if (rules.supportMoveIcon()) {
            // translate icon
            builder.addHandleAt(ICON_TRANSLATE, 3,
                DensityUtil.dp2px(IxsatixApplication.getAppContext(), 28f).toFloat(), "translate")
        }

        if (rules.supportMoveIconAdjust()) {
            tags.add("translate")
        }
        // endregion

        // region delete
        if (rules.supportDeleteIcon()) {
            // icon delete
            builder.addHandle(ICON_DELETE, 0, "delete")
        }
        // endregion

        if (tags.isNotEmpty()) builder.setTags(tags)

        return builder.build()
    }

    /**
     * Each call builds a fresh config and links the view back to this element before its layout
     * params are set.
     */
    override fun createElementView(parent: ViewGroup): ElementView<*> {
        return EditBounderView(parent.context, genBounderConfig(), elementEventListenerAdapter).apply {
            setElement(this@BounderElement)

            layoutParams = this@BounderElement.createElementViewLayoutParams()
        }
    }

    override fun createRenderer(): ElementRenderer<*> = ImageBoxRenderer<BounderElement>()

    /**
     * The adapter hears of completion only when the element is marked as gesture-operated, which
     * the sync methods also set. It is told before super runs its own completion handling.
     */
    override fun notifyOperateComplete() {
        if (isGestureOperated) {
            elementEventListenerAdapter.onOperateComplete(this, null)
        }
        super.notifyOperateComplete()
    }

    override fun onDoubleClick(x: Float, y: Float) {
        elementEventListenerAdapter.onDoubleClick(this, x, y)
    }

    /**
     * The rotation is applied to this element first, then the adapter gets the difference in
     * degrees read back from the transform. For example, 30 before and 45 after reports 15. When
     * rotation is not allowed, nothing is applied or reported.
     */
    override fun onRotate(angle: Float, finished: Boolean) {
        if (!rules.supportRotate()) {
            return
        }
        val beforeRotation = getTransform(true).rotationDegree
        super.onRotate(angle, finished)
        val afterRotation = getTransform(true).rotationDegree
        elementEventListenerAdapter.onRotate(afterRotation - beforeRotation)
    }

    /**
     * super.onScale is never called, so this element's own transform does not change here. The
     * scale and pivot go only to the adapter, and 1.0f is returned whether or not scaling is
     * allowed.
     */
    override fun onScale(scale: Float, pivotX: Float, pivotY: Float, finished: Boolean): Float {
        if (!rules.supportScale()) {
            return 1.0f
        }
        elementEventListenerAdapter.onScale(scale, pivotX, pivotY)
        return 1.0f
    }

    override fun onSingleTouch(x: Float, y: Float) {
        // 点击 不管可不可以，都需要响应
        elementEventListenerAdapter.onClick(this, x, y)
    }

    /**
     * As in onRotate, the move is applied here first and the adapter gets the change in left and
     * top. For example, left going from 100 to 112 and top from 50 to 47 reports (12, -3).
     */
    override fun onTranslate(distanceX: Float, distanceY: Float, x: Float, y: Float, pivotX: Float, pivotY: Float, finished: Boolean) {
        if (!rules.supportMove()) return

        val beforeLeft = left
        val beforeTop = top
        super.onTranslate(distanceX, distanceY, x, y, pivotX, pivotY, finished)
        val afterTop = top
        val afterLeft = left
        elementEventListenerAdapter.onMove(afterLeft - beforeLeft, afterTop - beforeTop)
    }

    override fun onUp() {
        super.onUp()
        elementEventListenerAdapter.onGestureUp(this)
    }

    /**
     * No listener can be attached here. All events leave through the adapter given to the
     * constructor, so callers must override that adapter's methods instead.
     */
    override fun setElementEventListener(listener: ElementEventListener<*>?) {
        throw RuntimeException("You CANT setup element listener in BounderElement, cause it is a FAKE Element, use proxy to override target method instead")
    }

    // ---- JUST FOR SYNC ----
    fun syncMoveInfo(pivotX: Float, pivotY: Float) {
        // Each sync method marks the element as gesture-operated first, so a later
        // notifyOperateComplete also reaches the adapter. It then sends the change out through the
        // base notification.
        markGestureOperated()
        notifyOnMove(pivotX, pivotY)
    }

    fun syncRotationInfo(rotation: Float) {
        markGestureOperated()
        notifyOnRotate(rotation)
    }

    fun syncScaleInfo(targetElement: BaseElement, scale: Float, pivotX: Float, pivotY: Float) {
        markGestureOperated()
        notifyOnScale(scale, pivotX, pivotY)
    }

}
