/*
 * Lets the user trim the playing time of the selected video or image element on the main or
 * picture-in-picture (PiP) track. onLoadData records the element's entry timing, loads four
 * thumbnails, gets the starting slider range from genClipRange and binds the slider. configView
 * wires confirm, playback progress and the PiP time-seek bar. Each slider release edits the
 * element at once so the preview shows it, while confirm restores the entry timing and applies the
 * whole change from enterRange to dstRange as one step, then records history and closes. The
 * callbacks share item, enterRange, dstRange and enterTimeInfo, and item must be assigned before
 * any of them runs.
 */
package com.ixsatix.video.clip.edit.view.panel.main

import analytics.Analytics
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BackPressureRunnable
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2 as ImageCropCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.model.TimeRangeDirection
import com.ixsatix.video.clip.edit.view.base.BaseVideoLazyFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPagerFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.view.ElementTimeSeekView
import com.ixsatix.video.databinding.FragmentElementClipBinding
import com.ixsatix.video.engine.player.Player
import com.ixsatix.video.sdk.KeyValueStore
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.common.log.AppLogger as Logger
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat as ClipCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import fragmentconfig.FragmentConfigurator
import fragmentconfig.configuration
import model.TimeRange2

/**
 * 视频/图片元素  时间裁剪
 */
class ElementClipFragment : BaseVideoLazyFragment<EditViewModel, FragmentElementClipBinding>(R.layout.fragment_element_clip) {
    companion object {
        const val TAG = "ElementClipFragment"

        const val THUMB_CLIP_COUNT = 4

        /**
         * Builds the fragment with a pager config whose data is expanded and locked, attached
         * through the configuration extension before returning.
         */
        fun newInstance(): ElementClipFragment {
            val config = VideoPagerFragmentConfig()
            val data = VideoFragmentConfig.Data()
            data.expanded = true
            data.locked = true
            config.data = data
            val fragment = ElementClipFragment()
            fragment.configuration = config
            return fragment
        }
    }

    /**
     * Assigned from viewModel.currentElement in both onLoadData and configView; both close the
     * fragment instead when that element is null.
     */
    private lateinit var item: ElementCoat
    /**
     * Computed on entry by setUpEnterRange; confirm reapplies the trim only when both this and
     * dstRange are set.
     */
    private var enterRange: TimeRange2? = null
    /**
     * Last range released on the slider; stays null if the slider was never dragged, and then
     * confirm skips updateWithRelation.
     */
    private var dstRange: TimeRange2? = null

    /**
     * Snapshot of the element's timing on entry, used to restore it before confirm applies the net
     * change and to tell whether the PiP start moved.
     */
    data class EnterTimeInfo(val selfStart: Long, val duration: Long, val start: Long, val row: Int)

    private var enterTimeInfo: EnterTimeInfo? = null


