/*
 * Keeps a per-element snapshot of the current element's custom animation and text animations, so
 * they can later be cleared and put back. After startObserving, each non-null element published by
 * the parent is read into four maps keyed by its uuid: animation, animation id, text-animation
 * list and the four text-animation ids. clearAnimations and restoreAnimations both act on
 * parent.currentElement: one nulls the fields, the other writes the stored snapshot back. Both
 * then push the changed element through parent.elementEditor. The observer is registered with
 * observeForever, so stopObserving has to be called to detach it.
 */
package com.ixsatix.video.clip.edit.viewmodel

import androidx.lifecycle.Observer
import com.ixsatix.painter.core.model.clip.animation.Animation
import com.ixsatix.painter.core.model.clip.animation.TextAnimation
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

/**
 * 动画相关的 ViewModel，负责元素动画数据的缓存、恢复和清除
 */
class AnimationViewModel(private val parent: EditViewModel) {

    /**
     * 每个元素的默认动画设置
     */
    private val elementDefAnimation: HashMap<String, Animation> by lazy { HashMap() }

    /**
     * 每个元素的文本动画设置
     */
    private val elementDefTextAnimation: HashMap<String, List<TextAnimation>> by lazy { HashMap() }

    /**
     * 每个元素的四个文本动画 id
     */
    private val textAnimationIds: HashMap<String, List<Long?>> by lazy { HashMap() }

    /**
     * 每个元素的默认动画 id
     */
    private val elementDefAnimationId: HashMap<String, Long?> by lazy { HashMap() }

    /**
     * 监听当前选中的元素，并缓存其动画数据
     */
    private val currentElementObserver: Observer<ElementCoat?> by lazy {
        // A null value means nothing is selected; it is ignored, so the stored snapshots outlive
        // the deselection.
        Observer {
            if (it != null) {
                cacheElementAnimations()
            }
        }
    }

    /**
     * A snapshot is written only when the value is non-null. Clearing an element and then
     * re-selecting it therefore keeps the older snapshot rather than overwriting it with nulls,
     * and restoreAnimations can still bring it back.
     */
    private fun cacheElementAnimations() {
        val coat = parent.currentElement ?: return
        if (coat is Animatable) {
            val animation = coat.animationCustom
            if (animation != null) {
                elementDefAnimation[coat.getUuid()] = animation
                // The id is stored together with its animation so that restore writes back a
                // matching pair.
                elementDefAnimationId[coat.getUuid()] = coat.customMaterialId
            }
        }

        if (coat is DurationAdjustable) {
            val textAnimation = coat.getTextAnimations()
            if (textAnimation != null) {
                elementDefTextAnimation[coat.getUuid()] = textAnimation
                // The order first to fourth matters: restoreAnimations reads this list by index 0
                // to 3 in the same order.
                textAnimationIds[coat.getUuid()] = listOf(
                    coat.getFirstTextAnimationId(),
                    coat.getSecondTextAnimationId(),
                    coat.getThirdTextAnimationId(),
                    coat.getFourthTextAnimationId()
                )
            }
        }
    }

    /**
     * 清除元素动画数据
     */
    fun clearAnimations() {
        val coat = parent.currentElement ?: return
        if (coat is Animatable) {
            coat.animationCustom = null
            coat.customMaterialId = null
            // The editor is told about the coat only after its fields are nulled, so it picks up
            // the cleared state.
            parent.elementEditor.applyEffectUpdate(coat)
        }

        if (coat is DurationAdjustable) {
            coat.setTextAnimations(null)
            coat.setFirstTextAnimationId(null)
            coat.setSecondTextAnimationId(null)
            coat.setThirdTextAnimationId(null)
            coat.setFourthTextAnimationId(null)
            parent.elementEditor.applyTextCapability(coat)
        }
    }

    fun hasAnimations(): Boolean {
        val coat = parent.currentElement ?: return false
        // A null or empty text-animation list counts as no animation. By contrast,
        // hasCachedAnimations treats a cached empty list as present.
        val durationAdjustableHas = if (coat is DurationAdjustable) coat.getTextAnimations()?.isNotEmpty() ?: false else false
        val animatableHas = if (coat is Animatable) coat.animationCustom != null else false
        return durationAdjustableHas || animatableHas
    }

    fun hasCachedAnimations(): Boolean {
        val coat = parent.currentElement ?: return false
        // The check looks only at map entries for this uuid. Any element that was once selected
        // with a custom or text animation stays true here until the maps are replaced.
        return elementDefAnimation[coat.getUuid()] != null || elementDefTextAnimation[coat.getUuid()] != null
    }

    fun startObserving() {
        // observeForever is not tied to a lifecycle, so the observer stays attached until
        // stopObserving removes it.
        parent.currentElementObservable.observeForever(currentElementObserver)
    }

    fun stopObserving() {
        parent.currentElementObservable.removeObserver(currentElementObserver)
    }

    fun restoreAnimations() {
        val coat = parent.currentElement ?: return

        val animatableCoat = coat as? Animatable
        val durationAdjustableCoat = coat as? DurationAdjustable

        // Each lookup yields null when no snapshot exists for this uuid.
        val defAnimation = elementDefAnimation[coat.getUuid()]
        val defAnimationId = elementDefAnimationId[coat.getUuid()]
        val defTextAnimation = elementDefTextAnimation[coat.getUuid()]
        val defTextAnimationIds = textAnimationIds[coat.getUuid()]

        if (animatableCoat != null && defAnimation != null) {
            animatableCoat.animationCustom = defAnimation
            animatableCoat.customMaterialId = defAnimationId
        }

        // The ids are only ever stored together with the list, so in practice a cached list always
        // has its four ids.
        if (durationAdjustableCoat != null && defTextAnimation != null && defTextAnimationIds != null) {
            // The coat gets a fresh copy, so later edits to its list leave the cached snapshot
            // unchanged.
            durationAdjustableCoat.setTextAnimations(defTextAnimation.toMutableList())
            durationAdjustableCoat.setFirstTextAnimationId(defTextAnimationIds[0])
            durationAdjustableCoat.setSecondTextAnimationId(defTextAnimationIds[1])
            durationAdjustableCoat.setThirdTextAnimationId(defTextAnimationIds[2])
            durationAdjustableCoat.setFourthTextAnimationId(defTextAnimationIds[3])

            // Restoring text animations also clears the element's in, out and on animations and
            // their material ids.
            animatableCoat?.apply {
                animationIn = null
                animationOut = null
                animationOn = null
                enterMaterialId = null
                leaveMaterialId = null
                showMaterialId = null
            }
        }
        // The editor is updated for every capability the coat has, even when no snapshot was found
        // for it.
        if (coat is Animatable) {
            parent.elementEditor.applyEffectUpdate(coat)
        }
        if (coat is DurationAdjustable) {
            parent.elementEditor.applyTextCapability(coat)
        }
    }
}
