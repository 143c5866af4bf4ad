/*
 * Keeps one element's animation list sorted into the stages "enter", "show", "leave" and "custom",
 * plus any other animations, and stores a material id for each stage on the element. A custom
 * animation cannot coexist with enter, show or leave: setting either side clears the other through
 * the stage setters. After each change, timings are normalized. Enter and leave get at most 500 ms
 * at the element's edges, show and other animations span the whole element, and custom is shrunk
 * to fit. Trimming, speed changes and splitting the element then refit or hand the custom
 * animation to the latter piece.
 */
package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.clip.animation.Animation
import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.edit.model.TimeRangeDirection
import com.ixsatix.video.clip.edit.model.extension.clearMaterialIds
import com.ixsatix.video.clip.edit.model.extension.getMaterialId
import com.ixsatix.video.clip.edit.model.extension.putMaterialId
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import app.common.log.AppLogger as Logger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * Holds no animation state of its own: every getter re-reads element.animations, so changes made
 * straight to the element's list show up here at once.
 */
class LayerAnimationCapabilityImpl(private val element: BaseElement) : Animatable {

    /**
     * Nulls each named stage through its property setter, which also clears that stage's material
     * id and re-runs normalization; unknown names are ignored. This cannot loop: a null set never
     * calls back into clearStages.
     */
    private fun clearStages(vararg stages: String) {
        for (stage in stages) {
            when (stage) {
                "enter" -> {
                    animationIn = null
                    enterMaterialId = null
                }
                "show" -> {
                    animationOn = null
                    showMaterialId = null
                }
                "leave" -> {
                    animationOut = null
                    leaveMaterialId = null
                }
                "custom" -> {
                    animationCustom = null
                    customMaterialId = null
                }
            }
        }
    }

    /**
     * The order matters: enter, show and leave are fitted first, then custom (only when asked),
     * and clampOtherAnimations last, because it picks out "other" animations by identity against
     * the stage getters' current results.
     */
    private fun normalizeAnimations(isMovingAnimationProperties: Boolean) {
        adjustStageDurations()
        if (isMovingAnimationProperties) {
            setUpCustomAnimation()
        }
        clampOtherAnimations()
    }

    override var animationCustom: Animation?
        get() {
            // custom动效唯一
            val customAnimations = element.animations?.filter { it.stage == "custom" }
            // A null list gives null; with several "custom" entries, debug builds fail and the
            // first one is returned.
            val customAnim = customAnimations?.let {
                if (it.size > 1) {
                    customAnimations.failIfDebug("Found more than 1 animation custom!!")
                }
                customAnimations.firstOrNull()
            }
            return customAnim
        }
        set(value) {
            // Only a null set drops the material id; a replacement keeps the id already stored.
            if (value == null) {
                //清materialId
                customMaterialId = null
            }
            //先清掉所有stageCustom
            element.animations?.removeAll { it.stage == "custom" }
            //有custom就清其余
            if (value != null) {
                // The list is created lazily, so an element with no animations may hold null
                // rather than an empty list.
                if (element.animations == null) {
                    element.animations = mutableListOf()
                }
                element.animations?.add(value)
                // Keeps custom exclusive; each of these setters normalizes again before this
                // setter's own pass below.
                clearStages("enter", "show", "leave")
            }
            // Runs even for a null set; setUpCustomAnimation then returns at once because no
            // custom is left.
            normalizeAnimations(true)
        }

