/*
 * Keeps the animations of a text element in that element's own animation list, where each entry's
 * stage string ("enter", "show", "leave", "custom", or anything else) sets how its timing is
 * fitted to the element. Each stage setter replaces every entry of its stage, clears the opposing
 * stages, and then refits timings. The custom stage and the three regular stages push each other
 * out, and a stage's material id, stored on the element under "textAnimation" plus the stage, is
 * cleared with it. Time-range, speed and split events reuse the same fitting helpers, in a fixed
 * order, to rescale or trim the stored timings. Elements that are not TextElementModel read as
 * having no list and ignore writes.
 */
package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.clip.animation.TextAnimation
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.edit.model.TimeRangeDirection
import com.ixsatix.video.clip.edit.model.extension.clearMaterialIds
import com.ixsatix.video.clip.edit.model.extension.getMaterialId
import com.ixsatix.video.clip.edit.model.extension.putMaterialId
import app.common.log.AppLogger as Logger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * 文字动画能力的实现，动画数据保存在文字元素上
 */
class TextAnimationCapabilityImpl(private val element: BaseElement) : TextAnimationCapability {
    companion object {
        private const val TAG = "TextAnimationCapability"
    }

    /**
     * 正常情况下，如果既不设置动画也没设置转场时，那么此值为元素出场时间
     * 如果启用动画或转场，则此值指向中间时刻
     * 如果启用自定义动画，则此值指向动画表现时间
     * 正常来说，统一动画指向的是中间时刻
     * 自定义动画则是指向动画资源定义的modeltime
     */
    override val animationDisplayTime: Long
        get() {
            // Starts from the element's start on the timeline. With any stage animation or an
            // incoming transition it moves to the midpoint: delay 1000 and duration 3000 give
            // 2500. A custom animation overrides both.
            var edge = element.timeRange.delay
            val elementDuration = element.timeRange.duration
            val endEdge = edge + elementDuration
            val hasAnimation = this.hasAnimation()
            // An element that does not implement TransitionCapable counts as having no transition.
            val hasTransition = (this as? TransitionCapable)?.transitionIn != null
            edge = if (!hasAnimation && !hasTransition) edge else (elementDuration / 2f).roundToLong() + edge
            customAnimation?.let { customAnim ->
                val animStart = element.timeRange.delay + customAnim.delay
                // A displayTime of 0 is read as 0.5, and values above 1 are capped at 1. For
                // example, element delay 1000, custom delay 200, displayTime 0 and unitDuration
                // 800 give 1000 + 200 + 400 = 1600. That is then capped at endEdge - 1 so the
                // result stays inside the element.
                val defaultModelTime = min(1f, if (customAnim.displayTime == 0f) 0.5f else customAnim.displayTime) // 默认0.5f
                val chasingTime = defaultModelTime * customAnim.unitDuration
                val animEnd = (animStart + chasingTime).roundToLong()
                edge = min(endEdge - 1, animEnd)
            }
            return edge
        }

    /**
     * 移除指定阶段的动画及其资源id
     */
    private fun removeStages(vararg stages: String) {
        // Each stage is cleared through its own property setter, which also refits timings. The
        // setters only call removeStages when given a non-null value, so these null assignments
        // cannot recurse. Unknown stage names are ignored.
        for (stage in stages) {
            when (stage) {
                "custom" -> {
                    customAnimation = null
                    customMaterialId = null
                }
                "show" -> {
                    onAnimation = null
                    showMaterialId = null
                }
                "enter" -> {
                    inAnimation = null
                    enterMaterialId = null
                }
                "leave" -> {
                    outAnimation = null
                    outMaterialId = null
                }
            }
        }
    }

