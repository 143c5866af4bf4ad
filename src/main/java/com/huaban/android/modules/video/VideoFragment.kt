/*
 * Shows a video pin's detail list, with the pin as header and recommended videos below, and
 * auto-plays the first fully visible player once scrolling stops. The pin arrives as JSON in the
 * arguments and is parsed lazily, which also builds the adapter. Lifecycle hooks darken the status
 * bar while open, release playback on pause or when the playing row detaches, and post a
 * DetachEvent on visibility changes. Scroll callbacks record how many rows are visible, and the
 * idle state feeds that count into autoPlayVideo.
 */
package com.huaban.android.modules.video

import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager

import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.VideoAPI
import com.huaban.android.events.DetachEvent
import com.huaban.android.extensions.enqueueWithBlock

import kotlinx.android.synthetic.main.fragment_viode_detail_list.*

import org.greenrobot.eventbus.EventBus

class VideoFragment : BaseFragment() {
    companion object {
        private const val KEY_PIN_JSON = "pin"

        fun newInstance(video: HBPin): VideoFragment {
            val videoFragment = VideoFragment()
            val bundle = Bundle()
            // The pin travels as a JSON string and mPin parses it back, so HBPin must round-trip
            // through Gson.
            bundle.putString(KEY_PIN_JSON, Gson().toJson(video))
            videoFragment.arguments = bundle
            return videoFragment
        }
    }

    /**
     * Visible range from the latest onScrolled; all stay 0 until the first scroll event.
     */
    private var firstVisibleItem = 0
    private var lastVisibleItem = 0
    private var visibleCount = 0

    private val mPin by lazy {
        Gson().fromJson(requireArguments().getString(KEY_PIN_JSON), HBPin::class.java)
    }

    private val videoDetailItemAdapter by lazy {
        VideoDetailItemAdapter(mPin, this)
    }

    override fun getLayoutId() = R.layout.fragment_viode_detail_list

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        (activity as BaseActivity).updateStatusBarColor("#000000")

        initList()
        fetchRecommends()
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as BaseActivity).updateStatusBarColor("#FFFFFF")
    }

    override fun onBackPressedSupport(): Boolean {
        // When the player library reports it consumed the back press, the fragment is not popped.
        if (JZVideoPlayer.backPress()) {
            return true
        }
        return super.onBackPressedSupport()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        EventBus.getDefault().post(DetachEvent(true))
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        EventBus.getDefault().post(DetachEvent(false))
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops every player, so playback does not continue with the fragment in the
        // background.
        JZVideoPlayer.releaseAllVideos()
    }

    private fun fetchRecommends() {
        val service = HBServiceGenerator.createService(VideoAPI::class.java)
        val call = service.getRecommendVideosByPinId(mPin.pinId)
        // Failures are dropped without feedback, and a response arriving after the fragment left
        // the resumed state is ignored.
        call.enqueueWithBlock { throwable, res ->
            throwable?.let {
                return@enqueueWithBlock
            }
            if (!isResumed) {
                return@enqueueWithBlock
            }
            res?.let {
                // The body or its video list may be null; that null is passed to setItems as is.
                videoDetailItemAdapter.setItems(it.body()?.videos)
                videoDetailItemAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initList() {
        videoDetailList.layoutManager = LinearLayoutManager(context)
        videoDetailItemAdapter.setHeader(mPin)
        videoDetailList.adapter = videoDetailItemAdapter

        videoDetailList.recyclerView.addOnChildAttachStateChangeListener(object: RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                // When the item holding the current player scrolls off screen, all videos are
                // released, so nothing keeps playing out of view.
                val player = view.findViewById<HBJZVideoPlayerStandard>(R.id.mVideoFragmentPlayer)
                // Reference identity ties the detached row to the library's current player; other
                // rows detaching leave playback alone.
                if (player != null && player === JZVideoPlayerManager.getCurrentJzvd()) {
                    JZVideoPlayer.releaseAllVideos()
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {
            }
        })

        videoDetailList.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var isScrolling = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isScrolling = false
                        // Autoplay runs only once scrolling has fully settled, not during drags or
                        // flings.
                        autoPlayVideo(recyclerView)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isScrolling = true
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> isScrolling = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // This counts both positions inclusively; for example, positions 3 through 5
                // give 3.
                visibleCount = lastVisibleItem - firstVisibleItem + 1
            }
        })
    }

    private fun autoPlayVideo(view: RecyclerView?) {
        // Children are indexed by on-screen order, not adapter position, and the loop is bounded
        // by the last scroll's count; with no scroll yet it does nothing.
        for (i in 0 until visibleCount) {
            view?.getChildAt(i)?.let { headView ->
                headView.findViewById<HBJZVideoPlayerStandard>(R.id.mVideoFragmentPlayer)?.let { player ->
                    val rect = Rect()
                    // The rect is the visible part in the player's own coordinates; for a 600 px
                    // player, 0..600 means fully shown while 120..600 means its top is clipped.
                    player.getLocalVisibleRect(rect)
                    val height = player.height
                    // Only a fully visible player is started
                    if (rect.top == 0 && rect.bottom == height) {
                        val state = player.currentState
                        // Only an idle or errored player is started, by clicking its start button;
                        // a player in any other state is left alone.
                        if (state == JZVideoPlayer.CURRENT_STATE_NORMAL || state == JZVideoPlayer.CURRENT_STATE_ERROR) {
                            player.startButton.performClick()
                        }
                        // The loop stops at the first fully visible player even if it was not
                        // started.
                        return
                    }
                }
            }
        }
    }
}