    /**
     * Returns a point on the timeline, not a length: the element start, or its midpoint when any
     * animation or enter transition exists; a custom animation replaces this with its display
     * point. Example: delay 1000, duration 4000 gives 3000; with custom delay 500, unitDuration
     * 1000 and displayTime 0 it gives 1000 + 500 + 500 = 2000.
     */
    override fun animationDuration(): Long {
        val delay = element.timeRange.delay
        val duration = element.timeRange.duration
        val end = delay + duration
        // transitionIn is checked only when this object also implements TransitionCapable;
        // otherwise the enter transition counts as absent.
        val transition = (this as? TransitionCapable)
        val isTransitionEnter = (transition)?.transitionIn != null
        var time = if (hasAnimation() || isTransitionEnter) (duration / 2.0f).roundToLong() + delay else delay
        //如果有custom，取displayTime的位置
        animationCustom?.apply {
            val animFrom = delay + this.delay
            // displayTime is a fraction of one unit: 0 is read as the middle (0.5), and values
            // above 1 are capped at 1.
            val pos = min(1.0f, if (displayTime == 0.0f) 0.5f else displayTime)
            val apmTime = (animFrom + this.unitDuration * pos)
            // Clamped to end - 1 so the point stays inside the element even when the custom
            // animation runs past it.
            time = min(end - 1, (apmTime).roundToLong())
        }
        return time
    }

    override fun hasAnimation(): Boolean =
        animationIn != null || animationOn != null || animationOut != null || animationCustom != null

    /**
     * 动效总时长不得超过元素
     */
    private fun setUpCustomAnimation() {
        Logger.info(TAG, "[setUpCustomAnimations]")
        if (animationCustom == null) return
        // Elements shorter than 100 ms drop the custom animation and its material id instead of
        // squeezing it.
        if (element.timeRange.duration < 100L) {
            clearStages("custom")
            Logger.info(TAG, "[setUpCustomAnimations] element duration too short, ignore")
            return
        }
        animationCustom?.let { instance ->
            // 已存在animation custom，其他三个还没全部删干净
            if (animationIn != null || animationOn != null || animationOut != null) {
                instance.failIfDebug("Animation Custom is incompetent with animation In,On,Out, u have to wipe In,On,Out before using custom animation")
            }
            val animationEnd = instance.delay + instance.duration
            Logger.info(TAG, "[setUpCustomAnimations] original animation properties : [delay=${instance.delay} unitDuration=${instance.unitDuration} duration=${instance.duration}")
            // Scales delay, unitDuration and duration by one ratio so the animation ends exactly
            // at the element's end. Example: element 2000, delay 500, duration 2000 gives end 2500
            // and ratio 0.8, so delay becomes 400 and duration 1600, ending at 2000.
            if (element.timeRange.duration < animationEnd) {
                //动效长度大于元素长度，按比例缩短
                val ratio = element.timeRange.duration.toFloat() / animationEnd
                Logger.info(TAG, "[setUpCustomAnimations] we need to shrink animation, ration=$ratio")
                instance.delay = (ratio.times(instance.delay)).roundToLong()
                instance.unitDuration = (ratio.times(instance.unitDuration)).roundToLong()
                instance.duration = (ratio.times(instance.duration)).roundToLong()
                Logger.info(TAG, "[setUpCustomAnimations] after shrink animation properties : [delay=${instance.delay} unitDuration=${instance.unitDuration} duration=${instance.duration}")
            }
        }
    }