    /**
     * 动画自定义是不能兼容入常规动画场合的
     * 这个函数按元素时长等比缩放自定义动画，元素过短时移除自定义动画
     */
    private fun setUpCustomAnimations() {
        Logger.debug(TAG, "[setUpCustomAnimations]")
        val customAnimation = this.customAnimation ?: return
        // Elements shorter than 100 cannot hold a custom animation, so it is dropped together with
        // its material id.
        if (element.timeRange.duration < 100) {
            removeStages("custom")
            Logger.debug(TAG, "[setUpCustomAnimations]" + " element duration too short, ignore")
            return
        }
        customAnimation.apply {
            // Inside apply, these names resolve to this class's stage properties. Any stage
            // animation still present alongside custom is reported through failIfDebug.
            if (inAnimation != null || onAnimation != null || outAnimation != null) {
                this.failIfDebug("Animation Custom is incompetent with animation In,On,Out, u have to wipe In,On,Out before using custom animation")
            }
            val appearTime = delay + duration
            Logger.debug(TAG, "[setUpCustomAnimations]" + " original animation properties : [delay=$delay unitDuration=$unitDuration duration=$duration")
            // Scales delay, unitDuration and duration by one ratio so the animation ends exactly
            // at the element's end. For example, element 2000 with delay 500 and duration 3000
            // gives ratio 2000/3500. Delay becomes 286 and duration 1714, ending at 2000.
            if (element.timeRange.duration < appearTime) {
                val ratio = element.timeRange.duration.toFloat() / appearTime
                Logger.debug(TAG, "[setUpCustomAnimations]" + " we need to shrink animation, ration=$ratio")
                delay = (delay * ratio).roundToLong()
                unitDuration = (unitDuration * ratio).roundToLong()
                duration = (duration * ratio).roundToLong()
                Logger.debug(TAG, "[setUpCustomAnimations]" + " after shrink animation properties : [delay=$delay unitDuration=$unitDuration duration=$duration")
            }
        }
    }

    private fun updateCustomAnimations(elementTimeRangeDiff: Pair<TimeRangeDirection, Long>) {
        Logger.debug(TAG, "[updateCustomAnimations]" + " timeRangeDiff=$elementTimeRangeDiff")
        // A custom animation is only adjusted while no stage animation exists. Otherwise the else
        // branch drops it.
        if (inAnimation == null && onAnimation == null && outAnimation == null) {
            when (elementTimeRangeDiff.first) {
                TimeRangeDirection.UnChanged -> Logger.debug(TAG, "[updateCustomAnimations] duration not changing, IGNORED")
                TimeRangeDirection.Right -> {
                    val deltaRight: Long = elementTimeRangeDiff.second
                    // A zero or positive right delta leaves the custom animation untouched.
                    if (deltaRight >= 0) {
                        Logger.debug(TAG, "[updateCustomAnimations] RIGHT CASE : deltaRight=$deltaRight > 0, IGNORED")
                    } else {
                        this.customAnimation?.apply {
                            // 当前动画结尾时间
                            val animationEnd = delay + duration
                            // Only the part that runs past the new element end is cut; the delay
                            // is kept. For example, delay 200, duration 1000 and new element
                            // duration 900 give offset 300 and ratio 0.7. Duration becomes 700,
                            // ending at 900. unitDuration never drops below 1.
                            if (animationEnd <= element.timeRange.duration) {
                                Logger.debug(TAG, "[updateCustomAnimations] RIGHT CASE : animationEnd=$animationEnd less than elementDuration=${element.timeRange.duration} IGNORED")
                                return@apply
                            }
                            val offset: Long = animationEnd - element.timeRange.duration
                            val ratio = (this.duration.toFloat() - offset) / this.duration
                            this.duration = (this.duration * ratio).roundToLong()
                            this.unitDuration = max((this.unitDuration * ratio).roundToLong(), 1)
                            Logger.debug(TAG, "[updateCustomAnimations] RIGHT CASE : animationEnd=$animationEnd greater than elementDuration=${element.timeRange.duration} ratio=$ratio NEED SHRINKING")
                            Logger.debug(TAG, "[updateCustomAnimations] RIGHT CASE : now animation duration=${this.duration} and unit duration=${this.unitDuration}")
                        }
                    }
                }
                TimeRangeDirection.Left -> {
                    val deltaLeft: Long = elementTimeRangeDiff.second
                    // A zero or positive left delta is added to the delay.
                    if (deltaLeft >= 0) {
                        this.customAnimation?.apply {
                            this.delay += deltaLeft
                            Logger.debug(TAG, "[updateCustomAnimations] LEFT CASE : deltaLeft=$deltaLeft > 0, MOVE DELAY delay=${this.delay}")
                        }
                    } else {
                        this.customAnimation?.apply {
                            // A negative delta no larger than the delay is absorbed by reducing
                            // the delay alone.
                            if (abs(deltaLeft) <= this.delay) {
                                this.delay += deltaLeft
                                Logger.debug(TAG, "[updateCustomAnimations] LEFT CASE : deltaLeft=$deltaLeft < 0 but less than delay, MOVE DELAY delay=${this.delay}")
                                return@apply
                            }
                            // When the cut goes past the delay, the delay becomes 0 and the excess
                            // comes off the duration. For example, delay 200, duration 1000 and
                            // deltaLeft -500 give offset 300. Duration becomes 700.
                            val oldDelay = this.delay
                            val oldDuration = this.duration
                            val offset: Long = abs(deltaLeft) - oldDelay
                            val ratio = (oldDuration.toFloat() - offset) / oldDuration
                            this.delay = 0
                            this.duration = (oldDuration * ratio).roundToLong()
                            this.unitDuration = max((this.unitDuration * ratio).roundToLong(), 1)
                            Logger.debug(TAG, "[updateCustomAnimations] LEFT CASE : deltaLeft=$deltaLeft < 0 And greater than delay, need cal ratio=$ratio")
                            Logger.debug(TAG, "[updateCustomAnimations] LEFT CASE : now animation duration=${this.duration} and unit duration=${this.unitDuration}")
                        }
                    }
                }
                else -> {}
            }
            // Runs after every direction, including UnChanged. Any custom animation left shorter
            // than 100 is removed.
            if (customAnimation?.run {
                    this.duration < 100
                } == true) {
                Logger.debug(TAG, "[updateCustomAnimations] DATA CHECK : animation too short, delete it")
                removeStages("custom")
            }
        } else {
            removeStages("custom")
            Logger.info(TAG, "[updateCustomAnimations] detect in,on,out exist, trigger fallback logic, remove CUSTOM")
        }
    }

