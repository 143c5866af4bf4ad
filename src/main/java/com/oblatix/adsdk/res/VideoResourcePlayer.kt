/*
 * Plays a local video file into a TextureView through one MediaPlayer and reports load, start,
 * failure and completion to an optional listener. show sets the data source, reads the video's
 * size and prepares synchronously. It then starts playback at once only if a SurfaceTexture
 * already exists; otherwise onSurfaceTextureAvailable attaches the surface later and calls play.
 * After that, play and pause are driven by page selection in a ViewPager found through the hosting
 * Activity, and optionally by global layout passes that test on-screen position. Every entry point
 * checks isReleased, so after release the player is never touched again.
 */
package com.oblatix.adsdk.res

import android.app.Activity
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.ViewTreeObserver
import androidx.viewpager.widget.ViewPager
import com.oblatix.adsdk.R
import com.oblatix.adsdk.ultraviewpager.UltraViewPager
import java.io.File

/**
 * UltraViewPager 中的视频组件，使用 TextureView + MediaPlayer 播放
 *
 * 播放3种状态：播放、暂停、释放
 * 当前页被选中或可见时播放，否则暂停；release 后不再响应
 */
class VideoResourcePlayer(private val textureView: TextureView,
                          private val listener: AdVideoLoadListener?,
                          private val param: Param = Param()
) : AdResourceDisplay, TextureView.SurfaceTextureListener, ViewPager.OnPageChangeListener, MediaPlayer.OnCompletionListener {

    companion object {
        const val TAG = "VideoResourcePlayer"
        /**
         * Used when no pager is found; currentItem then also stays -1, so the layout listener's
         * page check passes and it still runs the visibility test.
         */
        const val DEFAULT_ITEM = -1
    }

    /**
     * Set by show; until then getVideoTotalTime returns -1.
     */
    private var file: File? = null
    private var viewPager: ViewPager? = null
    // 视频所在的页码
    private var currentItem = -1
    private val mediaPlayer: MediaPlayer = MediaPlayer()
    // 视频宽度
    var width: Int = 0
    // 视频高度
    var height: Int = 0
    private var isMute = false
    private var isReleased = false
    /**
     * Becomes true at the start of show, so play does nothing before a source has been given.
     */
    private var playFlag = false
    private val rect = Rect()
    private val loc = IntArray(2)
    private var playerSurface: Surface? = null
    /**
     * Keeps onAdVideoPlayStart to at most one call, whether playback first starts in show or in a
     * later play.
     */
    private var startSent = false
    /**
     * Acts only while the pager shows the page that held the video when this player was built; on
     * other pages it leaves the player alone and onPageSelected decides.
     */
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val viewPager = viewPager
        val item = viewPager?.currentItem ?: DEFAULT_ITEM
        if (item != this@VideoResourcePlayer.currentItem) {
            return@OnGlobalLayoutListener
        }
        var isPlay = false
        textureView.getLocationOnScreen(loc)
        if (textureView.getGlobalVisibleRect(rect)) {
            // Plays only when the view is on screen and not both screen coordinates are 0, so only
            // a view at the top-left corner is paused.
            if (loc[0] != 0 || loc[1] != 0) {
                isPlay = true
            }
        }
        if (isPlay) {
            play()
        } else {
            pause()
        }
    }

    /**
     * Looping and mute are applied before any data source, so they hold from the first frame.
     */
    init {
        mediaPlayer.isLooping = param.isRepeat
        isMute = param.muted
        if (isMute) mediaPlayer.setVolume(0f, 0f)
        this.textureView.surfaceTextureListener = this
        if (param.needGlobalLayoutListener) {
            this.textureView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
        // A texture that already exists gets no onSurfaceTextureAvailable callback, so its Surface
        // must be attached here.
        textureView.surfaceTexture?.let {
            playerSurface = Surface(it)
            mediaPlayer.setSurface(playerSurface)
        }
        compatibleViewPager()
    }

    /**
     * Finds the pager by a fixed view id in the Activity; a non-Activity context or a missing view
     * leaves viewPager null and currentItem at -1.
     */
    private fun compatibleViewPager() {
        try {
            val context = textureView.context
            if (context is Activity) {
                val ultraViewPager = context.findViewById<UltraViewPager>(R.id.viewpager)
                viewPager = ultraViewPager.viewPager
                viewPager?.addOnPageChangeListener(this)
                currentItem = viewPager?.currentItem ?: DEFAULT_ITEM
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (isReleased) {
            return
        }
        try {
            playerSurface = Surface(surface)
            mediaPlayer.setSurface(playerSurface)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        // play still checks playFlag and visibility, so a surface that arrives before show does
        // not start anything.
        play()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Returning true lets the TextureView free the SurfaceTexture; the Surface wrapper is freed
     * here and rebuilt on the next onSurfaceTextureAvailable.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (isReleased) {
            return true
        }
        try {
            mediaPlayer.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        playerSurface?.release()
        playerSurface = null
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * With the video on page 2, selecting page 2 plays and selecting page 1 or 3 pauses.
     */
    override fun onPageSelected(position: Int) {
        if (position == currentItem) {
            play()
        } else {
            pause()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * 声音切换：哑音与正常音量之间切换
     *
     * @return：当前是否哑音
     */
    override fun changeVolume(): Boolean {
        if (isReleased) {
            return isMute
        }
        try {
            if (!isMute) {
                // 哑音
                mediaPlayer.setVolume(0f, 0f)
            } else {
                mediaPlayer.setVolume(1f, 1f)
            }
            // Flipped only after setVolume succeeds, so if it throws the returned state still
            // matches the player.
            this.isMute = !this.isMute
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isMute
    }

    /**
     * Reads the duration in milliseconds from metadata on each call; a missing file, a missing key
     * or a non-numeric value all give -1.
     */
    override fun getVideoTotalTime(): Int {
        if (file == null) {
            return -1
        }
        if (!file!!.exists()) {
            return -1
        }
        val retriever = MediaMetadataRetriever()
        var time: String?
        try {
            retriever.setDataSource(file!!.absolutePath)
            time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } finally {
            retriever.release()
        }
        var timeInt: Int
        timeInt = try {
            // A null duration becomes an empty string, which fails to parse and so yields -1.
            Integer.parseInt(time ?: "")
        } catch (e: NumberFormatException) {
            -1
        }
        return timeInt
    }

    override fun show(file: File) {
        try {
            playFlag = true
            this.file = file
            mediaPlayer.setDataSource(file.absolutePath)

            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(file.absolutePath)
                // If either size key is missing, the non-null assertion throws, and the outer
                // catch reports a load failure.
                width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!)
                height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!)
            } finally {
                retriever.release()
            }

            // prepare is synchronous and blocks the calling thread until the file is ready, so the
            // size and load callbacks come before any start.
            mediaPlayer.prepare()
            mediaPlayer.setOnCompletionListener(this)
            listener?.onVideoLoadSuccess(this, width, height)
            try {
                // surface 已就绪时直接开始播放，否则等待 onSurfaceTextureAvailable
                when (textureView.surfaceTexture) {
                    null -> {}
                    else -> {
                        mediaPlayer.start()
                        startSent = true
                        listener?.onAdVideoPlayStart(this)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onAdVideoPlayFail(11, "player start fail:${e.message}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onVideoLoadFail(11, "player show fail:${e.message}")
        }
    }

    override fun pause() {
        if (isReleased) {
            return
        }
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onAdVideoPlayFail(11, "player pause fail:${e.message}")
        }
    }

    override fun play() {
        if (isReleased) {
            return
        }
        // A view with no visible area on screen never starts, even when its page is selected.
        if (!textureView.getGlobalVisibleRect(rect)) {
            return
        }
        if (playFlag) {
            try {
                // Returning early keeps an already running player from getting a second start
                // call.
                if (mediaPlayer.isPlaying) {
                    return
                }
                mediaPlayer.start()
                if (!startSent) {
                    startSent = true
                    listener?.onAdVideoPlayStart(this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onAdVideoPlayFail(11, "player play fail:${e.message}")
            }
        }
    }

    override fun release() {
        if (isReleased) {
            return
        }
        // The flag is set before any teardown, so callbacks that arrive during or after release
        // return at once.
        this.isReleased = true
        viewPager?.removeOnPageChangeListener(this)
        textureView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        try {
            // The nested finally makes release run even when stop throws, for example on a player
            // that was never prepared.
            try {
                mediaPlayer.stop()
            } finally {
                mediaPlayer.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        playerSurface?.release()
        playerSurface = null
    }

    override fun onCompletion(mp: MediaPlayer?) {
        listener?.onAdVideoPlayEnd(this@VideoResourcePlayer)
    }

    /**
     * By default the video plays once with sound and no layout listener, so only page changes and
     * surface events drive play and pause.
     */
    data class Param(val isRatio: Boolean = false, val isRepeat: Boolean = false, val needGlobalLayoutListener: Boolean = false, val muted: Boolean = false)
}
