/*
 * Lets the user retime the currently selected element against a horizontal strip of video frames.
 * onViewCreated creates the frame adapter and fills it from the main track, attaches a
 * TimeAdjustScroller over the element's range, and then binds the player so that scroll offset and
 * playback time follow each other. Pixels and milliseconds are converted with durationToFrameCount
 * and frameToDurationMs, using TimeAdjustAdapter.defaultItemWidth. bounderViewModel.suspended
 * stays true while the panel is open. adjustSuccess, which is guarded by the adjusted flag, clears
 * it, commits the coat and records history once, whether it is reached from confirm, back or view
 * destruction.
 */
package com.ixsatix.video.clip.template.view.panel

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.OffsetLinearLayoutManager
import com.ixsatix.video.clip.base.decoration.RecyclerStrokeDecoration
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.frameToDurationMs
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.coat.resolveDisplayTime
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.model.TimeRangeDirection
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPanelFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditPlayerViewModel
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentTemplateTimeAdjustBinding
import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import fragmentconfig.FragmentConfigurator
import com.ixsatix.video.clip.template.vo.VideoItem
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import analytics.Analytics
import kotlin.math.max
import kotlin.math.min

class TemplateTimeAdjustFragment : BaseVideoNavigationFragment<EditViewModel, FragmentTemplateTimeAdjustBinding>(R.layout.fragment_template_time_adjust) {

    companion object {

        /**
         * Builds a panel config that is expanded and locked, and applies it to the new fragment
         * through FragmentConfigurator.
         */
        fun newInstance(): TemplateTimeAdjustFragment {
            val data = VideoFragmentConfig.Data().apply {
                this.expanded = true
                this.locked = true
            }
            val config = VideoPanelFragmentConfig().apply {
                this.data = data
            }
            return TemplateTimeAdjustFragment().apply { FragmentConfigurator.applyConfig(this, config) }
        }
    }


    // 初始开始时间
    private var startTime: Long = 0L
    // 初始结束时间
    private var endTime: Long = 0L

    /**
     * Set true while the scroller's start handle is moving, so the current-time observer stops
     * auto-scrolling the strip. It is cleared by the drag-state listener or when playback starts.
     */
    private var isDragState: Boolean = false

    /**
     * Makes adjustSuccess run once, even though confirm, back and onDestroyView all call it. It is
     * reset in onViewCreated.
     */
    private var adjusted: Boolean = false

    /**
     * Stays null until onViewCreated, and initData returns early without it.
     */
    private var frameAdapter: TimeAdjustAdapter? = null


