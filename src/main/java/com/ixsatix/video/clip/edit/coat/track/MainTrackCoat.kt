/*
 * Keeps the main track as a back-to-back sequence of elements ordered by start time. An element's
 * place in that sequence is fixed by rewriting start times, since getElements sorts by start on
 * every call. Most edits, such as insert, remove, split, resize, speed change and freeze frame,
 * first change element fields and then run fixTransitions followed by layoutElements. Those two
 * passes recompute transitions between neighbours and then pack the starts back to back. Media
 * paths become image, animated image or video elements on the IO dispatcher before insertion, and
 * trigger and reference queries are passed to a TriggerRegistry built from the same ElementsCoat.
 */
package com.ixsatix.video.clip.edit.coat.track

import com.ixsatix.foundations.sdk.core.FileUtils
import model.TimeRange2
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.painter.core.model.clip.Transition
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.coat.ElementsCoat
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.clip.edit.coat.element.capability.DurationAdjustable
import com.ixsatix.video.clip.edit.coat.element.capability.ReferenceCapability
import com.ixsatix.video.clip.edit.coat.element.capability.RemovableElement
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.clip.edit.coat.element.capability.TriggerRegistry
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.MainImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.coat.isAllMuted
import com.ixsatix.video.clip.edit.coat.resolveTimeRangeMovement
import com.ixsatix.video.clip.edit.model.TimeRangeDirection
import com.valdelix.util.GDMediaUtil
import com.ixsatix.video.clip.edit.coat.element.PlaceholderCoat as BlankElement
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageCoat
import java.io.File
import java.util.UUID
import kotlin.math.min
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat

class MainTrackCoat(elementsCoat: ElementsCoat) : ElementTrack(elementsCoat, Track.Main),
    ReferenceCapability {

    /**
     * Answers trigger, action and reference queries; the last four public methods of the class
     * only forward to it.
     */
    private val capabilities: TriggerRegistry = TriggerRegistry(elementsCoat)

    init {
        // fill the gaps before and between the existing elements with blank elements
        val list = getElements()
        if (list.isNotEmpty()) {
            // Iterates the snapshot taken before any blank is added, so inserted blanks are never
            // visited as elements or neighbours.
            for (i in list.indices) {
                val prevIndex = i - 1
                val element = list[i]
                val gap: Long
                if (prevIndex < 0) {
                    // For the first element the gap runs from 0 to just before its start; e.g.
                    // start 500 gives gap 499 and a blank starting at 500 - 1 - 499 = 0.
                    gap = if (element.start > 0L) element.start - 1L else 0L
                } else {
                    val prevEnd = list[prevIndex].end + 1L
                    // E.g. previous end 999 gives prevEnd 1000; a start of 1500 then gives gap 499
                    // and a blank starting at 1000, just after the previous element.
                    gap = element.start - 1L - prevEnd
                    if (gap <= 0L) continue
                }
                if (gap > 0L) {
                    // Looked up again in the current sorted list because blanks added earlier
                    // shift positions.
                    val index = getElements().indexOf(element)
                    val blank = BlankElement()
                    blank.duration = gap
                    blank.start = element.start - 1L - blank.duration
                    blank.initSelfDuration(3000000L)
                    insertRaw(blank, index)
                }
            }
            val ordered = getElements().toMutableList()
            // Transitions and starts are recomputed only once every blank exists, so the layout
            // includes them.
            fixTransitions(ordered)
            layoutElements(ordered)
        }
    }

    /**
     * 插入一个元素至指定的位置
     *
     * @param element 要插入的元素
     * @param index 要插入的位置
     */
    private fun insertAt(element: ElementCoat, index: Int) {
        val ordered: MutableList<ElementCoat> = getElements().toMutableList()
        ordered.add(index, element)

        // The requested order is made real by layoutElements rewriting starts in list order, so
        // later getElements calls see the element at this index.
        fixTransitions(ordered)
        layoutElements(ordered)
        // Registered only after layout, so the element already carries its final start and row.
        addElement(element)
    }

    private suspend fun createWithoutAdding(path: String, index: Int): ElementCoat {
        // The type is picked from the path: GIF first, then an .svg extension compared
        // case-insensitively, then any other image; everything else becomes a video element.
        return withContext(Dispatchers.IO) {
            when {
                FileUtils2.isGif(path) -> {
                    AnimatedImageCoat(path, canvasWidth(), canvasHeight(), viewport())
                }
                "svg".equals(FileUtils.getFileExtension(path), true) -> {
                    MainImageCoat(path, canvasWidth(), canvasHeight(), viewport())
                }
                FileUtils2.isImage(path) -> {
                    MainImageCoat(path, canvasWidth(), canvasHeight(), viewport())
                }
                else -> {
                    MainMediaCoat(path, canvasWidth(), canvasHeight(), viewport()).also {
                        // A new video starts muted only when the elements already on the track are
                        // all muted, so a track-wide mute carries over.
                        it.isMute = getElements().isAllMuted()
                    }
                }
            }

        }
    }

    private suspend fun createAndInsert(path: String, index: Int): ElementCoat {
        // Creation runs on IO; insertion happens in the caller's context after withContext
        // returns.
        val element = createWithoutAdding(path, index)
        insertAt(element, index)
        return element
    }

    /**
     * Adds with no transition repair or relayout, so the caller must already have given the
     * element a start that sorts it into place, as init and appendBlankTo do.
     */
    private fun insertRaw(element: ElementCoat, index: Int) {
        val ordered: MutableList<ElementCoat> = getElements().toMutableList()
        ordered.add(index, element)
        addElement(element)
    }

    fun setElementRange(
        element: ElementCoat,
        selfStart: Long,
        start: Long,
        duration: Long,
        movement: Pair<TimeRangeDirection, Long>? = null
    ) {
        // Resolved before any field changes, so the new selfStart and duration are compared
        // against the element's old values.
        val direction = movement
            ?: element.resolveTimeRangeMovement(selfStart, duration, element.start)

        // Start is set directly and nothing is relaid out; neighbours keep their positions until a
        // later relayout.
        element.selfStart = selfStart
        element.start = start
        element.duration = duration

        (element as? Animatable)?.updateAnimationsWhenTimeRangeChanged(direction)
        (element as? DurationAdjustable)?.setDurationDirection(direction)
    }

    fun resizeElement(
        element: ElementCoat,
        selfStart: Long,
        duration: Long,
        movement: Pair<TimeRangeDirection, Long>?
    ) {
        val direction = movement
            ?: element.resolveTimeRangeMovement(selfStart, duration, element.start)

        element.selfStart = selfStart
        element.duration = duration

        // Start is left alone here because layoutElements derives it from the element's place in
        // the order.
        val ordered = getElements()
        fixTransitions(ordered)
        layoutElements(ordered)

        (element as? Animatable)?.updateAnimationsWhenTimeRangeChanged(direction)
        (element as? DurationAdjustable)?.setDurationDirection(direction)
    }

    fun adjustElement(element: ElementCoat, duration: Long) {
        element.adjustSelfDuration(duration)

        val ordered = getElements()
        fixTransitions(ordered)
        layoutElements(ordered)
    }

    fun setAllMuted(mute: Boolean) {
        for (element in getElements()) {
            if (element is AudioCapability) element.isMute = mute
        }
    }

    fun setElementSelfStart(element: ElementCoat, selfStart: Long, selfDuration: Long) {
        element.selfStart = selfStart
        adjustElement(element, selfDuration)
    }

    fun relayout(elements: List<ElementCoat>) {
        fixTransitions(elements)
        layoutElements(elements)
    }

    fun changeSpeed(element: VideoCoat, speed: Float) {
        // The length before the speed change is kept so animations and duration state are rescaled
        // from the old value.
        val duration = element.duration
        element.speed = speed
        (element as? Animatable)?.updateAnimationsWhenSpeeding(duration)
        (element as? DurationAdjustable)?.restoreDuration(duration)

        val ordered = getElements()
        fixTransitions(ordered)
        layoutElements(ordered)
    }

    fun layoutElements(elements: List<ElementCoat>) {
        var wrote = 0L
        for (i in elements.indices) {
            val element = elements[i]
            val extraDuration = (element as? TransitionCapable)?.transitionIn?.extraDuration ?: 0L
            // Each element starts one after the previous start plus duration, pulled back by its
            // incoming transition's extra time; e.g. durations 1000 then 2000 with extra 200 give
            // starts 0 and 801.
            val start = wrote - extraDuration
            // Rows are 1-based positions in the given list.
            element.row = i + 1
            element.start = start
            wrote = start + element.duration + 1L
        }
    }

    fun applyTransition(index: Int, option: Transition.Option?, doLayout: Boolean = true) {
        val ordered: List<ElementCoat> = getElements()
        val left = ordered.getOrNull(index) ?: return
        val right = ordered.getOrNull(index + 1) ?: return
        if (left !is TransitionCapable || right !is TransitionCapable) return

        if (option == null) {
            left.updateTransitionOut(null)
            right.updateTransitionIn(null)
        } else {
            // E.g. left 3000 and right 1500 give d = min(750, 1000) = 750, halved to 375 for the
            // white or black color options.
            val maxDuration = min(left.duration, right.duration)
            var d = min(maxDuration / 2, 1000L)
            if (Transition.Option.COLORWHITE == option || Transition.Option.COLORBLACK == option) {
                d /= 2
            }
            val l = Transition().apply {
                this.option = option
                duration = d
                // The outgoing transition is delayed so it ends with the left element; the
                // incoming one starts at the right element's beginning.
                delay = left.duration - duration
            }
            left.updateTransitionOut(l)
            val r = Transition().apply {
                this.option = option
                duration = d
                delay = 0L
            }
            right.updateTransitionIn(r)
        }

        if (doLayout) {
            // Lays out the list fetched on entry; applyTransitionToAll passes false and lays out
            // once after all pairs.
            layoutElements(ordered)
        }
    }

    fun applyTransitionToAll(option: Transition.Option?) {
        val ordered = getElements()
        // With fewer than two elements the range is empty and only the repair and layout run.
        for (i in 0 until ordered.size - 1) {
            applyTransition(i, option, false)
        }

        // This pass then drops transitions where a pair is too short and copies each outgoing
        // transition into the right neighbour's incoming one.
        fixTransitions(ordered)
        layoutElements(ordered)
    }

    fun fixTransitions(elements: List<ElementCoat>) {
        for (i in elements.indices) {
            val element = elements[i]
            if (element !is TransitionCapable) continue

            // update transition in
            val previous = elements.getOrNull(i - 1)
            // The first element, or one after an element without transitions, loses its incoming
            // transition.
            if (previous !is TransitionCapable) {
                element.updateTransitionIn(null)
            } else {
                val next = previous.transitionOut
                // Copies the left neighbour's outgoing transition, which iteration i - 1 has
                // already resized, so index order matters; cloning keeps the two elements from
                // sharing one object.
                element.updateTransitionIn(next?.clone())
                element.transitionIn?.delay = 0L
            }

            // update transition out
            val nextE = elements.getOrNull(i + 1)
            if (nextE !is TransitionCapable) {
                element.updateTransitionOut(null)
            } else if (min(element.duration, nextE.duration) < 1000L) {
                element.updateTransitionOut(null)
            } else {
                val transitionOut = element.transitionOut
                // Only an existing outgoing transition is resized; none is created here.
                if (transitionOut != null) {
                    val maxDuration = min(element.duration, nextE.duration)
                    // Kept pairs have a minimum of at least 1000, so d falls between 500 and 1000,
                    // or 250 to 500 for the color options; e.g. minimum 1600 gives 800.
                    var d = min(maxDuration / 2, 1000L)
                    if (Transition.Option.COLORWHITE == transitionOut.option
                        || Transition.Option.COLORBLACK == transitionOut.option
                    ) {
                        d /= 2
                    }
                    transitionOut.duration = d
                    transitionOut.delay = element.duration - transitionOut.duration
                }
            }
        }
    }

    override fun removeElement(element: ElementCoat) {
        // The relayout closes the hole left by the removed element.
        super.removeElement(element)

        val ordered = getElements()
        fixTransitions(ordered)
        layoutElements(ordered)
    }

    override fun getElements(): List<ElementCoat> {
        // Builds a new sorted list on every call; the sort is stable, so equal starts keep the
        // base order.
        return super.getElements().sortedBy { it.start }
    }

    fun duplicateElement(element: ElementCoat): ElementCoat {
        val elements = getElements()
        val index = elements.indexOf(element)
        // The copy gets a random UUID and no outgoing transition; fixTransitions inside insertAt
        // gives it an incoming copy of the original's outgoing transition.
        val copy = element.duplicate(UUID.randomUUID().toString())

        // copy尚未加入track, 不受影响
        (copy as? TransitionCapable)?.updateTransitionOut(null)

        insertAt(copy, index + 1)
        return copy
    }

    suspend fun createElementsFromPaths(paths: List<String>, time: Long): List<ElementCoat> {
        // Paths go in at offset, offset + 1 and so on, so they keep their list order; each
        // creation finishes before the next one starts.
        val offset = findInsertIndex(time)
        return paths.mapIndexed { index, path ->
            createAndInsert(path, index + offset)
        }
    }

    fun splitElement(element: ElementCoat, time: Long): ElementCoat? {
        val part0Time = time - element.start
        val part1Time = element.end - time

        // Both parts must be at least 30 long and the element must support transitions; otherwise
        // nothing changes and null is returned.
        if (element !is TransitionCapable || part0Time < 30 || part1Time < 30) return null

        val part1 = element.duplicate(UUID.randomUUID().toString())
        if (part1 !is TransitionCapable) return null

        // The pre-split start and duration are kept so animations and duration state can be
        // divided after the element shrinks.
        val preStart = element.start
        val preDuration = element.duration
        part1.start = time
        // The second part's source offset moves forward by the first part's length, so playback
        // continues from the cut.
        part1.selfStart += part0Time
        part1.duration = part1Time
        part1.updateTransitionIn(null)
        val index = getElements().indexOf(element)
        // Inserted while the element still has its full duration, which is why the relayout at the
        // end is needed after the shrink.
        insertAt(part1, index + 1)

        element.duration = part0Time
        element.updateTransitionOut(null)
        (part1 as? RemovableElement)?.setMask(null)

        (element as? Animatable)?.divideAnimation(part1, time, preStart, preDuration)
        (element as? DurationAdjustable)?.splitDuration(part1, time, preStart, preDuration)

        val ordered = getElements()
        fixTransitions(ordered)
        layoutElements(ordered)

        return part1
    }

    fun appendBlankTo(time: Long) {
        // The furthest end on the track, or 0 when it is empty.
        val end = this.getElements().map { it.end }.maxOrNull() ?: 0L
        if (end + 1 >= time) return
        val blank = BlankElement().apply {
            // E.g. end 4999 and time 8000 give start 5000 and duration 3000; an empty track gives
            // start 0 and duration equal to time.
            start = if (end == 0L) 0L else end + 1
            duration = time - start
            initSelfDuration(3000000L)
        }
        // Appended without relayout, since its start already sorts it last.
        insertRaw(blank, getElements().size)
    }

    fun findElementAt(time: Long): ElementCoat? {
        // Checks elements in start order and returns the first hit, so where an incoming
        // transition makes neighbours overlap, the earlier element wins.
        for (element in getElements()) {
            val start = element.start
            val end = element.end
            // start and end are both inclusive.
            if (time <= end && start <= time) {
                return element
            }
        }

        return null
    }

    /**
     * 返回冻结帧存在的ElementCoat
     */
    suspend fun freezeFrame(element: VideoCoat, time: Long): Pair<ImageCoat, VideoCoat?> {
        val part0Time = time - element.start
        val part1Time = element.end - time
        val frameTime =
            ((element.selfStart + part0Time) * element.speed).roundToLong()
        val p = withContext(Dispatchers.IO) {
            GDMediaUtil.retrieveFrameAtTime(element.path, frameTime)?.let {
                // The frame is saved as a PNG with a random name in the materials directory.
                val p = File(Config.getMaterialsDir(), UUID.randomUUID().toString() + ".png")
                FileUtils.saveBitmap(it, p.absolutePath)
                return@withContext p.absolutePath
            }
            ""
        }
        // Taken before any change, so the insert positions below are relative to the video's
        // original place.
        val index = getElements().indexOf(element)

        // replace video with image
        val freezeFrame = MainImageCoat(p, canvasWidth(), canvasHeight(), viewport()).also { f ->
            f.markFrozen(true)
            f.setNewFilter(element.filter)
            f.setFilterDuration(element.filterId)
            f.copyAttributesFrom(element)
            f.setMask(null)
        }

        // create part1
        var part1: VideoCoat? = null
        // When either side of the cut is under 30, no split is made: the freeze frame goes on the
        // shorter side and the video is trimmed by that side's length.
        if (part0Time < 30 || part1Time < 30) {
            // 只需要冻结帧
            if (part0Time < part1Time) {
                // 冻结帧作为前半段
                freezeFrame.start = element.start
                // The video's front is dropped: it now starts after the freeze frame and its
                // source offset moves forward by part0Time.
                element.start = freezeFrame.end
                element.selfStart += part0Time
                element.duration = part1Time
                element.updateTransitionIn(null)

                (element as? Animatable)?.updateAnimationsWhenTimeRangeChanged(Pair(TimeRangeDirection.Left, -part0Time))
                (element as? DurationAdjustable)?.setDurationDirection(
                    Pair(
                        TimeRangeDirection.Left,
                        -part0Time
                    )
                )

                insertAt(freezeFrame, index)
            } else {
                // 冻结帧作为后半段
                element.duration = part0Time
                // The video keeps only its first part and the freeze frame follows it.
                freezeFrame.start = element.end
                element.updateTransitionOut(null)

                (element as? Animatable)?.updateAnimationsWhenTimeRangeChanged(Pair(TimeRangeDirection.Right, -part1Time))
                (element as? DurationAdjustable)?.setDurationDirection(
                    Pair(
                        TimeRangeDirection.Right,
                        -part1Time
                    )
                )
                insertAt(freezeFrame, index + 1)
            }
        } else {
            // Otherwise the result is three pieces in order: the first part, the freeze frame,
            // then a duplicate holding the rest of the video.
            freezeFrame.start = time
            part1 = element.duplicate(UUID.randomUUID().toString()) as VideoCoat

            val preStart = element.start
            val preDuration = element.duration
            part1.start = freezeFrame.end
            part1.selfStart += part0Time
            part1.duration = part1Time
            part1.updateTransitionIn(null)
            part1.setMask(null)

            element.duration = part0Time
            element.updateTransitionOut(null)

            (element as? Animatable)?.divideAnimation(part1, time, preStart, preDuration)
            (element as? DurationAdjustable)?.splitDuration(part1, time, preStart, preDuration)

            insertAt(freezeFrame, index + 1)
            insertAt(part1, index + 2)
        }

        // The final pass repairs transitions and packs starts after every duration change above.
        val ordered = getElements()
        fixTransitions(ordered)
        layoutElements(ordered)

        // The second value is non-null only in the three-piece case.
        return Pair(freezeFrame, part1)
    }

    fun findInsertIndex(time: Long): Int {
        val elements = getElements()
        var offset = -1

        // findLast
        val iterator: ListIterator<ElementCoat> = elements.listIterator(elements.size)
        while (iterator.hasPrevious()) {
            val element = iterator.previous()
            // Finds the last element whose midpoint is at or before time; nextIndex after previous
            // gives that element's own index.
            if ((element.start.plus(element.end)).div(2) <= time) {
                offset = iterator.nextIndex()
                break
            }
        }

        // E.g. midpoints 499 and 1999 with time 1500 give index 1, just after the first element;
        // with no match, or an empty track, the result is 0.
        return offset + 1
    }

    fun reverseElement(item: VideoCoat): VideoCoat {
        val id = UUID.randomUUID().toString()
        val element = (item.duplicate(id) as VideoCoat).also {
            it.setReversed(!it.isReversed())
            // Mirrors the source window for playback in the other direction; e.g. selfDuration
            // 10000, selfStart 2000 and duration 3000 give 5000. The copy is returned without
            // being added to the track.
            it.selfStart = it.selfDuration - it.selfStart - it.duration
        }
        return element
    }

    fun getActionsFor(triggerAction: TrackAction): List<TrackAction> {
        return capabilities.getActions(triggerAction)
    }

    override fun getReferencedIds(referencedElement: ElementCoat, deep: Boolean): List<String> {
        return capabilities.getElementReferences(referencedElement, deep)
    }

    fun findTriggerAction(
        uuid: String,
        current: TimeRange2,
        des: TimeRange2
    ): TrackAction? {
        return capabilities.findTrigger(uuid, current, des)
    }

    fun getTriggerMap(): Map<String, List<String>> {
        return capabilities.triggerMap()
    }

    companion object
}
