/*
 * A fragment that shows a horizontal strip of video categories above a vertical, paged list of
 * videos. Tapping a category, pulling to refresh and reaching the end of the list all go through
 * one shared PinListLoader. Each load reports back through fetchResultCallback, which pushes the
 * loader's dataList into the video adapter. Scrolling down slides the category strip up out of
 * view, and scrolling up brings it back. On Wi-Fi, when scrolling stops, the first fully visible
 * player is started; pausing the fragment or detaching the playing row releases playback.
 */
package com.huaban.android.modules.discover.videos

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZUtils
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBVideoCategory
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.VideoAPI
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.modules.video.VideoFragment
import com.huaban.android.vendors.GridPagingListener
import com.huaban.android.vendors.ScreenUtil
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.views.FixedLinearLayoutManager
import com.huaban.android.views.GridSpacingItemDecoration
import com.huaban.android.views.HorizontalItemDecoration
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_videos.view.*

/**
 * 视频列表页面
 */
class VideosFragment : BaseFragment(), GridPagingListener {

    // These three stay 0 until onScrolled first runs, and visibleCount sets how many attached
    // children autoPlayVideo checks.
    private var firstVisibleItem = 0
    private var lastVisibleItem = 0
    private var visibleCount = 0
    // Holds the state of the last animation requested, so a run of scroll events in the same
    // direction starts only one animation.
    private var isCategoryListShown = true

    // The dip values are converted to pixels for the current screen density on first use, which
    // needs the fragment to be attached.
    private val mCategoryDecoration: HorizontalItemDecoration by lazy {
        HorizontalItemDecoration(ScreenUtil.dip2px(requireContext(), 8f),
                true,
                ScreenUtil.dip2px(requireContext(), 12f))
    }
    private val mVideoDecoration: GridSpacingItemDecoration by lazy {
        GridSpacingItemDecoration(1, ScreenUtil.dip2px(requireContext(), 12f), true)
    }

    // 视频分类
    private val mCategoryAdapter: VideoCategoryAdapter by lazy {
        VideoCategoryAdapter(requireContext()) {
            MobclickAgent.onEvent(context, UmengEvent.VIDEO_CATEGORY_SELECTED, mapOf("urlname" to it.urlname))
            // The loader's category is changed before refreshData, so the refresh fetches the new
            // category; the progress view shown here is hidden again by fetchResultCallback.
            mPinListLoader.selectedCategory = it.categoryId
            // 展示进度条
            view!!.mVideosList.progressView.visibility = View.VISIBLE

            mPinListLoader.refreshData(fetchResultCallback)
        }
    }
    // 视频 RecyclerList 适配器
    private val mVideoAdapter: VideoAdapter by lazy {
        // The click handler needs the parent fragment to be a BaseFragment, because the detail
        // page is started from the parent and not from this fragment.
        VideoAdapter({
            MobclickAgent.onEvent(context, UmengEvent.VIDEO_DETAIL_PAGE)
            (parentFragment as BaseFragment).start(VideoFragment.newInstance(it))
        })
    }

    // 视频列表加载器
    private val mPinListLoader: PinListLoader by lazy {
        // This one loader holds the selected category and the dataList for every load path in this
        // fragment.
        PinListLoader(10)
    }