    /**
     * 其他动画的开始时间和时长直接拉至整个素材
     */
    private fun fitOtherAnimations() {
        // Collects entries that do not equal one of the four stage getters' results. These are
        // entries with other stage strings, and the later duplicates of a stage that the getters
        // skip. Each is stretched over the whole element.
        val otherAnimations = textAnimations2?.filter {
            it != inAnimation && it != onAnimation && it != outAnimation && it != customAnimation
        } ?: emptyList()
        otherAnimations.forEach { animation ->
            animation.delay = 0
            animation.duration = element.timeRange.duration
            // unitDuration is capped so one unit never exceeds the fitted duration.
            if (animation.unitDuration > animation.duration) {
                animation.unitDuration = animation.duration
            }
        }
    }

    /**
     * Stage layout: an element of 1000 or more gives enter 500 at the start and leave 500 at the
     * end. For a shorter element, a lone enter or leave gets min(500, duration) and a pair splits
     * it in half. For example, element 800 gives enter 0–400 and leave 400–800. Show always spans
     * the whole element.
     */
    private fun fitStageAnimations() {
        inAnimation?.apply {
            delay = 0
            val maxDuration = 500L
            duration = if (element.timeRange.duration >= 1000) maxDuration else {
                if (outAnimation == null) min(maxDuration, element.timeRange.duration) else element.timeRange.duration / 2
            }
            if (unitDuration > duration) {
                unitDuration = duration
            }
        }
        onAnimation?.apply {
            delay = 0
            duration = element.timeRange.duration
            if (unitDuration > duration) {
                unitDuration = duration
            }
        }
        outAnimation?.apply {
            val maxDuration = 500L
            duration = if (element.timeRange.duration < 1000L) {
                if (inAnimation == null) min(maxDuration, element.timeRange.duration) else element.timeRange.duration / 2
            } else maxDuration
            // The leave animation is anchored so it ends exactly at the element's end.
            delay = element.timeRange.duration - duration
            if (unitDuration > duration) {
                unitDuration = duration
            }
        }
    }

    /**
     * All other properties read and write through this. For a non-text element every read is null
     * and every write is dropped.
     */
    override var textAnimations2: MutableList<TextAnimation>?
        get() {
            if (element !is TextElementModel) return null
            return element.textAnimations
        }
        set(value) {
            if (element !is TextElementModel) return
            element.textAnimations = value
        }