    private fun bindPlayer() {

        // Posting waits for layout, so scrollBy can move the strip to the player's current time
        // converted to pixels.
        binding.rvFrame.post {
            // 定位到初始时间
            val offsetPx = durationToFrameCount(viewModel.playerViewModel.getCurrentTime(), frameRateProvider = TimeAdjustAdapter.defaultItemWidth)
            binding.rvFrame.scrollBy(offsetPx, 0)
        }
        // 监听 rycleview滚动，手动拖幀时暂停视频播放
        binding.rvFrame.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Pauses only when the user starts dragging, so a fling or programmatic scroll
                    // does not stop playback.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        viewModel.playerViewModel.pause()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Programmatic scrollBy calls from the time observer happen while the state is
                // IDLE, so skipping IDLE keeps them from seeking the player back.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) return
                // During playback the strip follows the player, so the scroll offset drives seeks
                // only while paused.
                if (!viewModel.playerViewModel.isPlaying) {
                    val scrollDuration = frameToDurationMs(recyclerView.computeHorizontalScrollOffset(), frameRateProvider = TimeAdjustAdapter.defaultItemWidth)
                    viewModel.playerViewModel.seekSnapped(scrollDuration)
                }
            }
        })
        viewModel.playerViewModel.getCurrentTimeLiveData().observe(viewLifecycleOwner) { value: Long ->
            // 如果是拖动状态，取消自动定位
            if (isDragState) return@observe
            val position = durationToFrameCount(value, frameRateProvider = TimeAdjustAdapter.defaultItemWidth)
            // Only the difference between the target offset and the current offset is scrolled.
            // For example, target 300 px and offset 250 px gives scrollBy(50).
            val dis = position - binding.rvFrame.computeHorizontalScrollOffset()
            if (dis == 0) return@observe
            binding.rvFrame.scrollBy(dis, 0)
        }

        viewModel.playerViewModel.getPlayStateLiveData().observe(viewLifecycleOwner) { state ->
            if (state == EditPlayerViewModel.PlayState.Started()) {
                isDragState = false
            }
            // A finished playback is started again, so previewing continues while the panel is
            // open.
            if (state == EditPlayerViewModel.PlayState.Finished) {
                viewModel.playerViewModel.start()
            }
        }

    }

    /**
     * Picks the scroller colour by track: one for Text and AutoText, one for Effect, and one for
     * every other track.
     */
    private fun getColor(track: Track): Int {

        return when (track) {

            Track.Text, Track.AutoText -> {
                Color.parseColor("#5082FF")
            }
            Track.Effect -> {
                Color.parseColor("#DE8CFB")
            }
            else -> {
                Color.parseColor("#FFAB5D")
            }
        }

    }

    /**
     * Samples the main track every 2001 ms while frameTime lies inside an element's start..end.
     * frameTime carries over between elements, and a null VideoItem stops sampling that element.
     * Example: elements 0..5000 and 5000..9000 give items at 0, 2001, 4002, 6003 and 8004, leaving
     * frameTime at 10005.
     */
    private fun initData() {
        val adapter = frameAdapter ?: return
        val maxDuration = viewModel.elements.maxEndTime()

        var frameTime = 0L

        val items = mutableListOf<VideoItem>()

        viewModel.mainTrackViewModel.elements.forEach {

            while (frameTime in it.start..it.end) {
                val item = VideoItem.create(it, frameTime) ?: break
                items.add(item)

                // 每个帧条目之间的时间步长
                frameTime += 2001L

            }

        }
        adapter.setItems(items)

        // The time of the last item added. With no items this becomes -2001.
        val paddingTime = frameTime - 2001L
        if (frameTime - 1 == maxDuration) return

        // The span after the last item, clamped at zero, becomes the adapter's trailing duration.
        // For example, a max of 9000 and a last item at 8004 gives 996.
        val endPadding = max(maxDuration - paddingTime, 0L)
        val start = endPadding

        adapter.setDuration(start)
    }

    private fun initScroller(coat: ElementCoat) {
        val color = getColor(coat.track)
        val scroller = TimeAdjustScroller(binding.rvFrame, color)

        val maxDuration = viewModel.elements.maxEndTime()
        // Caps the handles at the end of the whole composition, in pixels.
        scroller.setMaxValue(durationToFrameCount(maxDuration, frameRateProvider = TimeAdjustAdapter.defaultItemWidth))

        // The original range is kept so adjustSuccess can tell whether anything changed.
        startTime = coat.start
        endTime = coat.getEnd()

        scroller.setRange(
            durationToFrameCount(coat.start, frameRateProvider = TimeAdjustAdapter.defaultItemWidth),
            durationToFrameCount(coat.getEnd(), frameRateProvider = TimeAdjustAdapter.defaultItemWidth)
        )

        // Converts handle pixels to milliseconds and clamps the end to maxEndTime before deriving
        // the direction. Equal duration means UnChanged, an unchanged start means Right, and
        // anything else is Left. Example: coat 1000..4000 with the right handle moved to 5000
        // gives Right with +1000.
        scroller.setRangeChangeListener { left: Int, right: Int ->
            val start = frameToDurationMs(left, frameRateProvider = TimeAdjustAdapter.defaultItemWidth)

            val end = frameToDurationMs(right, frameRateProvider = TimeAdjustAdapter.defaultItemWidth)
            val maxTime = viewModel.elements.maxEndTime()
            val end2 = min(end, maxTime)

            val duration = end2 - start
            val pair: Pair<TimeRangeDirection, Long> = when {
                coat.duration == duration -> TimeRangeDirection.UnChanged to 0L
                coat.start == start -> TimeRangeDirection.Right to duration - coat.duration
                else -> TimeRangeDirection.Left to (duration - coat.duration)
            }

            updateCoat(coat, start, duration, false, pair)


        }

        // Clears the drag flag and seeks to the coat's start when the flag is true, or to its end
        // otherwise.
        scroller.setDragStateListener { s ->
            isDragState = false
            if (s) {
                viewModel.playerViewModel.seekSnapped(coat.start)
            } else {
                viewModel.playerViewModel.seekSnapped(coat.getEnd())
            }
        }

        // Pauses and previews the frame under the moving start handle. isDragState keeps the time
        // observer from scrolling the strip under the finger.
        scroller.setStartChangeListener { value ->
            isDragState = true
            viewModel.playerViewModel.pause()
            viewModel.playerViewModel.seekSnapped(frameToDurationMs(value, frameRateProvider = TimeAdjustAdapter.defaultItemWidth))
        }


    }

    /**
     * Routes the new start and duration, together with the coat's own selfStart and row, to the
     * track view model matching the coat's runtime type. A coat matching no branch, or a
     * BackgroundLikeCoat whose track has no view model, is left as it is.
     */
    private fun updateCoat(
        coat: ElementCoat, start: Long, duration: Long, isCromTail: Boolean, pair: Pair<TimeRangeDirection, Long>? = null
    ) {

        when (coat) {
            is TextCoat2 -> viewModel.textTrackViewModel.adjustElementTime(
                coat, start, duration, coat.selfStart, coat.row
            )
            is TextCoat -> viewModel.autoTextTrackViewModel.adjustElementTime(
                coat, start, duration, coat.selfStart, coat.row
            )
            is BackgroundLikeCoat -> viewModel.getTrackViewModel(coat.track)?.adjustElementTime(
                coat, start, duration, coat.selfStart, coat.row
            )
            is CurvedTextCoat -> viewModel.watermarkTrackViewModel.adjustElementTime(
                coat, start, duration, coat.selfStart, coat.row
            )
            is StickerCoat, is DynamicStickerCoat -> viewModel.stickerTrackViewModel.adjustElementTime(
                coat, start, duration, coat.selfStart, coat.row
            )

        }

    }

    private fun adjustSuccess() {
        if (adjusted) return
        adjusted = true
        viewModel.bounderViewModel.suspended = false
        // Stops the strip from following playback after the commit.
        viewModel.playerViewModel.getCurrentTimeLiveData().removeObservers(viewLifecycleOwner)

        val coat = viewModel.currentElement
        var isChange = false
        if (coat != null) {
            // Re-applies the coat's current range through its track view model.
            updateCoat(coat, coat.start, coat.duration, true)

            val currentTime = viewModel.playerViewModel.getCurrentTime()

            // 当前时间不在元素时间范围内时，暂停在元素的显示时间
            if (!(coat.start <= currentTime && coat.getEnd() >= currentTime)) {
                viewModel.playerViewModel.pause(coat.resolveDisplayTime(viewModel.businessMode, viewModel.playerViewModel.getCurrentTime()))
            }
            // A change in either end counts as an edit worth recording in history.
            isChange = !(startTime == coat.start && endTime == coat.getEnd())

            // Fires only when the start moved but the original duration is kept, meaning the
            // element was shifted rather than resized.
            if (startTime != coat.start && (endTime - startTime == coat.duration)) {
                Analytics.trackEvent(BusinessMode.SIMPLE, "元素时刻调整", "视频剪辑编辑器")
            }
        }

        if (viewModel.playerViewModel.isPlaying) viewModel.playerViewModel.pause()
        if (isChange) {
            // Records a history entry only when the range actually changed.
            viewModel.historyViewModel.update(R.string.video_template_time_adjust)
        }

    }

    override fun onBackPressed() {
        adjustSuccess()
        FragmentConfigurator.close(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets a recreated view commit again.
        adjusted = false

        // Without a current element, nothing is set up, although adjustSuccess still runs on
        // destroy.
        val coat = viewModel.currentElement ?: return

        frameAdapter = TimeAdjustAdapter(this)
        binding.rvFrame.apply {
            this.layoutManager = OffsetLinearLayoutManager(this@TemplateTimeAdjustFragment.context, RecyclerView.HORIZONTAL, false)
            this.adapter = frameAdapter
            addItemDecoration(RecyclerStrokeDecoration())
        }
        binding.ivConfirm.setOnClickListener {
            adjustSuccess()
            FragmentConfigurator.close(this)
        }
        // adjustSuccess sets this back to false.
        viewModel.bounderViewModel.suspended = true

        // Must come after the adapter is attached, because initData returns early without one.
        initData()
        initScroller(coat)

        bindPlayer()
    }

    override fun onDestroyView() {
        // Runs before super, while the binding and viewLifecycleOwner are still valid. It does
        // nothing if confirm or back already committed.
        adjustSuccess()
        super.onDestroyView()
    }


}