    /**
     * Thumbnail strip handed to the slider; horizontal scrolling is turned off so the frames stay
     * fixed under the slider handles.
     */
    private val recyclerView by lazy {
        RecyclerView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean = false
            }
        }
    }

    /**
     * Built with 2000L and the view lifecycle scope; its tryTrigger gates the out-of-range toast
     * fired during drags.
     */
    private val backPressureTrigger by lazy { BackPressureRunnable(2000L, viewLifecycleOwner.lifecycleScope) }
    private val sliderListener = object : ElementClipSliderView.ClipEventCallBack {
        // While dragging, the player is held at the element start and only the PiP seek bar length
        // follows the live range.
        override fun onRangeChanged(currentRange: TimeRange2) {
            viewModel.playerViewModel.seekSnapped(item.start)
            updateTimeSeekLength(currentRange)
        }

        // A toast appears only for a PiP element and only when the MaxClipWidth threshold is hit.
        override fun onThresholdReached(shreshold: ElementClipSliderView.ClipEventCallBack.ClipShreshold) {
            viewModel.playerViewModel.seekSnapped(item.start)
            if (item.track == Track.Pip &&
                shreshold == ElementClipSliderView.ClipEventCallBack.ClipShreshold.MaxClipWidth
            ) {
                backPressureTrigger.tryTrigger { showToastByRes(R.string.video_template_clip_outof_range) }
            }
        }

        // On release the range is applied relative to the previous release, preview restarts and
        // the PiP seek bar is redrawn.
        override fun onRangeReleased(currentRange: TimeRange2, previousRange: TimeRange2) {
            Logger.info(TAG, "[onClipOver] now:$currentRange previous:$previousRange")
            dstRange = currentRange
            updateOnlyCurrentElement(previousRange, currentRange)
            updateTimeSeekView()
        }
    }

    /**
     * Applies one step of the trim: the track view model turns the range difference into start and
     * duration deltas, which are added to selfStart and duration and clamped at zero, so selfStart
     * 2000 with a delta of -3000 gives 0. For PiP the move is computed against the main track's
     * end time; other tracks throw.
     */
    private fun updateOnlyCurrentElement(previousRange: TimeRange2, currentRange: TimeRange2) {
        when (item.track) {
            Track.Main -> {
                val (newStart, newDuration) = viewModel.mainTrackViewModel.computeTimeChange(item, previousRange, currentRange)
                viewModel.mainTrackViewModel.changeElementTime(item, Math.max(item.selfStart + newStart, 0L), Math.max(item.duration + newDuration, 0L))
            }
            Track.Pip -> {
                val (newStart, newDuration) = viewModel.pipTrackViewModel.computeMoveRange(
                    item,
                    previousRange,
                    currentRange,
                    viewModel.mainTrackViewModel.elements.maxEndTime()
                )
                viewModel.pipTrackViewModel.updateItemRange(
                    item,
                    Math.max(item.selfStart + newStart, 0L),
                    Math.max(item.duration + newDuration, 0L),
                    true
                )
            }
            else -> {
                throw RuntimeException("[confirm] Clipping Feature only supports Video & Static Image in MainTrack/PipTrack right now, your track:${item.track}")
            }
        }
        // Replays the element over its updated bounds.
        startPreview()
    }

    //更新时间指示条
    private fun updateTimeSeekView() {
        // Main-track elements have no time-seek bar to update.
        if (item.track != Track.Pip) {
            return
        }
        // Maps the element onto the timeline as fractions of the total end time: end 20000, start
        // 5000, duration 4000 give length 0.2 and process 0.25.
        val maxDuration = viewModel.elements.maxEndTime().toFloat()
        val start = item.start.toFloat()
        val duration = item.duration.toFloat()
        binding.timeSeek.setLength(duration / maxDuration)
        binding.timeSeek.process = start / maxDuration
    }

    //更新画中画时间指示条
    private fun updatePipElementTime(process: Float, playerSeek: Boolean = false) {
        if (item.track != Track.Pip) {
            return
        }
        viewModel.pipTrackViewModel.adjustElementTime(item, (viewModel.elements.maxEndTime() * process).roundToLong(), item.duration, item.selfStart, item.row)
        if (playerSeek) {
            val range = genClipRange()
            // genClipRange limits ClipCoat and ImageCropCoat width by the time left before the
            // main track end, so a new start can change the slider's clip width.
            binding.sliderView.setClipWidthDuration(range.second)
        }
        binding.pipSeekTips.text = buildString {
            append(TimeFormatter.formatDuration(item.start))
            append('/')
            append(TimeFormatter.formatDuration(viewModel.elements.maxEndTime()))
        }
    }

    //更新画中画时间指示条长度
    private fun updateTimeSeekLength(range: TimeRange2) {
        if (item.track != Track.Pip) {
            return
        }
        val maxDuration = viewModel.elements.maxEndTime().toFloat()
        // Visible duration of the current slider window. With duration 10000, start 0.2 and
        // end 0.8, this gives 6000.
        val duration = (range.duration * (range.end - range.start))
        binding.timeSeek.setLength(duration / maxDuration)
    }


    //确定
    private fun confirm() {
        viewModel.playerViewModel.seekSnapped(viewModel.playerViewModel.getCurrentTime())
        if (enterRange != null && dstRange != null) {
            updateWithRelation(enterRange!!, dstRange!!)
        }
        if (item.track == Track.Pip) {
            // isSame is false when enterTimeInfo is null, so the PiP adjustment event is then
            // tracked.
            val isSame = enterTimeInfo != null && item.start == enterTimeInfo?.start
            if (!isSame) {
                Analytics.track(viewModel.businessMode, "画中画时刻点调整", "视频剪辑编辑器")
            }
        }
        viewModel.historyViewModel.update(com.ixsatix.video.R.string.video_clip_media_clip)
        Analytics.track(viewModel.businessMode, "视频截取操作", "视频剪辑编辑器")
        FragmentConfigurator.close(this)
    }

    /**
     * Rolls the element back to its entry timing, then applies the whole change from enterRange to
     * dstRange as one update with UnChanged to 0L, so the per-release edits are replaced by a
     * single net edit.
     */
    private fun updateWithRelation(enterRange: TimeRange2, dstRange: TimeRange2) {
        //恢复组件数据
        when (item.track) {
            Track.Main -> {
                enterTimeInfo?.let {
                    viewModel.mainTrackViewModel.changeElementTime(
                        item,
                        it.selfStart,
                        it.duration,
                        trimTransition = TimeRangeDirection.UnChanged to 0L
                    )
                }
                viewModel.mainTrackViewModel.updateTime(item, enterRange, dstRange, trimTransition = TimeRangeDirection.UnChanged to 0L)
            }
            Track.Pip -> {
                enterTimeInfo?.let {
                    viewModel.pipTrackViewModel.adjustElementTime(
                        item,
                        it.start,
                        it.duration,
                        it.selfStart,
                        it.row
                    )
                }
                val (newStart, newDuration) = viewModel.pipTrackViewModel.computeMoveRange(
                    item,
                    enterRange,
                    dstRange,
                    viewModel.mainTrackViewModel.elements.maxEndTime()
                )
                viewModel.pipTrackViewModel.updateItemRange(
                    item,
                    Math.max(item.selfStart + newStart, 0L),
                    Math.max(item.duration + newDuration, 0L),
                    true,
                    pair = TimeRangeDirection.UnChanged to 0L
                )
                // Restoring enterTimeInfo reset the PiP start to its entry value; this reapplies
                // the position the seek bar currently shows.
                updatePipElementTime(binding.timeSeek.process, false)
            }
            else -> {
                throw RuntimeException("[confirm] Clipping Feature only supports Video & Static Image in MainTrack/PipTrack right now, your track:${item.track}")
            }
        }
    }

    /**
     * Stores the starting slider range and returns the clip duration that becomes the slider's
     * rightClip.
     */
    private fun setUpEnterRange(): Long {
        val clipPair = genClipRange()
        enterRange = clipPair.first
        return clipPair.second
    }

    /**
     * Gives the slider's starting range as fractions of a reference duration plus a clip duration,
     * per element type. Videos use selfStart and selfEnd over selfDuration, clamped to 0..1:
     * selfStart 2000, selfEnd 8000, selfDuration 10000 give 0.2..0.8. Images use a reference of at
     * least 10000: a 4000 image gives 0..0.4 over 10000, a 15000 image gives 0..1 over 15000.
     */
    fun genClipRange(): Pair<TimeRange2, Long> {
        val enterRange: TimeRange2
        val clipDuration: Long
        val maxClipDuration = 10000L
        when (item) {
            is VideoCoat -> {
                clipDuration = item.selfDuration
                enterRange = TimeRange2(
                    max(item.selfStart / item.selfDuration.toFloat(), 0F),
                    min(item.selfEnd / item.selfDuration.toFloat(), 1F),
                    item.selfDuration
                )
            }
            is ClipCoat -> {
                val maxDuration = viewModel.mainTrackViewModel.elements.maxEndTime()
                // Width is cut to the time left before the main track end: start 8000,
                // selfDuration 5000, end 10000 give 2000.
                clipDuration = if (item.start + item.selfDuration > maxDuration) maxDuration - item.start else item.selfDuration
                enterRange = TimeRange2(
                    max(item.selfStart / item.selfDuration.toFloat(), 0F),
                    min(item.selfEnd / item.selfDuration.toFloat(), 1F),
                    item.selfDuration
                )
            }
            is ImageCoat -> {
                clipDuration = if (item.duration > maxClipDuration) item.duration else maxClipDuration
                enterRange = TimeRange2(
                    0F,
                    min(item.duration / clipDuration.toFloat(), 1F),
                    clipDuration
                )
            }
            is ImageCropCoat -> {
                val maxDuration = viewModel.mainTrackViewModel.elements.maxEndTime()
                val rangeDuration = if (item.duration > maxClipDuration) item.duration else maxClipDuration
                // When the reference window passes the main track end, the clip duration is the
                // time left and the range end uses the smaller of duration and that time: start
                // 5000, duration 4000, end 7000 give clip 2000 and range 0..0.2 over 10000.
                if (item.start + rangeDuration > maxDuration) {
                    val end = maxDuration - item.start
                    clipDuration = end
                    enterRange = TimeRange2(
                        0F,
                        min((if (end > item.duration) item.duration else end) / rangeDuration.toFloat(), 1F),
                        rangeDuration
                    )
                } else {
                    clipDuration = rangeDuration
                    enterRange = TimeRange2(
                        0F,
                        min(item.duration / rangeDuration.toFloat(), 1F),
                        rangeDuration
                    )
                }
            }
            else -> {
                throw RuntimeException("[setUpEnterRange] Clipping Feature only supports Video & Static Image in MainTrack/PipTrack right now, your element:${item::class.java.name}")
            }
        }
        return enterRange to clipDuration
    }


    /**
     * Needs the same current element as onLoadData and closes the fragment when there is none.
     */
    @ExperimentalCoroutinesApi
    private fun configView(view: View) {
        val entity = viewModel.currentElement
        if (entity == null) {
            FragmentConfigurator.close(this)
            return
        }
        item = entity

        view.setOnClickListener { confirm() }

        binding.confirmButton.setOnClickListener { confirm() }

        // Posted to the slider's message queue, so progress observation and the first preview
        // start run after the current pass.
        binding.sliderView.post {
            val current = viewModel.playerViewModel.getCurrentTimeLiveData()
            current.observe(viewLifecycleOwner) {
                // Progress is the part of the element played since item.start, only while playing:
                // time 7000, start 5000, duration 4000 give 0.5. Times at or before the start, or
                // a time of 0, give 0.
                val progress = if (viewModel.playerViewModel.isPlaying && it != 0L) {
                    if (it - item.start > 0) {
                        val process = (it - item.start).toFloat() / item.duration.toFloat()
                        process
                    } else {
                        0f
                    }
                } else {
                    0f
                }
                if (viewModel.playerViewModel.isPlaying) {
                    binding.sliderView.setProgress(progress)
                }
            }
            startPreview()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Seek values pass through a conflated flow; the collector handles the newest one and
            // then waits 200 ms, so a fast drag moves the PiP element about five times a second
            // and skips the values in between.
            channelFlow<Float> {
                binding.timeSeek.setOnSeekListener(object : ElementTimeSeekView.OnSeekListener {
                    override fun onSeek(process: Float) {
                        trySend(process)
                    }

                    // Resets slider progress, places a nail at the element start and shows the
                    // time tip while seeking.
                    override fun onSeekStart() {
                        binding.sliderView.setProgress(0f)
                        viewModel.playerViewModel.placeNail(item, Player.NailPosition.Start)
                        binding.pipSeekTips.visibility = View.VISIBLE
                    }

                    // Applies the final position with playerSeek true so the slider clip width is
                    // recomputed, then restarts preview.
                    override fun onSeekEnd() {
                        updatePipElementTime(binding.timeSeek.process, true)
                        startPreview()
                        viewModel.playerViewModel.release()
                        binding.pipSeekTips.visibility = View.GONE
                    }

                })
                // Keeps the flow open until the view's lifecycleScope is cancelled, so the listener
                // stays attached for the view's life.
                awaitClose { }
            }.conflate().collect {
                updatePipElementTime(it)
                delay(200)
            }
        }

        // Dismissing the guide shows the seek bar and stores false under template_clip_seek_guide.
        binding.guideClick.setOnClickListener {
            binding.timeSeek.visibility = View.VISIBLE
            KeyValueStore.putBoolean("template_clip_seek_guide", false)
            binding.guideLayout.visibility = View.GONE
        }

    }

    /**
     * Seeks to the element start, waits 400 ms, then plays from start to end with the seek at
     * start, only if the view scope is still active.
     */
    private fun startPreview() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.playerViewModel.seekSnapped(item.start)
            delay(400)
            if (viewLifecycleOwner.lifecycleScope.isActive) {
                Logger.info(TAG, "[startPreview] start=${item.start} end=${item.end} seak=${item.start}")
                viewModel.playerViewModel.start(item.start, item.end, item.start)
            }
        }
    }

    /**
     * Back press keeps the trim by confirming it instead of discarding it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        confirm()
    }

    /**
     * Takes the entry snapshot before any edit, so confirm can restore it later.
     */
    override fun onLoadData() {
        val entity = viewModel.currentElement
        if (entity == null) {
            FragmentConfigurator.close(this)
            return
        }
        item = entity
        enterTimeInfo = EnterTimeInfo(item.selfStart, item.duration, item.start, item.row)
        val viewModel = viewModel
        //可见视图区域展示4张
        var frameEntities = viewModel.thumbService.getFramesByCount(entity, THUMB_CLIP_COUNT)
        // Cuts the list to four frames; for an ImageElement a shorter list is padded by repeating
        // its last frame, while other shorter lists are kept as they are.
        if (frameEntities.size > THUMB_CLIP_COUNT) {
            frameEntities = frameEntities.subList(0, THUMB_CLIP_COUNT)
        } else if (frameEntities.size < THUMB_CLIP_COUNT) {
            if (entity is ImageElement) {
                frameEntities = frameEntities.toMutableList().also { list ->
                    while (list.size < THUMB_CLIP_COUNT) {
                        list.add(list.last())
                    }
                }
            }
        }


        recyclerView.adapter = VideoClipFrameAdapter(frameEntities, context)

        val clipDuration = setUpEnterRange()
        if (enterRange != null) {

            // The slider starts at enterRange with leftClip 100L and rightClip set to the clip
            // duration from genClipRange.
            val initConfig = ElementClipSliderView.InitConfig(recyclerView).apply {
                range = enterRange!!
                leftClip = 100L
                rightClip = clipDuration
            }

            binding.sliderView.bind(initConfig, sliderListener)
        }
        updateTimeSeekView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configView(view)
    }
}