    override var inAnimation: TextAnimation?
        get() {
            // Returns the first "enter" entry; more than one is reported through failIfDebug.
            val animations = textAnimations2?.filter { it.stage == "enter" } ?: return null
            if (animations.size > 1) {
                animations.failIfDebug("Found more than 1 animation in!!")
            }
            return animations.firstOrNull()
        }
        set(value) {
            // Clearing the stage also clears its material id. Setting a new value leaves the id
            // for the caller to set.
            if (value == null) {
                enterMaterialId = null
            }
            // Removes every existing entry of the stage before adding, so at most one remains.
            textAnimations2?.removeAll { it.stage == "enter" }
            if (value != null) {
                // The list is created on first use. The following add goes through the getter
                // again, so it lands in the list stored on the element.
                if (textAnimations2 == null) {
                    textAnimations2 = mutableListOf()
                }
                textAnimations2?.add(value)
                // Adding a regular stage animation drops any custom animation.
                removeStages("custom")
            }
            // Enter and leave lengths depend on each other, so both are refitted after any change.
            // Other animations are refitted last.
            fitStageAnimations()
            fitOtherAnimations()
        }
    /**
     * Unlike the enter, custom and leave getters, duplicates are not reported here.
     */
    override var onAnimation: TextAnimation?
        get() = textAnimations2?.firstOrNull { it.stage == "show" }
        set(value) {
            if (value == null) {
                showMaterialId = null
            }
            textAnimations2?.removeAll { it.stage == "show" }
            if (value != null) {
                if (textAnimations2 == null) {
                    textAnimations2 = mutableListOf()
                }
                textAnimations2?.add(value)
                removeStages("custom")
            }
            fitStageAnimations()
            fitOtherAnimations()
        }
    override var customAnimation: TextAnimation?
        get() {
            val animations = textAnimations2?.filter { it.stage == "custom" } ?: return null
            if (animations.size > 1) {
                animations.failIfDebug("Found more than 1 animation custom!!")
            }
            return animations.firstOrNull()
        }
        set(value) {
            if (value == null) {
                customMaterialId = null
            }
            textAnimations2?.removeAll { it.stage == "custom" }
            if (value != null) {
                if (textAnimations2 == null) {
                    textAnimations2 = mutableListOf()
                }
                textAnimations2?.add(value)
                // A custom animation clears all three regular stages, each through its own setter.
                removeStages("enter", "show", "leave")
            }
            // Order matters here. setUpCustomAnimations scales the new custom entry into the
            // element, and fitOtherAnimations runs after it, by which time that entry is excluded
            // from the others.
            fitStageAnimations()
            setUpCustomAnimations()
            fitOtherAnimations()
        }
    override var outAnimation: TextAnimation?
        get() {
            val animations = textAnimations2?.filter { it.stage == "leave" } ?: return null
            if (animations.size > 1) {
                animations.failIfDebug("Found more than 1 animation out!!")
            }
            return animations.firstOrNull()
        }
        set(value) {
            if (value == null) {
                outMaterialId = null
            }
            textAnimations2?.removeAll { it.stage == "leave" }
            if (value != null) {
                if (textAnimations2 == null) {
                    textAnimations2 = mutableListOf()
                }
                textAnimations2?.add(value)
                removeStages("custom")
            }
            fitStageAnimations()
            fitOtherAnimations()
        }

    // 设置动画资源id
    override var enterMaterialId: Long?
        get() = element.getMaterialId("textAnimation", "enter")
        set(value) {
            // Clearing before putting means a null value leaves no id, and a non-null value
            // replaces the previous one.
            element.clearMaterialIds("textAnimation", "enter")
            if (value != null) {
                element.putMaterialId(value, "textAnimation", "enter")
            }
        }
    override var showMaterialId: Long?
        get() = element.getMaterialId("textAnimation", "show")
        set(value) {
            element.clearMaterialIds("textAnimation", "show")
            if (value != null) {
                element.putMaterialId(value, "textAnimation", "show")
            }
        }
    override var customMaterialId: Long?
        get() = element.getMaterialId("textAnimation", "custom")
        set(value) {
            element.clearMaterialIds("textAnimation", "custom")
            if (value != null) {
                element.putMaterialId(value, "textAnimation", "custom")
            }
        }
    override var outMaterialId: Long?
        get() = element.getMaterialId("textAnimation", "leave")
        set(value) {
            element.clearMaterialIds("textAnimation", "leave")
            if (value != null) {
                element.putMaterialId(value, "textAnimation", "leave")
            }
        }

    override fun hasAnimation(): Boolean {
        // Only the four stage getters count; entries with other stage strings do not make this
        // true.
        return inAnimation != null || onAnimation != null || outAnimation != null || customAnimation != null
    }

    override fun onTimeRangeChanged(elementTimeRangeDiff: Pair<TimeRangeDirection, Long>) {
        // Stage and other animations are refitted to the new duration. The custom animation is
        // shifted or trimmed using the direction and delta of the change.
        fitStageAnimations()
        updateCustomAnimations(elementTimeRangeDiff)
        fitOtherAnimations()
    }

    /**
     * 直接使用另一对象的动画列表
     */
    override fun copyAnimationsFrom(textAnimCoat: TextAnimationCapability) {
        // The list returned by the other capability is stored on this element without copying
        // here. No refit runs, and material ids are not copied.
        textAnimations2 = textAnimCoat.textAnimations2
    }

