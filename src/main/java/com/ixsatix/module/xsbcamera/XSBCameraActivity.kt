/*
 * Full-screen capture screen that takes a photo or a video with CameraView and returns the saved
 * file's path to the caller. A menu panel sends numbered actions. Photo results reach
 * CaptureListener as a bitmap shown in previewImage, and video results arrive as a file played in
 * playerView; both then switch to the complete panel. From there, confirm saves or checks the file
 * and finishes with its path, while retry resets the preview and returns to the menu panel.
 * cameraMode, set from the intent extra or from menu actions, chooses the branch that confirm and
 * retry follow.
 */
package com.ixsatix.module.xsbcamera

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundation.imagepicker.R
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.CacheDirUtils
import com.ixsatix.foundations.sdk.core.FileResultUtils
import com.ixsatix.foundations.sdk.core.ImageUtils
import com.ixsatix.module.xsbcamera.widget.CameraMenusView
import com.ixsatix.module.xsbcamera.widget.CompleteMenusView
import com.ixsatix.module.xsbcamera.widget.RecordingMenusView
import com.ixsatix.module.xsbcamera.widget.VideoPlayerView
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.SizeSelectors
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess

open class XSBCameraActivity : FragmentActivity() {

    /**
     * Photo decoded in onPictureTaken; in picture mode, confirm saves it as a JPEG.
     */
    private var capturedBitmap: Bitmap? = null
    /**
     * Countdown seconds passed to the menu in onCreate; a value above 0 makes action 0 start a
     * countdown instead of the recording timer.
     */
    private var countDownTime: Int = 0

    private var menusView: CameraMenusView? = null
    private var cameraView: CameraView? = null

    private var previewImage: ImageView? = null
    private var recordingView: RecordingMenusView? = null
    private var completeView: CompleteMenusView? = null

    private var playerView: VideoPlayerView? = null

    /**
     * Set by onVideoTaken to the recorded file; showVideoResult and confirm read it.
     */
    private var videoFile: File? = null

    /**
     * Selects the confirm and retry branches. Menu actions 4 and 5 change it, and so does the
     * video extra in onCreate, each time together with cameraView.mode.
     */
    private var cameraMode: Int = VIDEO_MODE

    /**
     * Maps the menu's numeric actions: 0 records, 1 takes a photo, 2 closes, 3 switches camera, 4
     * selects photo mode and 5 selects video mode; any other value does nothing.
     */
    private val menusListener = CameraMenusView.CameraMenusListener { action ->
        when (action) {
            0 -> {
                setPanelMode(PANEL_RECORDING)
                // The recording panel shows either its countdown or its timer, but takeVideo is
                // requested right away in both cases.
                if (countDownTime > 0) recordingView?.startCountdown(countDownTime)
                else recordingView?.startRecording()
                startVideoRecording()
            }

            1 -> takePicture()
            2 -> finish()
            3 -> cameraView?.toggleFacing()
            4 -> {
                cameraView?.mode = (Mode.PICTURE)
                cameraMode = PICTURE_MODE
            }

            5 -> {
                cameraView?.mode = (Mode.VIDEO)
                cameraMode = VIDEO_MODE
            }
        }
    }
    /**
     * When the recording panel reports its time limit, the video is stopped, which leads to
     * onVideoTaken.
     */
    private val recordingListener = RecordingMenusView.RecordTimeoutListener { stopRecording() }
    private val completeListener = object : CompleteMenusView.CompleteListener {
        override fun confirm() {
            val resultPath = when (cameraMode) {
                VIDEO_MODE -> {
                    // A video path is returned only when the file exists and readFileResult gives
                    // Success; otherwise resultPath is null.
                    if (videoFile?.exists() == true) {
                        val fileResult = videoFile?.absolutePath?.let { FileResultUtils.readFileResult(it) }
                            ?: FileResultUtils.FileResult.Failure("保存失败")

                        (fileResult as? FileResultUtils.FileResult.Success)?.path
                    } else null
                }
                PICTURE_MODE -> {
                    // The name holds day, hour, minute and second; for example, the 5th at
                    // 14:03:09 gives 05-14-03-09.jpg.
                    val currentTime = Date()
                    val pattern = "dd-HH-mm-ss"
                    val fileName =
                        SimpleDateFormat(pattern, Locale.getDefault()).format(currentTime) + ".jpg"
                    val cacheDirPath =
                        CacheDirUtils.getCacheDirPath(IxsatixApplication.getContext()) + File.separator + fileName

                    // readFileResult runs only if saveBitmapToPath returned true; a failed save
                    // leaves both fileResult and resultPath null.
                    val fileResult = ImageUtils.saveBitmapToPath(this@XSBCameraActivity.capturedBitmap, cacheDirPath)
                        .takeIf { it }
                        ?.let { FileResultUtils.readFileResult(cacheDirPath) }
                    (fileResult as? FileResultUtils.FileResult.Success)?.path

                }

                else -> null
            }

            // RESULT_OK is set even when resultPath is null, so the photoPath extra may be null.
            Intent().apply {
                putExtra(EXTRA_PHOTO_PATH, resultPath)
            }.also {
                setResult(Activity.RESULT_OK, it)
                finish()
            }
        }

        override fun retry() {
            when (cameraMode) {
                VIDEO_MODE -> {
                    // The camera was closed in onVideoTaken, so it is reopened before the player
                    // is released.
                    cameraView?.open()
                    releaseVideoPlayer()
                }

                PICTURE_MODE -> {
                    // Hides the photo preview and clears the bitmap from the view.
                    previewImage?.visibility = View.GONE
                    previewImage?.setImageBitmap(null)
                }
            }

            setPanelMode(PANEL_MENUS)
        }
    }