    // 视频列表回调方法
    private val fetchResultCallback = {
        if (isAdded) {
            // Results that arrive after the fragment is detached are dropped by the isAdded check,
            // so the view!! calls below only run while a view can exist.
            MobclickAgent.onEvent(context, UmengEvent.VIDEO_PAGE_LOADED)

            // The adapter gets the loader's whole dataList each time, after a refresh and after a
            // page load alike.
            mVideoAdapter.setVideos(mPinListLoader.dataList)
            mVideoAdapter.setHeader(true)

            // Both the refresh and load-more indicators are hidden, whichever load finished.
            view!!.mVideosList.hideProgress()
            view!!.mVideosList.hideMoreProgress();

            // 初始化 Video adapter
            if (view!!.mVideosList.adapter == null) {
                // The adapter is attached only when the first result arrives; later results only
                // change its data.
                view!!.mVideosList.adapter = mVideoAdapter
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_videos
    }

    override fun onPause() {
        super.onPause()
        // Leaving the fragment stops every video that is playing.
        JZVideoPlayer.releaseAllVideos()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are configured before the fetches start, so the callbacks find the tab strip
        // and the list ready; fetchTabs and fetchVideoList run independently of each other.
        initTabs()
        fetchTabs()
        initVideoList()
        fetchVideoList()
    }

    override fun scrollToTop() {
        // With an empty list there is nothing to scroll or refresh.
        if (mVideoAdapter.itemCount <= 0) {
            return
        }
        val layoutManager = view!!.mVideosList.recyclerView?.layoutManager ?: return
        if (layoutManager is LinearLayoutManager) {
            triggerCategoryList(true) //重置category list
            // If the first visible position is, say, 5, the list jumps to position 0. At position
            // 0 the list is already at the top, so the call refreshes instead and shows the
            // spinner.
            if (layoutManager.findFirstVisibleItemPosition() > 0) {
                layoutManager.scrollToPosition(0)
            } else {
                view!!.mVideosList.setRefreshing(true) //显示刷新状态
                fetchVideoList()
            }
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // If the player consumes the back press, the fragment does not handle it.
        if (JZVideoPlayer.backPress()) {
            return true
        }
        return super.onBackPressedSupport()
    }

    /**
     * 初始化分类列表
     */
    private fun initTabs() {
        val categoryLayoutManager = FixedLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // 设置间距
        view!!.mVidesoTabs.addItemDecoration(mCategoryDecoration)
        // 设置 LayoutManager
        view!!.mVidesoTabs.layoutManager = categoryLayoutManager
        // 设置 Item 尺寸不固定
        view!!.mVidesoTabs.recyclerView.setHasFixedSize(false);
    }

    /**
     * 初始化视频列表
     */
    private fun initVideoList() {
        view!!.mVideosList.layoutManager = LinearLayoutManager(context)
        view!!.mVideosList.addItemDecoration(mVideoDecoration)

        // RecyclerList 下拉刷新
        view!!.mVideosList.setRefreshListener {
            mPinListLoader.refreshData(fetchResultCallback)
        }
        // RecyclerList 上拉加载更多
        view!!.mVideosList.setOnMoreListener { _, _, _ ->
            if (mPinListLoader.isNoMoreData) {
                // With no more pages, the load-more spinner is hidden at once and no request is
                // made.
                view!!.mVideosList.hideMoreProgress()
            } else {
                mPinListLoader.loadNewPage(fetchResultCallback)
            }
        }

        view!!.mVideosList.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var isScrolling = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Off Wi-Fi, scroll states are ignored, so videos are never started automatically.
                if (JZUtils.isWifiConnected(context)) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            isScrolling = false
                            autoPlayVideo(recyclerView)
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> isScrolling = true
                        RecyclerView.SCROLL_STATE_SETTLING -> isScrolling = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A dy of 0 leaves the strip as it is.
                if (dy > 0) {
                    triggerCategoryList(false)
                } else if (dy < 0) {
                    triggerCategoryList(true)
                }

                // The cast relies on the LinearLayoutManager set at the start of initVideoList.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                visibleCount = lastVisibleItem - firstVisibleItem + 1
            }
        })

        view!!.mVideosList.recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // The row holding the current player, on leaving the window, releases every video, so
            // playback never continues off screen.
            override fun onChildViewDetachedFromWindow(view: View) {
                // Rows without a player, such as a header row, return null here and are ignored.
                val jzvp: HBJZVideoPlayerList? = view.findViewById(R.id.mVideoPlayer)
                if (jzvp != null && jzvp === JZVideoPlayerManager.getCurrentJzvd()) {
                    JZVideoPlayer.releaseAllVideos()
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {
            }
        })
    }

