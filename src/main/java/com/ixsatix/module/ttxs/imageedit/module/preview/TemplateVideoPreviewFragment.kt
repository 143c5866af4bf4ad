/*
 * Shows an exported template result as a playable video. If the preview bean already holds a local
 * file it is loaded at once; otherwise the export flow starts. Player setup waits for the
 * SurfaceView's surface. surfaceCreated resets and prepares the shared MediaPlayer. The prepared
 * callback sizes the surface and seeks to the saved position. The play button starts playback with
 * a 10 ms progress timer or pauses it. Surface loss, visibility changes and onDestroy all stop the
 * timer, and onDestroy also releases the player.
 */
package com.ixsatix.module.ttxs.imageedit.module.preview

import android.graphics.Point
import android.media.MediaPlayer
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View
import android.widget.RelativeLayout
import com.ixsatix.foundations.sdk.core.FileUtils2
import com.ixsatix.foundations.uikit.widget.CirclePercentView
import com.ixsatix.module.ttxs.imageedit.module.preview.bean.TemplatePreviewBean
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentPhotoTemplateVideoPreviewBinding
import math.MathUtils
import app.common.log.AppLogger as Logger
import java.util.Timer
import java.util.TimerTask

/**
 * 视频审片
 */
class TemplateVideoPreviewFragment(templatePreviewBean: TemplatePreviewBean) :
    BaseTemplatePreviewFragment(templatePreviewBean) {

    companion object {
        private const val KEY_EXPORT_TASK_ID = "key_export_task_id"

        /**
         * The export task id goes into the arguments under the same string as KEY_EXPORT_TASK_ID.
         * The bean itself is handed to the constructor.
         */
        fun newInstance(previewBean: TemplatePreviewBean): TemplateVideoPreviewFragment {
            val fragment = TemplateVideoPreviewFragment(previewBean)
            val bundle = Bundle()
            bundle.putString("key_export_task_id", previewBean.exportTaskId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var bind: FragmentPhotoTemplateVideoPreviewBinding? = null

    /**
     * Created in setupViews, released and set to null in onDestroy. The null checks elsewhere rely
     * on that order.
     */
    private var mMediaPlayer: MediaPlayer? = null
    private var mTimer: Timer? = null
    /**
     * Total length in ms, recorded only when playback has really started. The completion listener
     * uses it to fill the progress bar to 100%.
     */
    private var duration: Long = 0

    /**
     * surface 销毁时记录的播放位置，准备完成后 seek 到该位置并重置为 1
     */
    private var mCurrentVideoPosition = 1


    /**
     * 取宽、高两个方向上较大的缩放比例
     */
    private fun calculateScale(origin: Point, screen: Point): Float {
        // The larger ratio is used so the scaled video fits both directions. For example, a
        // 1920x1080 video on a 1080x1920 screen gives xRate 1.778 and yRate 0.5625. Dividing by
        // 1.778 yields a 1080x608 surface.
        val xRate = origin.x.toFloat() / screen.x
        val yRate = origin.y.toFloat() / screen.y
        return if (xRate >= yRate) {
            xRate
        } else {
            yRate
        }
    }

    private var videoPath: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_photo_template_video_preview
    }

    override fun getLoadingView(): View? {
        return bind?.loadingView
    }

    override fun getCirclePercentView(): CirclePercentView? {
        return bind?.circlePercentView
    }

    override fun getExportType(): String {
        return "video"
    }

    override fun setupViews(rootView: View) {
        bind = FragmentPhotoTemplateVideoPreviewBinding.bind(rootView)
        mMediaPlayer = MediaPlayer()
        prepareLoadVideo()
    }

    private fun prepareLoadVideo() {
        // Bails out when the fragment is detached, since the views and activity are not usable.
        if (!isAdded) return
        val localPreviewPath = templatePreviewBean.localPath
        if (localPreviewPath != null) {
            loadPreview(localPreviewPath)
        } else {
            startExport()
        }
    }

    override fun loadPreview(localPath: String) {
        if (!isAdded) return

        videoPath = localPath
        // Writing the path back into the bean lets a later prepareLoadVideo go straight to
        // loadPreview instead of exporting again.
        templatePreviewBean.localPath = localPath

        bind?.layoutPreview?.visibility = View.VISIBLE
        bind?.loadingView?.visibility = View.GONE

        //显示播放按钮
        setPlayLayoutVisibility(true)

        val surfaceHolder = bind?.surfaceView?.holder
        // Player setup is done here because setDisplay needs a live surface. Each time the surface
        // is recreated, the player is reset and prepared again from videoPath.
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {

            override fun surfaceCreated(holder: SurfaceHolder) {
                Logger.d("Surface Created:::", "prepare!")
                try {
                    resetMediaPlayer()
                } catch (ex: IllegalStateException) {
                    Logger.d("Surface Created:::", "prepareAsync failed!")
                }
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                Logger.d("Surface Change:::", "surfaceChanged called")
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                Logger.d("Surface Destory:::", "surfaceDestroyed called")
                // Saves the current position, or 1 if the player is gone. The prepared listener
                // seeks back to it after the surface returns.
                mCurrentVideoPosition = mMediaPlayer?.currentPosition ?: 1
                pauseMediaPlayer()
            }
        })
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)

        //视频进度条先置为0
        setDuration(FileUtils2.getVideoDuration(videoPath), 0)

        initListener()
    }

    private fun initListener() {
        // 添加播放按钮监听事件
        bind?.playClickView?.setOnClickListener {
            // The play icon's visibility doubles as the play/pause state. A visible icon means
            // playback is stopped, so a click starts it.
            if (bind?.ivPlay?.visibility == View.VISIBLE) {
                setPlayLayoutVisibility(false)
                startPlayVideoTimerTask()
            } else {
                setPlayLayoutVisibility(true)
                pauseMediaPlayer()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Pauses on every visibility change, shown or hidden, so returning to the page never
        // resumes by itself.
        pauseMediaPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling after release makes later pause or timer checks see no player instead of
        // touching a released one.
        releaseMediaPlayer()
        mMediaPlayer = null
    }

    /**
     * 设置显隐情况
     * visible:显示播放按钮，隐藏播放中布局
     * invisible:隐藏播放按钮，显示播放中布局
     */
    private fun setPlayLayoutVisibility(visible: Boolean) {
        bind?.ivPlay?.visibility = if (visible) View.VISIBLE else View.GONE
        bind?.layoutPlaying?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    private fun pauseMediaPlayer() {
        stopPlayVideoTimerTask()
        if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
            mMediaPlayer!!.pause()
        }
        setPlayLayoutVisibility(true)
    }

    private fun releaseMediaPlayer() {
        stopPlayVideoTimerTask()
        if (mMediaPlayer != null) {
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.pause()
            }
            // stop then release frees the decoder; the player object cannot be reused afterwards.
            mMediaPlayer!!.stop()
            mMediaPlayer!!.release()
        }
    }

    private fun resetMediaPlayer() {
        try {
            if (mMediaPlayer != null) {
                // reset returns the player to the idle state, which is required before
                // setDataSource can be called again after an earlier preparation.
                mMediaPlayer!!.reset()
                mMediaPlayer!!.setDataSource(videoPath)
                bind?.playClickView?.isEnabled = true
                setPlayLayoutVisibility(true)
                mMediaPlayer!!.setDisplay(bind?.surfaceView?.holder)
                mMediaPlayer!!.isLooping = false
                // On completion the bar is set to full using the stored duration, the player
                // rewinds to 0 and the progress timer stops.
                mMediaPlayer!!.setOnCompletionListener {
                    setPlayLayoutVisibility(true)
                    setDuration(duration, duration)
                    it?.seekTo(0)

                    stopPlayVideoTimerTask()
                }

                mMediaPlayer!!.setOnErrorListener(MediaPlayer.OnErrorListener { _, what, _ ->
                    Logger.d("Play Error:::", "onError called")
                    when (what) {
                        MediaPlayer.MEDIA_ERROR_SERVER_DIED -> Logger.d(
                            "Play Error:::",
                            "MEDIA_ERROR_SERVER_DIED"
                        )
                        MediaPlayer.MEDIA_ERROR_UNKNOWN -> Logger.d(
                            "Play Error:::",
                            "MEDIA_ERROR_UNKNOWN"
                        )
                        else -> {
                        }
                    }
                    // Returning false lets the completion listener run after an error.
                    false
                })

                mMediaPlayer!!.setOnInfoListener(MediaPlayer.OnInfoListener { _, _, _ ->
                    false
                })

                // Fires after prepareAsync finishes. It resizes the surface to the video's aspect
                // ratio, centred, then restores the saved position.
                mMediaPlayer!!.setOnPreparedListener { mp ->
                    // Get the dimensions of the video
                    val videoWidth = mp.videoWidth
                    val videoHeight = mp.videoHeight
                    val screenSize = Point()
                    activity?.windowManager?.defaultDisplay?.getSize(screenSize)
                    val scale = calculateScale(Point(videoWidth, videoHeight), screenSize)
                    // 设置与视频尺寸相同形状的SurfaceView
                    val mParams = RelativeLayout.LayoutParams(
                        MathUtils.round(videoWidth / scale),
                        MathUtils.round(videoHeight / scale)
                    );
                    mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    bind?.surfaceView?.layoutParams = mParams;

                    mp.seekTo(mCurrentVideoPosition)
                    // Resetting to 1 means a fresh preparation without a saved position starts at
                    // the beginning.
                    mCurrentVideoPosition = 1
                }

                mMediaPlayer!!.setOnSeekCompleteListener {
                    Logger.d("Seek Completion", "onSeekComplete called")
                }
                mMediaPlayer!!.setOnVideoSizeChangedListener { _, _, _ ->
                    Logger.d("Video Size Change", "onVideoSizeChanged called")
                }
                mMediaPlayer!!.prepareAsync()
            }
        } catch (e: Exception) {
            Logger.e("preview", "line:210--GuidVideoActivity--Play--error")
            bind?.ivPlay?.visibility = View.GONE
            bind?.playClickView?.isEnabled = false
        }
    }


    private fun startPlayVideoTimerTask() {
        mMediaPlayer?.start()

        // Cancelling any earlier timer first keeps a single progress task running.
        stopPlayVideoTimerTask()
        mTimer = Timer()
        val progressTask: TimerTask = object : TimerTask() {
            override fun run() {
                try {
                    if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                        setDuration(
                            mMediaPlayer!!.duration.toLong(),
                            mMediaPlayer!!.currentPosition.toLong()
                        )
                    }
                } catch (e: Exception) {
                    // If reading the player throws, the bar falls back to 0 against the file's
                    // duration.
                    setDuration(FileUtils2.getVideoDuration(videoPath), 0)
                }
            }
        }
        // Runs every 10 ms on the Timer's own thread, starting immediately.
        mTimer!!.schedule(progressTask, 0, 10)
        // duration is only refreshed if start() has put the player in the playing state.
        if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
            duration = mMediaPlayer!!.duration.toLong()
        }
    }

    private fun stopPlayVideoTimerTask() {
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }

    // Duration单位是ms
    fun setDuration(total: Long, progressTime: Long) {
        // Percentage of elapsed time. For example, total 8000 ms with progressTime 2000 ms gives
        // 25.
        val position = (progressTime.toDouble() / total * 100).toInt()
        val currentTime = secToTime(progressTime)
        val totalTime = secToTime(total)
        // Called from both the UI thread and the timer thread, so the view updates go through
        // postUI. The text values are computed before posting.
        postUI {
            bind?.progressBar?.setProgress(position)
            bind?.tvCurrentTime?.text = currentTime
            bind?.tvDuration?.text = totalTime

            //播放结束后拖拽至百分百仍显示播放按钮
            if (position >= 100) {
                setPlayLayoutVisibility(true)
            }
        }
    }
}
