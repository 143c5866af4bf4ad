/*
 * Manages the animation picker for the editor's current element. Each tab's config type ("enter",
 * "leave" or "show") selects one slot on the element: animationIn/enterMaterialId,
 * animationOut/leaveMaterialId or animationOn/showMaterialId. Every change is pushed through
 * editor.applyEffectUpdate, and the watermark rights check then runs. A separate custom slot
 * (animationCustom/customMaterialId) is filled by the debug path and is used as the fallback when
 * a tab's own slot is empty. Selection state comes from matching stored material ids against the
 * first loaded CMS entity list, and previews pause the player before replaying the animation's
 * time window.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import androidx.lifecycle.viewModelScope
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.painter.core.model.clip.animation.Animation
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.DebugConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.base.BaseVideoCMSViewModel
import com.ixsatix.painter.editor.util.MathUtils
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 动画列表
 */
class EditAnimationContentListViewModel(
    parent: EditViewModel,
    private val editor: ElementEditor,
) : BaseVideoCMSViewModel(parent, "layer_animation") {

    /**
     * Read once at construction, so later changes to parent.currentElement are not seen. When it
     * is not Animatable, every method returns early with None or null.
     */
    private val element: ElementCoat? = parent.currentElement

    private fun applyAnimationIn(animation: Animation?, start: Long?) {
        val element = element
        if (element !is Animatable) return
        // If the animation equals the one already set, the update and the rights check are
        // skipped, so applying null to an empty slot does nothing.
        if (animation == element.animationIn) return

        element.animationIn = animation
        element.enterMaterialId = start
        editor.applyEffectUpdate(element)
        // Only a real selection clears the shared animation panel; a reset to null leaves it as it
        // is.
        if (animation != null) {
            getEditViewModel().animationViewModel.clearAnimations()
        }

        getEditViewModel().checkRightsViewModel.launchCheckIsShowMark()
    }

    private fun applyAnimationOn(animation: Animation?, start: Long?) {
        val element = element
        if (element !is Animatable) return

        if (animation != null) {
            getEditViewModel().animationViewModel.clearAnimations()
        }

        // With the debug flag on, only a timed copy goes into the custom slot. animationOn and
        // showMaterialId stay unchanged, and the rights check is skipped.
        if (DebugConfig.enableCustomAnimation && animation != null) {
            val customAnimation = animation.clone()
            customAnimation.run {
                delay = DebugConfig.customAnimationDelay
                duration = DebugConfig.customAnimationDuration
                unitDuration = DebugConfig.customAnimationUnitDuration
                stage = "custom"
                displayTime = DebugConfig.customAnimationDisplayTime
                // Example: a duration of 1000 and a unitDuration of 300 give 3.33, which rounds to
                // 3 repeats.
                repeatCount = MathUtils.round(1f * duration / unitDuration)
            }
            element.animationCustom = customAnimation
            editor.applyEffectUpdate(element)
        } else {
            // The equality shortcut applies only here, so the debug branch updates the element
            // every time.
            if (animation == element.animationOn) return

            element.animationOn = animation
            element.showMaterialId = start
            editor.applyEffectUpdate(element)

            getEditViewModel().checkRightsViewModel.launchCheckIsShowMark()
        }
    }

    private fun applyAnimationOut(animation: Animation?, start: Long?) {
        val element = element
        if (element !is Animatable) return
        if (animation == element.animationOut) return

        element.animationOut = animation
        element.leaveMaterialId = start
        if (animation != null) {
            getEditViewModel().animationViewModel.clearAnimations()
        }
        editor.applyEffectUpdate(element)

        getEditViewModel().checkRightsViewModel.launchCheckIsShowMark()
    }

    /**
     * Resets only the custom slot. The in, on and out slots are kept.
     */
    private fun clearAnimations() {
        val element = element
        if (element !is Animatable) return
        element.animationCustom = null
        element.customMaterialId = null
        editor.applyEffectUpdate(element)
    }

    /**
     * First empties the tab's own slot. If all three slots are then empty, the panel state is
     * restored; otherwise only the custom slot is dropped.
     */
    fun updateAnimationForTab(tab: CmsTab) {
        when (tab.config.type) {
            "leave" -> applyAnimationOut(null, null)
            "enter" -> applyAnimationIn(null, null)
            "show" -> applyAnimationOn(null, null)
        }

        val element = element
        if (element !is Animatable) return
        if (element.animationIn == null && element.animationOut == null && element.animationOn == null) {
            // 动画数据被清空后，重置动画面板状态
            getEditViewModel().animationViewModel.restoreAnimations()
        } else {
            clearAnimations()
        }
    }

    fun getEntity(index: Int): CmsEntity? = entities?.getOrNull(index)

    val entities: List<CmsEntity>?
        get() = getLoadState().entities.firstOrNull()

    /**
     * A non-empty list counts one more item than it holds. For example, 5 entities give 6, and
     * getEntity returns null for index 5. A null or empty list gives 0.
     */
    val entityCount: Int
        get() = run {
            val entities = entities
            if (entities.isNullOrEmpty()) 0
            else entities.size + 1
        }

    /**
     * 获取动画选择状态
     */
    fun getSelectionState(tab: CmsTab): SelectionResult {
        val element = element
        if (element !is Animatable) return SelectionResult.None()

        val configType = tab.config.type
        var animationPair: Pair<Long?, Animation?>? = when (configType) {
            "leave" -> Pair(element.leaveMaterialId, element.animationOut)
            "enter" -> Pair(element.enterMaterialId, element.animationIn)
            "show" -> Pair(element.showMaterialId, element.animationOn)
            else -> null
        }

        // An empty tab slot, or an unknown tab type, switches to the custom pair. In that case the
        // first branch below cannot match, so the result is None if the custom animation is null
        // and Fallback otherwise.
        var isDefault = animationPair?.second == null
        if (isDefault) {
            animationPair = Pair(element.customMaterialId, element.animationCustom)
        }
        // An animation with no material id also ends in Fallback, because its second value is
        // non-null.
        return if (animationPair?.first != null && !isDefault) {
            val id = animationPair.first
            val entity = entities?.find { it.id == id }
            if (entity == null) {
                if (!EnvironmentManager.getInstance().isRelease()) {
                    // 非正式环境下直接崩溃以暴露异常，否则重置为默认动画
                    throw RuntimeException("[getSelectAnimation] current stored animation not match online datasource $entityCount")
                }
                // In release builds a stale id is repaired here by writing null into the tab's
                // slot, so this query can change the element.
                updateAnimationForTab(tab)
                SelectionResult.None()
            } else {
                // The entity was found in this same list, so indexOf gives its position.
                SelectionResult.Index(entities!!.indexOf(entity))
            }
        } else if (animationPair?.second == null) {
            SelectionResult.None()
        } else {
            SelectionResult.Fallback()
        }
    }

    /**
     * Returns -1 both when the entities are not loaded and when no id matches.
     */
    fun indexOfEntity(cmsEntity: CmsEntity): Int = entities?.indexOfFirst { it.id == cmsEntity.id } ?: -1

    /**
     * 获取动画的 ID
     */
    fun getTabIds(tab: CmsTab): List<Long>? {
        val element = element
        if (element !is Animatable) return null

        // Wraps the tab's single material id in a list. It is null for an unknown type or when no
        // id is stored.
        return when (tab.config.type) {
            "enter" -> element.enterMaterialId
            "leave" -> element.leaveMaterialId
            "show" -> element.showMaterialId
            else -> null
        }?.let { listOf(it) }
    }

    val isPlaying: Boolean
        get() = getEditViewModel().playerViewModel.isPlaying

    /**
     * 预览对应的动画
     */
    fun previewAnimation(tab: CmsTab) {
        val element = element
        if (element !is Animatable) return

        val playerViewModel = getEditViewModel().playerViewModel
        // 暂停渲染，等待 400ms 之后再播放
        playerViewModel.pause()
        // The tab's own animation is used first, then the custom one.
        val animation = when (tab.config.type) {
            "leave" -> element.animationOut ?: element.animationCustom
            "enter" -> element.animationIn ?: element.animationCustom
            "show" -> element.animationOn ?: element.animationCustom
            else -> null
        }

        val currentElement = this.element
        if (animation != null && currentElement != null) {

            // Example: an element start of 2000, a delay of 300 and a duration of 500 play the
            // range from 2300 to 2800.
            val from = currentElement.start + animation.delay
            val end = from + animation.duration

            // The launch is tied to viewModelScope, so a pending preview is cancelled once the
            // view model is cleared.
            viewModelScope.launch {
                delay(400)
                // 最后进行播放
                getEditViewModel().playerViewModel.start(null, end, from)
            }
        }
    }

    /**
     * 播放中时暂停播放
     * fromStart 为 true 时定位到当前元素的起点
     */
    fun seekToAnimation(fromStart: Boolean = false) {
        val playerViewModel = getEditViewModel().playerViewModel
        if (playerViewModel.isPlaying) {
            val element = element
            // Pauses only while playing. It seeks to the element's start only when fromStart is
            // set and an element exists; otherwise it passes null.
            playerViewModel.pause(if (fromStart && element != null) element.start else null)
        }
    }

    /**
     * 应用对应的动画
     */
    fun applyAnimation(tab: CmsTab, animation: Animation?, start: Long) {
        // Unknown tab types are ignored. Unlike the resets in updateAnimationForTab, a material id
        // is always passed here.
        return when (tab.config.type) {
            "leave" -> applyAnimationOut(animation, start)
            "enter" -> applyAnimationIn(animation, start)
            "show" -> applyAnimationOn(animation, start)
            else -> return
        }
    }

    /**
     * 动画选择状态
     */
    sealed class SelectionResult(val value: Int) {
        /**
         * 未选中某个动画
         */
        class None : SelectionResult(-1)

        /**
         * 存在动画，但无法对应到列表中的索引
         */
        class Fallback : SelectionResult(Int.MIN_VALUE)

        /**
         * 当前选中的动画在列表中的索引
         */
        class Index(index: Int) : SelectionResult(index)

        /**
         * Equality compares only value, so two None objects are equal, and so are Index(-1) and
         * None. hashCode uses the same value to match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectionResult) return false
            return this.value == other.value
        }

        override fun hashCode(): Int = this.value
    }
}