    /**
     * animation custom position/span can be moved when timeRangeDiff detected
     * [timeRangeDiff] it describes changing direction and delta
     */
    private fun updateCustomAnimations(timeRangeDiff: Pair<TimeRangeDirection, Long>) {
        Logger.info(TAG, "[updateCustomAnimations] timeRangeDiff=$timeRangeDiff")
        // If any enter, show or leave animation exists, the custom one is removed and nothing is
        // refit.
        if (animationIn != null || animationOn != null || animationOut != null) {
            clearStages("custom")
            Logger.warn(TAG, "[updateCustomAnimations] detect in,on,out exist, trigger fallback logic, remove CUSTOM")
            return
        }
        when (timeRangeDiff.first) {
            TimeRangeDirection.UnChanged -> {
                Logger.info(TAG, "[updateCustomAnimations] duration not changing, IGNORED")
            }
            /**
             * change duration from right
             */
            TimeRangeDirection.Right -> {
                val deltaRight = timeRangeDiff.second
                // Growth at the right edge cannot push the animation past the end, so only a
                // negative delta is handled.
                if (deltaRight >= 0) {
                    // only robbing element duration may affect custom animation
                    // if deltaRight > 0, element duration become longer, just ignore
                    Logger.info(TAG, "[updateCustomAnimations] RIGHT CASE : deltaRight=$deltaRight > 0, IGNORED")
                } else {
                    //deltaRight < 0, animation duration will SHRINK if
                    //animation.delay + animation.duration is bigger than element.timeRange.duration
                    animationCustom?.let { custom ->
                        val timeLineCustomEnd = custom.delay + custom.duration
                        if (timeLineCustomEnd <= element.timeRange.duration) {
                            // custom animation is shorter than element duration, need no clamp
                            Logger.info(TAG, "[updateCustomAnimations] RIGHT CASE : animationEnd=$timeLineCustomEnd less than elementDuration=${element.timeRange.duration} IGNORED")
                        } else {
                            // NEED SHRINK custom animation duration
                            val overflow = timeLineCustomEnd - element.timeRange.duration
                            // Cuts exactly the overflow off the tail, leaving delay unchanged.
                            // Example: element now 3000, custom delay 1000 and duration 2500 give
                            // overflow 500 and ratio 0.8, so duration becomes 2000 and ends at
                            // 3000. unitDuration never drops below 1.
                            val ratio = (custom.duration - overflow).toFloat() / custom.duration
                            custom.duration = (ratio.times(custom.duration)).roundToLong()
                            custom.unitDuration = max(1L, (ratio.times(custom.unitDuration)).roundToLong())
                            Logger.info(TAG, "[updateCustomAnimations] RIGHT CASE : animationEnd=$timeLineCustomEnd greater than elementDuration=${element.timeRange.duration} ratio=$ratio NEED SHRINKING")
                            Logger.info(TAG, "[updateCustomAnimations] RIGHT CASE : now animation duration=${custom.duration} and unit duration=${custom.unitDuration}")
                        }
                    }
                }
            }
            /**
             * change element duration from left
             */
            TimeRangeDirection.Left -> {
                val deltaLeft = timeRangeDiff.second
                // A non-negative delta adds time before the old start, so custom.delay grows by
                // the same amount to keep the animation at its old place on the timeline.
                if (deltaLeft >= 0) {
                    //left moving from right to left, moving animation custom to right
                    animationCustom?.let { custom ->
                        custom.delay = custom.delay + deltaLeft
                        Logger.info(TAG, "[updateCustomAnimations] LEFT CASE : deltaLeft=$deltaLeft > 0, MOVE DELAY delay=${custom.delay}")
                    }
                } else {
                    //left moving from left to right,
                    //if deltaLeft < customOldDelay, moving animation custom to left
                    //if deltaLeft > customOldDelay, animation custom is shrinking
                    animationCustom?.let { custom ->
                        if (abs(deltaLeft) <= custom.delay) {
                            //if change amplitude is bigger than custom offset, shrink or enlarge ,else only move custom animation
                            custom.delay = custom.delay + deltaLeft
                            // The trim fits inside the custom's leading gap, so the animation only
                            // moves left and keeps its length.
                            Logger.info(TAG, "[updateCustomAnimations] LEFT CASE : deltaLeft=$deltaLeft < 0 but less than delay, MOVE DELAY delay=${custom.delay}")
                        } else {
                            //moving horizontal line from left to right, FORCE SHRINKING and MOVING
                            val customOldStart = custom.delay
                            val customOldEnd = custom.delay + custom.duration
                            // The overflow is the part of the trim that eats into the animation
                            // itself: delay becomes 0 and duration shrinks by that much. Example:
                            // delay 300, duration 1000, deltaLeft -500 gives overflow 200 and
                            // ratio 0.8, so the new duration is 800 with delay 0.
                            val overflow = abs(deltaLeft) - custom.delay
                            val ratio = (custom.duration - overflow).toFloat() / custom.duration
                            custom.delay = 0L
                            custom.duration = (ratio.times(custom.duration)).roundToLong()
                            custom.unitDuration = max(1L, (ratio.times(custom.unitDuration)).roundToLong())
                            Logger.info(TAG, "[updateCustomAnimations] LEFT CASE : deltaLeft=$deltaLeft < 0 And greater than delay, need cal ratio=$ratio")
                            Logger.info(TAG, "[updateCustomAnimations] LEFT CASE : now animation duration=${custom.duration} and unit duration=${custom.unitDuration}")
                        }
                    }
                }
            }
            else -> {}
        }
        // 如果custom本身已经不合法，删除自己
        val custom = animationCustom ?: return
        // Catches any animation left under 100 ms, including the zero or negative durations a trim
        // larger than the whole animation produces.
        if (custom.duration < 100L) {
            Logger.info(TAG, "[updateCustomAnimations] DATA CHECK : animation too short, delete it")
            clearStages("custom")
        }
    }

