/*
 * Manages the picture-in-picture track: it builds coats from file paths, copies them, splits them
 * in two and applies new timings. Construction rebuilds transitions. Every element's transitionIn
 * and transitionOut are cleared, then the elements that had a transitionIn with a nonzero
 * extraDuration are removed and added back in start order. Timing changes and splits forward a
 * TimeRangeDirection and length pair, or the split point, to the Animatable and DurationAdjustable
 * capabilities so that animations and durations follow the coat. Coats made in the simple business
 * mode are locked before being added.
 */
package com.ixsatix.video.clip.edit.coat.track

import com.ixsatix.foundations.sdk.core.ImageUtils2 as MediaUtil
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.ElementsCoat
import com.ixsatix.video.clip.edit.coat.resolveTimeRangeMovement
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.coat.element.capability.RemovableElement
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2
import com.ixsatix.video.clip.edit.model.TimeRangeDirection
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PipTrackCoat(
    elementsCoat: ElementsCoat
) : ElementTrack(elementsCoat, Track.Pip) {

    /**
     * Runs once per track instance, before any caller can add or move elements.
     */
    init {
        resetTransitions()
    }

    //重新设置过渡效果
    private fun resetTransitions() {
        //记录原来存在的转场效果
        val transitionElements = mutableListOf<ElementCoat>()
        // Sorting by start makes the later remove-and-add loop handle transitioned elements from
        // earliest to latest.
        getElements().sortedWith(StartComparator()).forEach { ec ->
            //转场效果绘制在element的transitionIn.extraDuration里面
            //故有transitionIn.extraDuration则是有过渡效果
            val transitionIn = ec.element.transitionIn
            if (transitionIn != null && transitionIn.extraDuration != 0L) {
                transitionElements.add(ec)
            }
            //任然设置为null，重新通过resetTransitions方法设置
            ec.element.transitionIn = null
            ec.element.transitionOut = null
        }
        transitionElements.forEach {
            //必须在存在的元素上进行过渡处理，通过delete，insert恢复
            removeElement(it)
            addElement(it)
        }
    }


    fun applyTiming(
        item: ElementCoat,
        start: Long,
        duration: Long,
        attach: Boolean,
        extraTransitionDuration: Pair<TimeRangeDirection, Long>?
    ) {
        // A caller-supplied pair wins. Otherwise the pair is derived from the new start and
        // duration against item.start, which must be read here before selfStart and duration are
        // overwritten below.
        val pair = extraTransitionDuration ?: item.resolveTimeRangeMovement(
            start, duration, item.start
        )

        item.selfStart = start
        item.duration = duration
        // With attach false the timing changes in place and the element is not re-inserted.
        if (attach) {
            insertElement(item)
        }
        // Animation and duration updates run only after the new timing is set, and each receives
        // the same pair.
        if (item is Animatable) {
            item.updateAnimationsWhenTimeRangeChanged(pair)
        }

        if (item is DurationAdjustable) {
            item.setDurationDirection(pair)
        }

    }

    fun copyPip(element: ElementCoat): ElementCoat {
        return element.duplicate(
            UUID.randomUUID().toString()
        ).also {
            addElement(it)
        }
    }

    suspend fun createPipElement(
        path: String,
        start: Long,
        businessMode: BusinessMode
    ): ElementCoat {
        // The path checks run on the IO dispatcher, while the also block below runs back on the
        // caller's context once the coat is built.
        return withContext(Dispatchers.IO) {
            // Checks run in order. Videos become MediaCoat (with their sound), animated images
            // VideoCoat, images ImageCoat2, and anything else MediaCoat.
            when {
                MediaUtil.isVideo(path) -> {
                    MediaCoat(path, canvasWidth(), canvasHeight())
                }
                MediaUtil.isAnimatedImage(path) -> {
                    VideoCoat(path, canvasWidth(), canvasHeight())
                }
                MediaUtil.isImage(path) -> {
                    ImageCoat2(path, canvasWidth(), canvasHeight())
                }
                else -> {
                    MediaCoat(path, canvasWidth(), canvasHeight())
                }
            }
        }.also {
            it.start = start
            // The lock is applied before addElement, so the coat is already locked when it joins
            // the track.
            if (businessMode == BusinessMode.SIMPLE) {
                applySimpleMode(it)
            }
            addElement(it)
        }
    }

    fun splitPip(element: ElementCoat, time: Long): ElementCoat? {
        // Same rule as the audio split: for start 0, end 100 and time 40, left is 39 and right 60.
        // Either piece below 30 returns null and leaves the element untouched.
        val leftDuration = time - element.start - 1L
        val rightDuration = element.end - time
        if (leftDuration < 30L || rightDuration < 30L) {
            return null
        }
        // Start and duration are captured before the element is shortened further down, so the
        // animation and duration split calls receive the pre-split values.
        val leftStart = element.start
        val leftDurationWithoutSpeed = element.duration
        return element.duplicate(UUID.randomUUID().toString()).also { right ->
            right.start = time
            right.selfStart += leftDuration
            right.duration = rightDuration
            right.row = element.row

            // The original is shortened only after the duplicate exists and has its own timing.
            element.duration = leftDuration

            // Only the right piece has its mask cleared; the left piece keeps its mask.
            if (right is RemovableElement) {
                right.setMask(null)
            }
            if (element is Animatable) {
                element.divideAnimation(right, time, leftStart, leftDurationWithoutSpeed)
            }
            if (element is DurationAdjustable) {
                element.splitDuration(
                    right,
                    time, leftStart, leftDurationWithoutSpeed
                )
            }
            // Attaching comes last, after both pieces carry their split animations and durations.
            attachElement(right)
        }
    }

    /**
     * The simple (template) editor offers no gestures on picture-in-picture coats (see
     * EditBounderViewModel.isBounderTarget): a new one comes in locked.
     */
    private fun applySimpleMode(coat: ElementCoat) {
        coat.element.isLock = true
    }

    /**
     * Orders by start ascending. sortedWith is stable, so equal starts keep their existing order.
     */
    class StartComparator : Comparator<ElementCoat> {
        override fun compare(a: ElementCoat, b: ElementCoat) =
            compareValues(a.start, b.start)
    }
}