    /**
     * 自动播放视频列表
     */
    private fun autoPlayVideo(view: RecyclerView?) {
        var i = 0
        // visibleCount is the number of visible positions, so positions 3 to 6 give 4 and
        // children 0 to 3 are checked. getChildAt indexes attached rows, not adapter positions.
        while (i < visibleCount) {
            // Only attached children that contain a player are considered.
            if (view?.getChildAt(i) != null && view.getChildAt(i)
                            .findViewById<HBJZVideoPlayerList>(R.id.mVideoPlayer) != null) {
                val hbJzvdStd: HBJZVideoPlayerList = view.getChildAt(i)
                        .findViewById(R.id.mVideoPlayer)
                val rect = Rect()
                hbJzvdStd.getLocalVisibleRect(rect)
                val videoHeight = hbJzvdStd.height
                // A player is fully visible only when its local visible rect spans its whole
                // height. For a 300px player with its top 40px clipped, rect.top is 40, so it is
                // skipped.
                if (rect.top == 0 && rect.bottom == videoHeight) {
                    //仅在未播放或播放出错时开始播放
                    if (hbJzvdStd.currentState == JZVideoPlayer.CURRENT_STATE_NORMAL || hbJzvdStd.currentState == JZVideoPlayer.CURRENT_STATE_ERROR) {
                        hbJzvdStd.startButton.performClick()
                    }
                    // The loop stops at the first fully visible player even when it is already
                    // playing, so at most one video is started each time scrolling stops.
                    break
                }
            }
            i++
        }
    }

    /**
     * 获取视频分类列表
     */
    private fun fetchTabs() {
        val call = HBServiceGenerator.createService(VideoAPI::class.java).categories
        call.enqueueWithBlock { _, response ->
            response?.body()?.let {
                // A response that arrives after the fragment is detached is ignored.
                if (!isAdded) {
                    return@let
                }

                // The synthetic "all" entry is added first, so it is always the first tab; server
                // categories with id SELECTED_VIDEO_CATEGORY_ID are left out.
                val categories = arrayListOf<HBVideoCategory>()
                // 添加「全部」分类
                HBVideoCategory(CATEGORY_ALL_ID, CATEGORY_ALL_NAME, CATEGORY_ALL_NAME)
                        .let { categories.add(it) }
                // 后台返回数据
                it.categories?.filter { category -> category.categoryId != SELECTED_VIDEO_CATEGORY_ID }
                        ?.let { filterCategories -> categories.addAll(filterCategories) }
                mCategoryAdapter.setCategoriesList(categories)
                // The adapter is set only after its list is filled, and again on every successful
                // response.
                view!!.mVidesoTabs.adapter = mCategoryAdapter

            }
        }
    }

    /**
     * 获取视频列表
     */
    private fun fetchVideoList() {
        mPinListLoader.refreshData(fetchResultCallback)
    }

    /**
     * 显示/隐藏category tabs
     */
    fun triggerCategoryList(isShow: Boolean) {
        // A tab strip with height 0 has no distance to animate. In that case the state is left
        // unchanged, so a later call can still run the animation.
        if (isCategoryListShown != isShow && view!!.mVidesoTabs.height != 0) {
            isCategoryListShown = isShow
            val interpolator = LinearOutSlowInInterpolator()
            // For a strip 120px tall, hiding moves it to -120 and showing moves it back to 0, over
            // 200 ms.
            val translateY = (if (isShow) 0 else -view!!.mVidesoTabs.height).toFloat()
            ViewCompat
                    .animate(view!!.mVidesoTabs)
                    .setDuration(200)
                    .setInterpolator(interpolator)
                    .translationY(translateY)
                    .start()
        }
    }

    companion object {
        private const val SELECTED_VIDEO_CATEGORY_ID = 12L
        val CATEGORY_ALL_NAME = "全部"
        /**
         * This id is stored as the loader's selectedCategory when the "all" tab is tapped.
         */
        val CATEGORY_ALL_ID = -1L

        /**
         * The fragment takes no arguments.
         */
        fun newInstance(): VideosFragment {
            val fragment = VideosFragment()
            return fragment
        }
    }

}