    /**
     * make In,On,Out to animation
     */
    private fun adjustStageDurations() {
        // Element 1000 ms or longer: enter and leave get 500 each. Shorter with both present: each
        // gets half. Example: element 600 gives enter 300 at 0 and leave 300 at 300. Shorter and
        // alone: min(500, element).
        val inMaxDuration = 500L
        animationIn?.let {
            it.delay = 0
            it.duration = when {
                //in 0.5s when duration >= 1s
                element.timeRange.duration >= 1000L -> inMaxDuration
                //如果没有animation out的情况下，min(0.5s, 元素时长)
                animationOut == null -> min(inMaxDuration, element.timeRange.duration)
                //in half duration if duration < 1s
                else -> element.timeRange.duration / 2
            }
            // Each stage caps unitDuration at its new duration so one unit never runs past the
            // stage it belongs to.
            if (it.unitDuration > it.duration) {
                //unitDuration can't be longer than duration
                it.unitDuration = it.duration
            }
        }
        animationOn?.let {
            it.delay = 0
            // show always covers the whole element from its start.
            it.duration = element.timeRange.duration
            if (it.unitDuration > it.duration) {
                //unitDuration can't be longer than duration
                it.unitDuration = it.duration
            }
        }
        animationOut?.let {
            //out also in 0.5s or half duration if duration < 1s
            it.duration = when {
                element.timeRange.duration < 1000L -> when {
                    //如果没有animation in的情况下，min(0.5s, 元素时长)
                    animationIn == null -> min(inMaxDuration, element.timeRange.duration)
                    //out half duration when animation in exists
                    else -> element.timeRange.duration / 2
                }
                else -> inMaxDuration
            }
            // Anchors leave to the element's end; this must follow the duration assignment above.
            it.delay = element.timeRange.duration - it.duration
            if (it.unitDuration > it.duration) {
                //unitDuration can't be longer than duration
                it.unitDuration = it.duration
            }
        }
    }

    /**
     * 其余动效铺满元素时长
     */
    private fun clampOtherAnimations() {
        // Anything that is not a stage getter's current result is stretched to the whole element.
        // That includes other stage values and any duplicate enter, show, leave or custom entries,
        // since each getter returns only the first.
        element.animations?.filterNot { (it === animationIn || it === animationOn || it === animationOut || it === animationCustom) }?.forEach {
            it.delay = 0
            it.duration = element.timeRange.duration
            if (it.unitDuration > it.duration) {
                //unitDuration can't be longer than duration
                it.unitDuration = it.duration
            }
        }
    }

    /**
     * Enter, show, leave and other animations are refit to the new length; custom is scaled by
     * new/former duration. Example: former 4000, now 2000 gives ratio 0.5, so delay 600 and
     * duration 1000 become 300 and 500.
     */
    override fun updateAnimationsWhenSpeeding(formerDuration: Long) {
        Logger.warn(TAG, "[updateAnimationsWhenSpeeding] formerDuration:$formerDuration after speeding duration:${element.timeRange.duration}")
        adjustStageDurations()
        clampOtherAnimations()
        //如果有custom，按speed比例对齐custom的duration、delay
        animationCustom?.let {
            val ratio = element.timeRange.duration.toFloat() / formerDuration
            it.duration = (ratio.times(it.duration)).roundToLong()
            it.unitDuration = max(1L, (ratio.times(it.unitDuration)).roundToLong())
            it.delay = (ratio.times(it.delay)).roundToLong()
        }
    }

