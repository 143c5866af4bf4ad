/*
 * Lets the user pick a video cover, either a frame scrubbed from a six-slot thumbnail strip or a
 * local picture cropped in ClipCropActivity. onViewCreated saves the playhead time, fills the
 * strip from main-track thumbnails plus background fill, and wires the buttons and the seek bar.
 * After the enter animation, or after a viewport change in SIMPLE mode, bind() shows each cover
 * the view model emits. confirm() stops those updates, saves a captured JPEG as a FRAME cover when
 * a scrubbed frame is chosen, and dismiss() records history, restores the saved playhead and
 * removes the panel.
 */
package com.ixsatix.video.clip.edit.view.panel.cover

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.openImagePicker
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.cover.widget.VideoFrameSeekBar
import com.ixsatix.video.clip.edit.ClipCropActivity
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoat
import com.ixsatix.video.clip.edit.coat.cover.CoverCoat
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.model.FrameEntity
import com.ixsatix.video.clip.edit.saveImageBoxElement
import com.ixsatix.video.clip.edit.view.base.BaseVideoNavigationFragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig
import com.ixsatix.video.clip.edit.view.base.config.VideoPanelFragmentConfig
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentEditCoverSelectBinding
import com.valdelix.util.GDMMUtils
import com.valdelix.util.GDMediaUtil
import fragmentconfig.FragmentConfigurator
import java.io.File
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics.Analytics

