/*
 * Lets the user mark regions on a video clip, previews the clip, and hands the marked regions to a
 * processing screen, then swaps the processed file into the edit. onViewCreated runs initView,
 * which sizes the player and drawing overlay to the clip's aspect ratio, loads the source and
 * starts the progress poller, and also calls bindView; then initListener wires the controls, and
 * initGuide shows a one-time guide. The processing screen reports back through the "erase_result"
 * fragment result, which replaces viewModel.currentElement on its track. The handler, runnable,
 * calender and simpleDateFormat are shared state used by both the poller and the seek bar.
 */
package com.ixsatix.video.clip.erase

import analytics.Analytics
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.module.xsbcamera.widget.VideoPlayerView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.clip.edit.view.VideoEraseSelectView
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPanelFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentVideoEraseBinding
import com.ixsatix.video.sdk.KeyValueStore
import com.valdelix.util.GDMediaUtil
import kotlinx.coroutines.launch
import fragmentconfig.FragmentConfigurator
import fragmentconfig.configuration
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import kotlin.math.roundToLong

class VideoEraseFragment : BaseVideoNavigationFragment<EditViewModel, FragmentVideoEraseBinding>(R.layout.fragment_video_erase) {

    companion object {
        private const val GUIDE_KEY = "isShowEraseGuide"

        /**
         * Builds the panel config with expanded and locked set, and attaches it through the
         * configuration property before the fragment is returned.
         */
        fun newInstance(): VideoEraseFragment {
            val config = VideoPanelFragmentConfig()
            config.data = VideoFragmentConfig.Data().apply {
                expanded = true
                locked = true
            }
            return VideoEraseFragment().apply {
                configuration = config
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; the
     * poller reposts itself here.
     */
    private val handler = Handler()
    /**
     * Polls playback every 100 ms: while playing it mirrors the position into the seek bar, time
     * label and play button, otherwise it only clears the button state. It reposts itself on every
     * run whatever the state, so it keeps running until onDestroyView removes it.
     */
    val runnable = object : Runnable {
        override fun run() {
            if (lifecycle.currentState != Lifecycle.State.DESTROYED && binding.videoPlayView.isPlaying()) {
                binding.seekBarView.setProgress(binding.videoPlayView.getCurrentPosition().toInt())//更新进度条
                binding.playStatus.text = time(binding.videoPlayView.getCurrentPosition().toInt())
                binding.playButton.isSelected = true
            } else {
                binding.playButton.isSelected = false
            }
            handler.postDelayed(this, 100)
        }

    }

    /**
     * UTC keeps a millisecond count from being shifted by the device's time zone, so 75000 formats
     * as "01:15".
     */
    val simpleDateFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }

    val calender: Calendar = Calendar.getInstance()

    /**
     * Stays empty until initView reads the clip duration; until then time() shows only the current
     * position.
     */
    var videoDurationText = ""
    private var thumbPressedDrawable: Drawable? = null
    private var thumbNormalDrawable: Drawable? = null


    override fun onStop() {
        super.onStop()
        binding.videoPlayView.pause()
    }

    /**
     * initView must run before initListener, and initView also calls bindView, so the view sizes
     * and callbacks are in place before any control can be used.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initGuide()
    }

    private fun initGuide() {
        // The flag is cleared before the guide is added, so the guide appears only while the
        // stored value is still at its default of true.
        if (KeyValueStore.getBoolean(GUIDE_KEY, true)) {
            KeyValueStore.putBoolean(GUIDE_KEY, false)
            FragmentConfigurator.addFragment(this, 
                EraseGuideFragment.create(),
                null,
                R.anim.anim_erase_guide_enter,
                R.anim.anim_erase_guide_exit
            )
        }
    }

    private fun initListener() {
        binding.eraseClose.setOnClickListener {
            uploadAnalytics("关闭")
            onBackPressed()
        }
        // Any add, move or change of a drawn path pauses playback.
        binding.videoEraseView.onEraseSelectListener = object : VideoEraseSelectView.EraseSelectListener {
            override fun onPathAdded() {
                binding.videoPlayView.pause()
            }

            override fun onPathMoved() {
                binding.videoPlayView.pause()
            }

            override fun onPathChanged() {
                binding.videoPlayView.pause()
            }
        }
        binding.eraseConfirm.setOnClickListener {
            uploadAnalytics("确定")
            val e = viewModel.currentElement as? VideoCoat ?: return@setOnClickListener
            val videoEraseView = binding.videoEraseView
            // With nothing drawn there is no processing to do, so the panel just closes.
            if (videoEraseView.getMPathList().isNullOrEmpty()) {
                FragmentConfigurator.close(this)
                return@setOnClickListener
            }
            lifecycleScope.launch {
                //用真实的视频高宽比显示绘制的点
                val videoSize = FileUtils2.getImageSize(e.path)
                val viewWidth = videoEraseView.width.toFloat()
                // A zero-width overlay would make the scale infinite, so the confirm does nothing
                // until the view has been laid out.
                if (viewWidth == 0f) {
                    return@launch
                }
                val originScale = videoSize[0] / viewWidth
                val erasePoints = videoEraseView.getMPathList().map {
                    it.getMappedBounds(originScale)
                }
                FragmentConfigurator.addFragment(this@VideoEraseFragment,
                    VideoEraseIngFragment.newInstance(ArrayList(erasePoints), e.path),
                    enterAnim = R.anim.anim_export_enter
                )
                binding.videoPlayView.pause()
            }
        }
        binding.seekBarView.let {
            it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Ignores the updates that the poller makes itself, so only a user drag pauses
                    // and seeks the player.
                    if (!fromUser) {
                        return
                    }
                    seekBar?.let { s ->
                        if (binding.videoPlayView.isPlaying()) {
                            binding.videoPlayView.pause()
                        }
                        binding.videoPlayView.seekTo(s.progress.toLong())
                        binding.playStatus.text = time(binding.videoPlayView.getCurrentPosition().toInt())
                    }
                }

                // Swaps in the pressed thumb for the length of the drag; onStopTrackingTouch seeks
                // to the final position and restores the normal thumb.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    binding.videoPlayView.pause()
                    seekBar?.thumb = thumbPressedDrawable
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.let { s ->
                        binding.videoPlayView.seekTo(s.progress.toLong())
                        s.thumb = thumbNormalDrawable
                    }
                }
            })
        }
        // Removes the selected path and hides the delete button; its visibility is afterwards
        // driven by the eraseStatus observer in bindView.
        binding.videoDeleteEraseView.setOnClickListener {
            binding.videoEraseView.removeSelectedPath()
            binding.videoPlayView.pause()
            binding.videoDeleteEraseView.visibility = View.GONE
        }
        binding.playButton.setOnClickListener {
            if (binding.videoPlayView.isPlaying()) {
                binding.videoPlayView.pause()
                binding.playButton.isSelected = false
            } else {
                binding.videoPlayView.play()
                binding.playButton.isSelected = true
            }
        }
        // Action 1 carries the processed file path and action 4 only closes; any other value,
        // including the missing-key default of -1, is ignored and leaves the panel open.
        childFragmentManager.setFragmentResultListener("erase_result", this) { _, bundle ->
            when (bundle.getInt("erase_result_action", -1)) {
                // erase finished: swap in a copy of the clip that points at the erased video
                1 -> {
                    val erasePath = bundle.getString("erase_result_path_key")
                    val currentElement = viewModel.currentElement
                    if (!erasePath.isNullOrEmpty() && currentElement != null && currentElement is VideoCoat) {
                        // The duplicate gets a fresh UUID and points at the processed file, and
                        // the track view model then swaps it in for the original; a clip on any
                        // other track is not replaced, but still becomes the current element.
                        val newElement = currentElement.duplicate(UUID.randomUUID().toString()) as VideoCoat
                        (newElement.element as VideoElement).url = erasePath
                        showToastMessage(getString(R.string.video_erase_success))
                        lifecycleScope.launch {
                            when (currentElement.track) {
                                Track.Main -> {
                                    viewModel.mainTrackViewModel.replaceElement(currentElement, newElement)
                                }
                                Track.Pip -> {
                                    viewModel.pipTrackViewModel.replaceElement(currentElement, newElement)
                                }
                                else -> {
                                }
                            }
                            viewModel.currentElement = newElement
                            viewModel.historyViewModel.update(R.string.video_clip_history_hit)
                        }
                    }
                    // Closes immediately, while the replacement coroutine above runs later on
                    // lifecycleScope.
                    FragmentConfigurator.close(this)
                }
                4 -> {
                    FragmentConfigurator.close(this)
                }
            }
        }
    }

    private fun bindView() {
        viewModel.eraseViewModel.eraseStatus.observe(viewLifecycleOwner) {
            binding.videoDeleteEraseView.visibility = if (it) View.VISIBLE else View.GONE
        }
        binding.videoPlayView.setCallback(object : VideoPlayerView.Callback {
            override fun onStarted(view: VideoPlayerView?) {
            }

            override fun onCompletion(view: VideoPlayerView?) {
                binding.playButton.isSelected = false
            }

            override fun onPaused(view: VideoPlayerView?) {
            }

            override fun onBufferingUpdate(percent: Int) {
            }

            // Playback is only enabled once the source is ready, and it starts at the frame that
            // matches the editor's current playhead rather than at zero.
            override fun onPrepared(view: VideoPlayerView?) {
                binding.playButton.isEnabled = true
                val position = getTimeInTimeRange()
                binding.videoPlayView.seekTo(position)
                binding.seekBarView.setProgress(position.toInt())
                binding.playStatus.text = time(binding.videoPlayView.getCurrentPosition().toInt())
            }

            override fun onStopped(view: VideoPlayerView?) {
            }

            override fun onError(view: VideoPlayerView?, e: java.lang.Exception?) {
            }

        })
    }

    /**
     * Maps the editor's playhead into the clip's own media time. For example, playhead 5000,
     * clip.start 2000 and speed 2 give offset 6000; with selfStart 1000 that is 7000. If that is
     * past the media duration (the result of getMediaDuration divided by 1000), it wraps with
     * modulo, so 7000 against a duration of 4000 becomes 3000.
     */
    private fun getTimeInTimeRange(): Long {
        val clip = (viewModel.currentElement as? VideoCoat) ?: return 0L
        val cs = clip.speed
        val offset = (viewModel.playerViewModel.getCurrentTime() - clip.start) * cs
        val absTime = clip.selfStart + offset
        val duration = GDMediaUtil.getMediaDuration(clip.path) / 1000f
        if (absTime > duration) {
            val relativeTime = absTime % duration
            return relativeTime.roundToLong()
        }
        return absTime.roundToLong()
    }

    private fun initView() {
        thumbPressedDrawable = activity?.let { ContextCompat.getDrawable(it, R.drawable.seekbar_template_thumb_press) }
        thumbNormalDrawable = activity?.let { ContextCompat.getDrawable(it, R.drawable.seekbar_template_thumb) }
        // Returns early when the current element is not a VideoCoat, leaving the player unsized
        // and without a source.
        val eraseClip = viewModel.currentElement as? VideoCoat ?: return
        //以视频的尺寸创建绘制视频
        val naturalWidth = (eraseClip.element as VideoElement).naturalWidth
        val naturalHeight = (eraseClip.element as VideoElement).naturalHeight
        // Posted so the player view has been measured and its width and height are known.
        binding.videoPlayView.post {
            val maxWidth = binding.videoPlayView.width
            val maxHeight = binding.videoPlayView.height
            val scaleX = maxWidth / naturalWidth.toDouble()
            val scaleY = maxHeight / naturalHeight.toDouble()
            // Takes the smaller scale so the clip fits inside the view. For example, a 1080x1200
            // view and a 1920x1080 video give scaleX 0.5625 and scaleY about 1.11, so the player
            // becomes 1080x607.
            val scale = scaleX.coerceAtMost(scaleY)
            val layoutLP = binding.videoPlayView.layoutParams
            layoutLP.width = (naturalWidth * scale).toInt()
            val targetVideoWidth = layoutLP.width
            layoutLP.height = (naturalHeight * scale).toInt()
            val targetVideoHeight = layoutLP.height
            binding.videoPlayView.layoutParams = layoutLP
            // The drawing overlay gets the same size as the player, so drawn coordinates line up
            // with the video frame and can be scaled by width alone when confirming.
            val videoEraseViewLP = binding.videoEraseView.layoutParams
            videoEraseViewLP.width = targetVideoWidth
            videoEraseViewLP.height = targetVideoHeight
            binding.videoEraseView.layoutParams = videoEraseViewLP
            binding.videoEraseView.bindViewModel(viewModel)
            //播放
            val playerView = binding.videoPlayView
            lifecycleScope.launch {
                // The clip's naturalDuration sets both the "/total" label text and the seek bar
                // maximum, so seek bar progress and player positions are on the same scale.
                calender.timeInMillis = (eraseClip.element as VideoElement).naturalDuration
                videoDurationText = simpleDateFormat.format(calender.time)
                binding.seekBarView.max = (eraseClip.element as VideoElement).naturalDuration.toInt()
                playerView.setLoop(false)
                playerView.setAutoPlay(false)
                playerView.setSource(Uri.fromFile(File(eraseClip.path)))
                // Starts the poller with no delay; later runs repost on this fragment's handler.
                playerView.handler.postDelayed(runnable, 0)
            }
        }
        bindView()
    }

    /**
     * Reuses the shared calender, so 75000 with a total of "03:20" yields "01:15/03:20".
     */
    private fun time(timePosition: Int): String {
        calender.timeInMillis = timePosition.toLong()
        return if (videoDurationText.isNotEmpty()) {
            "${simpleDateFormat.format(calender.time)}/$videoDurationText"
        } else simpleDateFormat.format(calender.time)
    }

    /**
     * Releases the player and stops the poller before super, while binding can still be read.
     */
    override fun onDestroyView() {
        binding.videoPlayView.release()
        handler.removeCallbacks(runnable)
        super.onDestroyView()
    }

    private fun uploadAnalytics(eventName: String) {
        val lastData = JSONObject()
        // Reports how many paths have been drawn under "frame_num" together with the event name.
        lastData.put("frame_num", binding.videoEraseView.getMPathList().size)
        Analytics.track(viewModel.businessMode, eventName, lastData.toString())
    }


    override fun onBackPressed() {
        // After the base back handling, removes this fragment from its parent with a slide-down
        // transition.
        super.onBackPressed()
        parentFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this)
            .commit()
    }
}