    override fun updateAnimationsWhenTimeRangeChanged(elementTimeRangeDiff: Pair<TimeRangeDirection, Long>) {
        // Stages are fitted first so updateCustomAnimations sees their current state; the other
        // animations are clamped last.
        adjustStageDurations()
        updateCustomAnimations(elementTimeRangeDiff)
        clampOtherAnimations()
    }

    /**
     * Splits at rawDivideTime, an absolute timeline time; originElementStart and originDuration
     * describe the element before the split. This object becomes the former piece and latterCoat
     * the latter.
     */
    override fun divideAnimation(latterCoat: ElementCoat, rawDivideTime: Long, originElementStart: Long, originDuration: Long) {
        Logger.warn(TAG, "[updateAnimationsWhenDividing]")
        animationCustom?.let { custom ->
            //动效分割逻辑校验
            val custom_start = originElementStart + custom.delay
            val custom_end = custom_start + custom.duration
            val leftRange = LongRange(originElementStart, custom_start - 1)
            val customRange = LongRange(custom_start, custom_end)
            val rightRange = LongRange(custom_end + 1, originElementStart + originDuration)
            // Same display point as in animationDuration, measured from the custom's absolute
            // start.
            val displayTimeinTimeLine = (custom_start + custom.unitDuration * min(1.0f, if (custom.displayTime == 0.0f) 0.5f else custom.displayTime)).roundToLong()
            Logger.warn(TAG, "[updateAnimationsWhenDividing] basics : rangeBefore->$leftRange || rangeAnim->$customRange || rangeAfter->$rightRange || displayTimeinTimeLine->$displayTimeinTimeLine || dividingTiem->$rawDivideTime")
            // A split before the animation moves it wholly to the latter piece, with delay reduced
            // by the cut offset. Example: start 0, delay 2000, split at 500 gives a latter delay
            // of 1500.
            if (rawDivideTime in leftRange) {
                val copy = custom.clone()
                this.animationCustom = null
                copy.delay = copy.delay - (rawDivideTime - originElementStart)
                (latterCoat as? Animatable)?.animationCustom = copy
            } else if (rawDivideTime in customRange) {
                // 分割线落在custom上
                val copy = custom.clone()
                // After the display point, the former keeps the animation cut at the split.
                // Otherwise the latter gets a copy starting at 0 with the head removed. Example:
                // start 1000, duration 2000, split at 1400 gives the latter a duration of 1600.
                if (rawDivideTime > displayTimeinTimeLine) {
                    val overflow = custom_end - rawDivideTime
                    val ratio = (custom.duration - overflow).toFloat() / custom.duration
                    custom.duration = (ratio.times(custom.duration)).roundToLong()
                    custom.unitDuration = max(1L, (ratio.times(custom.unitDuration)).roundToLong())
                    (latterCoat as? Animatable)?.animationCustom = null
                } else {
                    // displayTime在分割线之后，custom给到后面的元素
                    this.animationCustom = null
                    val headOverflow = (rawDivideTime - custom_start).toLong()
                    val ratio = (copy.duration - headOverflow).toFloat() / copy.duration
                    copy.duration = (ratio.times(copy.duration)).roundToLong()
                    copy.unitDuration = max(1L, (ratio.times(copy.unitDuration)).roundToLong())
                    copy.delay = 0
                    (latterCoat as? Animatable)?.animationCustom = copy
                }
            } else if (rawDivideTime in rightRange) {
                (latterCoat as? Animatable)?.animationCustom = null
            }
        }
        //前段去掉出场动效，后段去掉入场动效
        this.animationOut = null
        (latterCoat as? Animatable)?.animationIn = null
    }

    /**
     * The setter clears before writing, so a null value simply removes the stored id.
     */
    override var showMaterialId: Long?
        get() = element.getMaterialId("animation", "show")
        set(value) {
            element.clearMaterialIds("animation", "show")
            if (value != null) {
                element.putMaterialId(value, "animation", "show")
            }
        }

