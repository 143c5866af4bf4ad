/*
 * Customizes the JZ standard video player with its own layout. It hides the battery and clarity
 * controls, widens the back button and adds a mute button. The mute state lives in preferences
 * under one key and counts as muted when unset. onPrepared applies the stored state and onClick
 * flips it, and both set the volume and swap the icon to match. State callbacks notify optional
 * listeners when playback prepares or returns to normal, and entering the playing state reports
 * the current pin through LkmActionSender.
 */
package com.huaban.android.modules.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import cn.jzvd.JZMediaManager
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBPin
import com.huaban.android.vendors.PreferenceUtil
import org.jetbrains.anko.dip

class HBJZVideoPlayerStandard : JZVideoPlayerStandard {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var pin: HBPin? = null
    /**
     * Each listener receives Unit; a null listener means that event notifies no one.
     */
    var backClickedListener: ((Unit) -> Unit)? = null
    var startPlayListener: ((Unit) -> Unit)? = null
    var endPlayListener: ((Unit) -> Unit)? = null
    private val PF_KEY_IS_MUTE : String = "video_is_mute"

    fun getPF_KEY_IS_MUTE() : String {
        return PF_KEY_IS_MUTE
    }

    override fun init(context: Context?) {
        super.init(context)

        // Battery, battery level and clarity controls are hidden for every player instance.
        batteryTimeLayout.visibility = View.GONE
        batteryLevel.visibility = View.GONE
        clarity.visibility = View.GONE
        adjustBackButtonWidth()

        val muteBtn = findViewById<ImageView>(R.id.mute)
        // Routes mute taps into this class's onClick override.
        muteBtn.setOnClickListener(this)
    }

    /**
     * Sets the back button to 44 dp, converted to pixels for the current screen density.
     */
    private fun adjustBackButtonWidth() {
        val params = backButton.layoutParams
        params.width = context.dip(44)
        backButton.layoutParams = params
    }

    override fun getLayoutId(): Int {
        return R.layout.view_video_player
    }

    override fun setAllControlsVisiblity(topCon: Int, bottomCon: Int, startBtn: Int, loadingPro: Int, thumbImg: Int, bottomPro: Int, retryLayout: Int) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout)

        // TODO: hack here...
        findViewById<SimpleDraweeView>(R.id.hbVideoPlayerThumb).visibility = thumbImg
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        // Notifies only if at least 300 ms have passed since fullscreen was last quit. For
        // example, a back tap 200 ms after quitting fullscreen is not passed on.
        if (view?.id == cn.jzvd.R.id.back &&
                System.currentTimeMillis() - JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME >= 300) {
            backClickedListener?.invoke(Unit)
        }

        if (view?.id == R.id.mute) {
            // Defaults to true, so when nothing is stored yet the first tap unmutes and saves
            // false.
            var isMute = PreferenceUtil(context).getBoolean(getPF_KEY_IS_MUTE(), true)
            if (isMute) {

                JZMediaManager.instance().jzMediaInterface.setVolume(1.0f, 1.0f)
                PreferenceUtil(context).set(getPF_KEY_IS_MUTE(), false)
                findViewById<ImageView>(R.id.mute).setImageResource(R.drawable.ic_video_mute_on)
            } else {

                JZMediaManager.instance().jzMediaInterface.setVolume(0.0f, 0.0f)
                PreferenceUtil(context).set(getPF_KEY_IS_MUTE(), true)
                findViewById<ImageView>(R.id.mute).setImageResource(R.drawable.ic_video_mute_off)
            }
        }
    }

    override fun onPrepared() {
        super.onPrepared()

        // Reapplied each time a video is prepared, so every new video starts with the saved mute
        // choice and matching icon.
        var isMute = PreferenceUtil(context).getBoolean(getPF_KEY_IS_MUTE(), true)
        if (isMute) {
            JZMediaManager.instance().jzMediaInterface.setVolume(0.0f, 0.0f)
            findViewById<ImageView>(R.id.mute).setImageResource(R.drawable.ic_video_mute_off)
        } else {
            JZMediaManager.instance().jzMediaInterface.setVolume(1.0f, 1.0f)
            findViewById<ImageView>(R.id.mute).setImageResource(R.drawable.ic_video_mute_on)
        }
    }

    override fun onStateNormal() {
        super.onStateNormal()
        // Fires whenever the player returns to its normal state.
        endPlayListener?.invoke(Unit)
    }

    override fun onStatePreparing() {
        super.onStatePreparing()
        // Fires when preparing begins, before onPrepared applies the mute setting.
        startPlayListener?.invoke(Unit)
    }

    override fun onStatePlaying() {
        super.onStatePlaying()

        // With no pin set, entering the playing state reports nothing.
        pin?.let {
            LkmActionSender.sendActionToLKM(it)
        }
    }

    /**
     * Looked up by id on each access rather than cached.
     */
    val thumb: SimpleDraweeView
        get() = findViewById(R.id.hbVideoPlayerThumb)
}