    override fun onSpeedChanged(formerDuration: Long) {
        // The log tag names differ from the method name.
        Logger.info(TAG, "[updateAnimationsWhenSpeeding] formerDuration:$formerDuration after speeding duration:${element.timeRange.duration}")
        fitStageAnimations()
        fitOtherAnimations()
        customAnimation?.apply {
            // Scales the custom animation by new/old duration. For example, former 2000 and new
            // 1000 give ratio 0.5, halving delay, duration and unitDuration. A formerDuration of 0
            // gives an infinite or NaN ratio, and roundToLong throws on NaN.
            val ratio = element.timeRange.duration.toFloat() / formerDuration
            this.duration = (this.duration * ratio).roundToLong()
            this.unitDuration = max((this.unitDuration * ratio).roundToLong(), 1)
            this.delay = (this.delay * ratio).roundToLong()
        }
    }

    /**
     * Splits the custom animation between this element and latterCoat at dividingTime, an absolute
     * timeline time. Afterwards the leave animation is removed here and the enter animation is
     * removed from the latter part.
     */
    override fun divideAnimations(latterCoat: ElementCoat, dividingTime: Long, startTime: Long, elementDuration: Long) {
        Logger.info(TAG, "[updateAnimationsWhenDividing]")
        customAnimation?.apply {
            val appearStartTime = startTime + delay
            val appearEndTime = appearStartTime + duration
            // Inclusive timeline ranges: before the custom animation starts, while it plays, and
            // after it ends until the element ends. rangeBeforeFullTime is empty when delay is 0.
            // A dividingTime outside all three changes nothing in the custom animation.
            val rangeBeforeFullTime = startTime..(appearStartTime - 1)
            val rangeFullBasicTime = appearStartTime..appearEndTime
            val rangeFullFinalTime = (appearEndTime + 1)..(startTime + elementDuration)
            // Uses displayTime as stored, without the 0-to-0.5 default applied in
            // animationDisplayTime. For example, start 1000, delay 200, unitDuration 800 and
            // displayTime 0.5 give 1600.
            val displayTimeinTimeLine = (appearStartTime + this.unitDuration * this.displayTime).roundToLong()

            Logger.info(
                TAG,
                "[updateAnimationsWhenDividing]" +
                    " basics : rangeBefore->$rangeBeforeFullTime" +
                    " || rangeAnim->$rangeFullBasicTime" +
                    " || rangeAfter->$rangeFullFinalTime" +
                    " || displayTimeinTimeLine->$displayTimeinTimeLine" +
                    " || dividingTiem->$dividingTime"
            )
            when (dividingTime) {
                in rangeBeforeFullTime -> {
                    // The whole animation moves to the latter part, with its delay shortened by
                    // the split offset. For example, start 1000, delay 200 and a split at 1100
                    // leave a delay of 100.
                    val left = this.clone()
                    customAnimation = null
                    left.delay -= (dividingTime - startTime)
                    (latterCoat as? DurationAdjustable)?.comboAnimation = left
                }
                in rangeFullBasicTime -> {
                    val left = this.clone()
                    val dividingTimeinTimeLine: Long = dividingTime - startTime - left.delay
                    // Past the display moment, this part keeps a trimmed copy ending at the split
                    // and the latter gets none. For example, with an end of 2200 and a split at
                    // 1800, offset is 400 and ratio 0.6, so duration becomes 600.
                    if (dividingTime > displayTimeinTimeLine) {
                        val offset: Long = appearEndTime - dividingTime
                        val ratio = (this.duration.toFloat() - offset) / this.duration
                        this.duration = (this.duration * ratio).roundToLong()
                        this.unitDuration = max((this.unitDuration * ratio).roundToLong(), 1)
                        (latterCoat as? DurationAdjustable)?.comboAnimation = null
                    } else {
                        // At or before the display moment, the remainder moves to the latter part
                        // starting immediately. For example, a split at 1400 gives
                        // dividingTimeinTimeLine 200 and ratio 0.8, so duration becomes 800 with
                        // delay 0.
                        customAnimation = null
                        val ratio = ((left.duration.toFloat()) - dividingTimeinTimeLine) / left.duration
                        left.duration = (left.duration * ratio).roundToLong()
                        left.unitDuration = max((left.unitDuration * ratio).roundToLong(), 1)
                        left.delay = 0
                        (latterCoat as? DurationAdjustable)?.comboAnimation = left
                    }
                }
                in rangeFullFinalTime -> {
                    (latterCoat as? DurationAdjustable)?.comboAnimation = null
                }
            }
        }
        // Goes through the setter, so the leave material id is cleared and timings are refitted.
        outAnimation = null
        (latterCoat as? DurationAdjustable)?.inAnimation = null
    }
}