    override var animationIn: Animation?
        get() {
            // Same rule as the custom getter: a duplicate "enter" entry fails in debug builds and
            // the first one wins.
            val enters = element.animations?.filter { it.stage == "enter" }
            val enterAnim = enters?.let {
                if (it.size > 1) {
                    enters.failIfDebug("Found more than 1 animation in!!")
                }
                enters.firstOrNull()
            }
            return enterAnim
        }
        set(value) {
            if (value == null) {
                //清materialId
                enterMaterialId = null
            }
            //先清掉动效
            element.animations?.removeAll { it.stage == "enter" }
            //有新的就加新的
            if (value != null) {
                if (element.animations == null) {
                    element.animations = mutableListOf()
                }
                element.animations?.add(value)
                // Adding any stage animation removes custom to keep the two kinds exclusive; a
                // null set leaves custom alone.
                clearStages("custom")
            }
            normalizeAnimations(false)
        }

    override var animationOn: Animation?
        get() = element.animations?.find { it.stage == "show" }
        set(value) {
            if (value == null) {
                //清materialId
                showMaterialId = null
            }
            //先清掉动效
            element.animations?.removeAll { it.stage == "show" }
            //有新的就加新的
            if (value != null) {
                if (element.animations == null) {
                    element.animations = mutableListOf()
                }
                element.animations?.add(value)
                // Same exclusivity rule as the enter setter.
                clearStages("custom")
            }
            normalizeAnimations(false)
        }

    override var animationOut: Animation?
        get() {
            // Same lookup rule as the enter getter, applied to "leave".
            val outs = element.animations?.filter { it.stage == "leave" }
            val outAnim = outs?.let {
                if (it.size > 1) {
                    outs.failIfDebug("Found more than 1 animation out!!")
                }
                outs.firstOrNull()
            }
            return outAnim
        }
        set(value) {
            if (value == null) {
                //清materialId
                leaveMaterialId = null
            }
            //先清掉动效
            element.animations?.removeAll { it.stage == "leave" }
            //有新的就加新的
            if (value != null) {
                if (element.animations == null) {
                    element.animations = mutableListOf()
                }
                element.animations?.add(value)
                // Same exclusivity rule as the enter setter.
                clearStages("custom")
            }
            normalizeAnimations(false)
        }

    /**
     * A plain pass-through: setting the list skips normalization, exclusivity and material-id
     * updates.
     */
    override var animations: MutableList<Animation>?
        get() = element.animations
        set(value) {
            element.animations = value
        }

    /**
     * Same clear-then-put rule as showMaterialId, for the "enter" stage.
     */
    override var enterMaterialId: Long?
        get() = element.getMaterialId("animation", "enter")
        set(value) {
            element.clearMaterialIds("animation", "enter")
            if (value != null) {
                element.putMaterialId(value, "animation", "enter")
            }
        }

    /**
     * Same clear-then-put rule as showMaterialId, for the "leave" stage.
     */
    override var leaveMaterialId: Long?
        get() = element.getMaterialId("animation", "leave")
        set(value) {
            element.clearMaterialIds("animation", "leave")
            if (value != null) {
                element.putMaterialId(value, "animation", "leave")
            }
        }

    /**
     * Same clear-then-put rule as showMaterialId, for the "custom" stage.
     */
    override var customMaterialId: Long?
        get() = element.getMaterialId("animation", "custom")
        set(value) {
            element.clearMaterialIds("animation", "custom")
            if (value != null) {
                element.putMaterialId(value, "animation", "custom")
            }
        }

    override fun copyAnimationsFrom(coat: Animatable) {
        // Replaces the whole list with clones of the source's entries, or with null when the
        // source has none; material ids are not copied and nothing is normalized.
        element.animations = coat.animations?.map { it.clone() }?.toMutableList()
    }

    companion object {
        /**
         * Log tag shared by every message in this class.
         */
        private const val TAG = "LayerAnimationCapability"
    }
}
