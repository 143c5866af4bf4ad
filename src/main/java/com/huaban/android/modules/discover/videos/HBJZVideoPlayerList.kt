/*
 * Wraps the JiaoZi standard player for list rows. It swaps in its own layout and thumbnail view,
 * hides battery, clarity and the top and bottom control bars, and mutes audio once the media is
 * prepared. Callers set pin and the two listeners. onStatePlaying reports the pin when playback
 * starts, and in screen 1 a tap that would show the controls during playback is forwarded with the
 * pin instead.
 */
package com.huaban.android.modules.discover.videos

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.jzvd.JZMediaManager
import cn.jzvd.JZVideoPlayerStandard

import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBPin

class HBJZVideoPlayerList : JZVideoPlayerStandard {

    /**
     * Looked up on every access rather than cached.
     */
    val thumb: SimpleDraweeView
        get() = findViewById(R.id.hbVideoPlayerThumb)

    var pin: HBPin? = null

    /**
     * 播放时回调
     * 用于 LKM
     */
    var onPlayListener: ((HBPin) -> Unit)? = null

    var onClickDuringPlayingListener: ((HBPin?) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun init(context: Context?) {
        super.init(context)
        batteryTimeLayout.visibility = View.GONE
        batteryLevel.visibility = View.GONE
        clarity.visibility = View.GONE
        // Sets the base player's aspect ratio fields to 16:9.
        heightRatio = 9
        widthRatio = 16
    }

    override fun getLayoutId() = R.layout.view_video_player_list

    override fun setAllControlsVisiblity(
        topCon: Int,
        bottomCon: Int,
        startBtn: Int,
        loadingPro: Int,
        thumbImg: Int,
        bottomPro: Int,
        retryLayout: Int
    ) {
        // Top and bottom containers are forced to GONE whatever the caller passes, so even the
        // VISIBLE values from changeUiToPlayingShow leave them hidden; thumbImg is also applied to
        // the custom thumbnail view.
        super.setAllControlsVisiblity(
            View.GONE,
            View.GONE,
            startBtn,
            loadingPro,
            thumbImg,
            bottomPro,
            retryLayout
        )
        findViewById<SimpleDraweeView>(R.id.hbVideoPlayerThumb).visibility = thumbImg
    }

    override fun changeUiToPlayingShow() {
        when (currentScreen) {
            0 -> {
                this.setAllControlsVisiblity(
                    View.VISIBLE,
                    View.VISIBLE,
                    View.VISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.INVISIBLE
                )
                updateStartImage()
            }
            1 -> {
                // In screen 1 no controls are shown here; the tap goes to the listener instead,
                // and the pin it receives may be null.
                onClickDuringPlayingListener?.invoke(pin)
            }
        }
    }

    override fun onPrepared() {
        super.onPrepared()
        JZMediaManager.instance().jzMediaInterface.setVolume(0F, 0F)
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        // The play listener fires only when a pin has been set.
        pin?.let { pin ->
            onPlayListener?.let { play -> play(pin) }
        }
    }
}