class CoverSelectFragment :
    BaseVideoNavigationFragment<EditViewModel, FragmentEditCoverSelectBinding>(R.layout.fragment_edit_cover_select) {
    companion object {
        /**
         * Event codes sent to Analytics.report when the panel opens, when it is confirmed, when
         * the upload button is tapped and when a picked image goes to cropping.
         */
        private const val COVER_CLICK = 1
        private const val COVER_EDIT_END = 2
        private const val COVER_UPLOAD_PIC = 3
        private const val COVER_UPLOAD_PIC_PIC_CLICK = 4

        /**
         * Builds the panel with expanded and locked set in its config, which FragmentConfigurator
         * applies to the new fragment.
         */
        fun createInstance(): CoverSelectFragment {
            val config = VideoPanelFragmentConfig()
            val data = VideoFragmentConfig.Data()
            data.expanded = true
            data.locked = true
            config.data = data
            val fragment = CoverSelectFragment()
            FragmentConfigurator.applyConfig(fragment, config)
            return fragment
        }
    }

    /**
     * Playhead time taken when the view is created. dismiss() seeks back to it, and so does
     * scrubbing to 0 while a cover is shown.
     */
    private var currentTime: Long = 0
    var startCropLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Observer for the view model's cover. It shows the cover image, and it hides the strip's
     * slide handle for ALBUM covers, since those are not frames. A NULL type leaves the view
     * visible but loads no image. Glide keeps no disk-cached copy of the file.
     */
    private val coverChangeObservable: Observer<CoverCoat> by lazy {
        Observer {
            binding.coverView.visibility = View.VISIBLE
            binding.videoFrameSeekBar.setSlideBlocVisibility(it.getCoverType() != CoverCoat.CoverType.ALBUM)

            if (it.getCoverType() != CoverCoat.CoverType.NULL) {
                Glide.with(this).load(it.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.coverView)
            }
        }
    }

    /**
     * Guarded on view because viewLifecycleOwner is only usable while the fragment has a view.
     * Observing through it ends the subscription when the view is destroyed.
     */
    internal fun bind() {
        if (view != null) {
            viewModel.coverViewModel.coverLiveData.observe(viewLifecycleOwner, coverChangeObservable)
        }
    }

    /**
     * Maps any number of source thumbnails to the strip. It first normalises them to exactly six
     * frames. Then it takes a share of slots for the main track, in proportion to its length in
     * the whole timeline, and fills the remaining slots from the background. An empty input gives
     * an empty strip.
     */
    internal fun getCoverFrameList(list: List<FrameEntity>): List<VideoFrameSeekBar.VideoFrame> {
        val isVideo: Boolean
        val isImage: Boolean

        val frameList = mutableListOf<FrameEntity>()
        val coverFrameList = mutableListOf<VideoFrameSeekBar.VideoFrame>()

        if (list.isEmpty()) {
            return coverFrameList
        }

        /**
         *   从源帧中按顺序选出6帧，不足6帧时重复补齐
         */
        if (list.size <= 3) {
            // Each source frame is repeated 6/size times, in order. Size 1 gives index 0 six
            // times, size 2 gives 0,0,0,1,1,1 and size 3 gives 0,0,1,1,2,2.
            val coverSize = 6 / list.size

            for (i in 0 until 6) {
                frameList.add(list[i / coverSize])
            }
        } else if (list.size <= 6) {
            // Sizes 4 and 5 double the leading frames until six are reached, and size 6 is taken
            // as is.
            when (list.size) {
                4 -> {
                    frameList.add(list[0])
                    frameList.add(list[0])
                    frameList.add(list[1])
                    frameList.add(list[1])
                    frameList.add(list[2])
                    frameList.add(list[3])
                }
                5 -> {
                    frameList.add(list[0])
                    frameList.add(list[0])
                    frameList.add(list[1])
                    frameList.add(list[2])
                    frameList.add(list[3])
                    frameList.add(list[4])
                }
                6 -> {
                    frameList.add(list[0])
                    frameList.add(list[1])
                    frameList.add(list[2])
                    frameList.add(list[3])
                    frameList.add(list[4])
                    frameList.add(list[5])
                }
            }
        } else {
            // More than six frames: the first and last are kept, and four are sampled between them
            // at a fixed stride. With 12 frames the stride is (12-2)/5 = 2, giving indices
            // 0,2,4,6,8,11.
            frameList.add(list[0])
            for (i in 1 until 5) {
                val width: Int = (list.size - 2) / 5
                frameList.add(list[i * width])
            }
            frameList.add(list.last())
        }

        /**
         * 补全6张封面图
         */
        val tempDuration: Long = viewModel.elements.maxEndTime() / 6
        // Main-track slots are round(6 × main length / total length), but never below 1. With a
        // 40000 main track in a 60000 timeline, 6×40000/60000 = 4, leaving 2 slots for the
        // background.
        val coverCount =
            max(1, ((6f * viewModel.mainTrackViewModel.elements.maxEndTime()) / viewModel.elements.maxEndTime()).roundToInt())

        //按主轨时长占比取主轨帧作为封面图
        for (i in 0 until coverCount) {
            // Spreads the slots evenly over the six normalised frames. For coverCount 4 the index
            // is (i/4)×6, truncated, which gives 0,1,3,4.
            val index = ((i / coverCount.toFloat()) * frameList.size).toInt()
            coverFrameList.add(VideoFrameSeekBar.VideoFrame(frameList[index].framePath.get()))
        }

        // Only a Video2 background is tested as a video or an image file. Any other type falls to
        // the colour branch below.
        val bgType = viewModel.overlayViewModel.currentType
        //判断背景视频长度是否有剩余

        isVideo = bgType is BackgroundCoat.Type.Video2 && ImageUtils2.isVideoFile(bgType.path)
        isImage = bgType is BackgroundCoat.Type.Video2 && ImageUtils2.isImage(bgType.path)

        // Background video is used only when the timeline runs past the main track. Otherwise a
        // Video2 video background falls through to the colour fill.
        if (isVideo && viewModel.elements.maxEndTime() - viewModel.mainTrackViewModel.elements.maxEndTime() > 0) {
            //背景视频算法，均分 + 主轨最后一帧
            val bgDuration =
                GDMMUtils.getMediaDuration((bgType as BackgroundCoat.Type.Video2).path)
            val mainTimelineMaxEndTime = viewModel.mainTrackViewModel.elements.maxEndTime()

            // Background frames start at the main track's end and step by one sixth of the total
            // length. Times past the background clip's length wrap around it.
            for (i in 0 until 6 - coverCount) {

                // Example: total 60000 and main end 40000 give a step of 10000. Slot 0 reads at
                // 40000 and slot 1 at 50000. If the background clip lasts 45000, 50000 wraps to
                // 50000 % 45000 = 5000.
                val frameTime = i * tempDuration
                val currentPlayTime = frameTime + mainTimelineMaxEndTime
                val framePlayTime = if (currentPlayTime > bgDuration) {
                    currentPlayTime % bgDuration
                } else if (i == 0) {
                    mainTimelineMaxEndTime
                } else {
                    currentPlayTime
                }

                // A frame that cannot be retrieved is skipped, not replaced, so the strip can end
                // up with fewer than six entries.
                val videoCoverFrame: Bitmap = GDMediaUtil.retrieveFrameAtTime(
                    (bgType as BackgroundCoat.Type.Video2).path, framePlayTime
                ) ?: continue

                coverFrameList.add(VideoFrameSeekBar.VideoFrame(videoCoverFrame))
            }
        } else if (isImage) {
            // An image background is decoded once, and the same bitmap fills every remaining slot.
            val bgBitmap = BitmapFactory.decodeFile((bgType as BackgroundCoat.Type.Video2).path)
            for (i in coverCount until 6) {
                coverFrameList.add(VideoFrameSeekBar.VideoFrame(bgBitmap))
            }
        } else {
            // Other backgrounds fill the remaining slots with a flat colour.
            for (i in coverCount until 6) {
                val type = viewModel.overlayViewModel.currentType
                if (type is BackgroundCoat.Type.Solid) {
                    // OR-ing 0xFF shl 24 forces the alpha byte to fully opaque on the solid
                    // colour.
                    coverFrameList.add(VideoFrameSeekBar.VideoFrame((0xFF shl 24) or type.color))
                } else {
                    // Non-solid backgrounds get opaque black, which is 0xFF000000 with all colour
                    // bits zero.
                    coverFrameList.add(VideoFrameSeekBar.VideoFrame((0xFF shl 24)))
                }
            }
        }

        return coverFrameList
    }

    /**
     * 封面拼接
     */
    private val thumbsSet = mutableSetOf<FrameEntity>()

    /**
     * Asks the thumbnail service for each main-track element's frames and builds the first strip
     * from the frames it returns at once. thumbsSet collects frames that arrive later through each
     * LiveData. Every delivery adds its list to the set and rebuilds the whole strip, without the
     * trimming applied below.
     */
    private fun getFramePathList(): List<VideoFrameSeekBar.VideoFrame> {
        val listTemp = viewModel.mainTrackViewModel.elements.map { item ->
            val frames = MutableLiveData<List<FrameEntity>>().also {
                it.observe(this) { frameList ->
                    thumbsSet.addAll(frameList)
                    binding.videoFrameSeekBar.updateFrames(
                        getCoverFrameList(thumbsSet.toList())
                    )
                }
            }
            val mutableLiveDataList = viewModel.thumbService.getFramesObserved(item, frames)
            // Frame k is treated as the slot [k×2000, (k+1)×2000). It is dropped if the whole slot
            // lies before selfStart, or if the slot starts at or after selfEnd. With selfStart
            // 3000 and selfEnd 7000, indices 1 to 3 are kept, while 0 and 4 are dropped.
            mutableLiveDataList.flatMapIndexed { index, frameEntity ->
                if ((index * 2000L < item.selfStart && (index + 1) * 2000L < item.selfStart) || index * 2000L >= item.selfEnd) {
                    return@flatMapIndexed listOf()
                }
                return@flatMapIndexed listOf(frameEntity)
            }
        }

        return getCoverFrameList(listTemp.flatMap { it }.toList())
    }

    @SuppressLint("CheckResult")
    fun confirm() {
        Analytics.report(viewModel.businessMode, COVER_EDIT_END)

        // Detached first, so that setCover below does not show the cover view again or toggle the
        // slide handle while the panel closes.
        viewModel.coverViewModel.coverLiveData.removeObserver(coverChangeObservable)

        // 当选择为切帧，并且未被展示在canvas上时进行截帧保存
        if (binding.videoFrameSeekBar.slideVisibility && binding.coverView.visibility != View.VISIBLE) {
            // The condition above means the user scrubbed to a frame and no cover image is on
            // screen. The current frame is captured at the canvas viewport and written as a
            // quality-90 JPEG off the main thread. It is then set as a FRAME cover.
            lifecycleScope.launch {
                try {
                    val result = viewModel.playerViewModel.fetchCurrentFrame(
                        viewModel.canvasViewModel.viewport
                    ) ?: run {
                        // No frame captured: the panel closes with no cover change.
                        dismiss()
                        return@launch
                    }

                    val path = withContext(Dispatchers.IO) {
                        val tempFile = File(Config.getMaterialsDir(), "cover_${System.currentTimeMillis()}.jpg")
                        val path = tempFile.absolutePath
                        FileUtils.saveBitmapWithQuality(result, path, 90)
                        path
                    }
                    viewModel.coverViewModel.setCover(path, CoverCoat.CoverType.FRAME)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                // Runs after success and after a caught failure alike, so the panel always closes.
                dismiss()
            }
        } else {

            dismiss()
        }

    }

    fun dismiss() {
        // dismiss() can be reached from several paths, such as the coroutine, the null-frame
        // branch and the else branch. This guard makes sure only the first call records history
        // and removes the fragment.
        if (isAdded && !isRemoving) {
            viewModel.historyViewModel.update(R.string.video_clip_cover_change)
            viewModel.playerViewModel.seekSnapped(currentTime)
            binding.coverView.visibility = View.INVISIBLE
            // Allows state loss because this can run from a coroutine after the activity has saved
            // its state.
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
                .remove(this)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Back removes the panel without recording history or seeking back to currentTime, unlike
     * dismiss().
     */
    override fun onBackPressed() {
        super.onBackPressed()
        binding.coverView.visibility = View.GONE
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            .remove(this)
            .commit()
    }

    /**
     * On enter, the cover observer is attached only once the slide-in animation ends, except in
     * SIMPLE mode, which binds from the viewport observer instead. If the animation cannot be
     * loaded, it binds at once.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (enter) {
            try {
                val anim = AnimationUtils.loadAnimation(activity, nextAnim)
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        transitionListener?.onEnterAnimationStart2(this@CoverSelectFragment)
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        if (viewModel.businessMode != BusinessMode.SIMPLE) {
                            bind()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }
                })
                return anim
            } catch (e: Exception) {
                e.printStackTrace()
                bind()
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.report(viewModel.businessMode, COVER_CLICK)
        // Saved before any scrubbing, so the original playhead can be restored later.
        currentTime = viewModel.playerViewModel.getCurrentTime()

        binding.videoFrameSeekBar.setVideoFrames(getFramePathList())
        val viewport = viewModel.canvasViewModel.viewport

        // In SIMPLE mode the cover view is resized, and the cover bound, each time the viewport
        // differs from the one seen at creation. Other modes size it once here. ceil rounds up, so
        // a width of 719.2 becomes 720.
        if (viewModel.businessMode == BusinessMode.SIMPLE) {
            viewModel.canvasViewModel.viewportLiveData.observe(this) {
                if (it != viewport) {
                    val params = binding.coverView.layoutParams as ConstraintLayout.LayoutParams
                    params.width = ceil(it.width()).toInt()
                    params.height = ceil(it.height()).toInt()
                    bind()
                }
            }
        } else {
            val params = binding.coverView.layoutParams as ConstraintLayout.LayoutParams
            params.width = ceil(viewModel.canvasViewModel.viewport.width()).toInt()
            params.height = ceil(viewModel.canvasViewModel.viewport.height()).toInt()
        }

        // A tap on the panel's root view confirms in the same way as the confirm button.
        view.setOnClickListener {
            confirm()
        }
        binding.confirmButton.setOnClickListener {
            confirm()
        }
        binding.addLocalPicture.setOnClickListener {
            Analytics.report(viewModel.businessMode, COVER_UPLOAD_PIC)
            val context = activity ?: return@setOnClickListener
            // Only the first picked path is used. The fragment must still be added before cropping
            // starts, because the picker calls back asynchronously.
            context.openImagePicker { _, paths, error ->
                if (error == null) {
                    val path = paths.firstOrNull() ?: return@openImagePicker
                    if (isAdded) {
                        Analytics.report(viewModel.businessMode, COVER_UPLOAD_PIC_PIC_CLICK);
                        startCrop(path)
                    }
                } else {
                    showToastByRes(R.string.video_import_error)
                }
            }
        }
        // progress is scaled by the timeline length to get a seek time. Scrubbing back to 0 while
        // a cover exists shows the cover and restores the original playhead. Any other new time
        // seeks there and hides the cover, which marks the selection as a frame for confirm().
        binding.videoFrameSeekBar.setSeekListener { progress, isTouched ->
            if (!isDetached && !isRemoving && lifecycle.currentState != Lifecycle.State.INITIALIZED) {
                try {
                    val duration = (viewModel.elements.maxEndTime() * progress).toLong()
                    if (duration == 0L && viewModel.coverViewModel.isCoverShown()) {
                        binding.coverView.visibility = View.VISIBLE
                        viewModel.playerViewModel.seekSnapped(currentTime)
                    } else if (duration != viewModel.playerViewModel.getCurrentTime()) {
                        viewModel.playerViewModel.seekSnapped(duration)
                        binding.coverView.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The launcher is registered once, during view creation. An OK result must carry an
        // ImageBoxElementModel under "crop_element". The element gets a fresh uuid, is saved to a
        // timestamped file in the materials folder, and becomes an ALBUM cover.
        if (startCropLauncher == null) {
            startCropLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    if (it.resultCode != Activity.RESULT_OK) {
                        return@registerForActivityResult
                    }
                    val cropEle = it.data?.getSerializableExtra("crop_element") as? ImageBoxElementModel
                        ?: return@registerForActivityResult
                    cropEle.uuid = UUID.randomUUID().toString()
                    lifecycleScope.launch {
                        val path = File(Config.getMaterialsDir(), "cover_${System.currentTimeMillis()}.jpg").absolutePath
                        cropEle.saveImageBoxElement(path)
                        viewModel.coverViewModel.setCover(path, CoverCoat.CoverType.ALBUM)
                    }
                }
        }
    }

    /**
     * Sends the picked image to cropping at the canvas viewport's size. The result comes back
     * through startCropLauncher, and nothing is launched if it has not been registered.
     */
    internal fun startCrop(path: String) {
        val intent = ClipCropActivity.createIntent(
            requireContext(),
            null,
            viewModel.coverViewModel.createCropElement(path),
            viewModel.canvasViewModel.viewport.width(),
            viewModel.canvasViewModel.viewport.height(),
            false
        )
        startCropLauncher?.launch(intent)
    }
}