    companion object {
        /**
         * Key of the extra that carries the saved path back to the caller.
         */
        private const val EXTRA_PHOTO_PATH = "photoPath"

        /**
         * Panel ids for setPanelMode, which makes only the matching panel visible and the other
         * two invisible.
         */
        private const val PANEL_MENUS = 0
        private const val PANEL_RECORDING = 1
        private const val PANEL_COMPLETE = 2

        private const val VIDEO_MODE = 0
        private const val PICTURE_MODE = 1
    }

    /**
     * Requests picture and video sizes of exactly 9:16, because the tolerance is 0; subclasses may
     * override this for another ratio.
     */
    protected open fun setupAspectRatio() {
        cameraView?.apply {
            val rawRatio = AspectRatio.of(9, 16)
            val ratio = SizeSelectors.aspectRatio(rawRatio, 0f)
            setPictureSize(ratio)
            setVideoSize(ratio)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xsb_camera)

        menusView = findViewById(R.id.menusView)
        cameraView = findViewById(R.id.camera)

        previewImage = findViewById(R.id.imagePreview)
        completeView = findViewById(R.id.completeView)
        recordingView = findViewById(R.id.recordingView)
        playerView = findViewById(R.id.playerView)

        // Video stays allowed unless the caller passes false; in that case the camera starts in
        // picture mode with audio off.
        val isNeedVideo = intent.getBooleanExtra("EXTRA_IS_NEED_VIDEO", true)
        menusView?.setContainVideo(isNeedVideo)

        if (!isNeedVideo) {
            cameraView?.mode = (Mode.PICTURE)
            cameraMode = PICTURE_MODE
            cameraView?.audio = (Audio.OFF)
        }

        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())

        // Binding to this lifecycle lets CameraView open and close along with the activity.
        cameraView?.setLifecycleOwner(this)
        cameraView?.addCameraListener(CaptureListener())

        setupAspectRatio()

        menusView?.setCameraMenusListener(menusListener)
        recordingView?.setCameraRecodingListener(recordingListener)
        completeView?.setCameraCompleteListener(completeListener)

        menusView?.setCountDownTime(countDownTime)
    }

    override fun onDestroy() {
        super.onDestroy()
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    override fun onPause() {
        // Releases playback before the activity pauses.
        releaseVideoPlayer()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Opens the camera only when no permission was denied and it is not already open; an empty
        // grantResults array also passes this check.
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) return
        cameraView?.takeIf { !it.isOpened }?.open()
    }

    private fun releaseVideoPlayer() {
        playerView?.release()
        playerView?.visibility = View.INVISIBLE
    }

    private fun takePicture() {
        // Ignored in video mode, or while a previous picture is still being taken.
        if (cameraView?.mode == (Mode.VIDEO) || cameraView?.isTakingPicture == true) return
        cameraView?.takePicture()
    }

    private fun setPanelMode(mode: Int) {
        menusView?.visibility = if (mode == PANEL_MENUS) View.VISIBLE else View.INVISIBLE
        recordingView?.visibility = if (mode == PANEL_RECORDING) View.VISIBLE else View.INVISIBLE
        completeView?.visibility = if (mode == PANEL_COMPLETE) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Returns the duration in milliseconds, or 0 when the path is null, no duration is found or
     * reading throws; the retriever is released in every case.
     */
    private fun getVideoDuration(path: String?): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            path?.let {
                try {
                    retriever.setDataSource(path)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                } catch (e: Exception) {
                    e.printStackTrace()
                    0L
                }
            } ?: 0L
        } finally {
            retriever.release()
        }
    }

    private fun showVideoResult() {
        playerView?.visibility = View.VISIBLE
        videoFile?.also { file ->
            playerView?.setSource(Uri.fromFile(file))
            // The duration in milliseconds is narrowed to Int for the complete panel.
            completeView?.setVideoDuration(getVideoDuration(videoFile?.absolutePath).toInt())
        }
    }

    private fun startVideoRecording() {
        // Skips recording in picture mode, or while a picture or a video is already in progress.
        if (this.cameraView?.mode == (Mode.PICTURE) || this.cameraView?.isTakingPicture == true || this.cameraView?.isTakingVideo == true) return
        // Every recording targets the same video.mp4 in the app's files directory.
        val dest = File(filesDir, "video.mp4")
        this.cameraView?.takeVideo(dest)
    }

    private fun stopRecording() {
        // stopVideo is called only while recording, so a repeated timeout does nothing.
        if (this.cameraView?.isTakingVideo == true) {
            this.cameraView?.stopVideo()
        }
    }

    /**
     * Hides all three panels without showing another; used while the photo is being decoded.
     */
    private fun hideAllViews() {
        menusView?.visibility = View.INVISIBLE
        recordingView?.visibility = View.INVISIBLE
        completeView?.visibility = View.INVISIBLE

    }

    private inner class CaptureListener : CameraListener() {

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            hideAllViews()
            // toBitmap decodes asynchronously. The preview and the complete panel appear in its
            // callback even when the bitmap is null, and in that case the preview is not given an
            // image.
            result.toBitmap { bitmap ->
                this@XSBCameraActivity.capturedBitmap = bitmap

                previewImage?.visibility = View.VISIBLE
                if (capturedBitmap != null) {
                    previewImage?.setImageBitmap(capturedBitmap)
                }
                setPanelMode(PANEL_COMPLETE)
            }
        }

        override fun onVideoTaken(result: VideoResult) {
            super.onVideoTaken(result)
            videoFile = result.file
            // retry reopens the camera that is closed here.
            cameraView?.close()
            showVideoResult()
            setPanelMode(PANEL_COMPLETE)
        }

    }

    class CrashHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, ex: Throwable) {
            ex.printStackTrace()
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(1)
        }
    }
}
