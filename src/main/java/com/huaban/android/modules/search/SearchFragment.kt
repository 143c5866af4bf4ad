/*
 * Shows the search landing screen: a search bar that opens SearchInputFragment and a two-column
 * grid of recommended words from PinApi, where tapping a word opens the input screen with that
 * word's text. fetchDate is the only loading path. It runs on the first lazy init, on
 * pull-to-refresh, from the in-list refresh button and when scroll-to-top is requested while
 * already at the top. Each call shows the spinner, replaces the adapter's whole list and then
 * hides the spinner. Scroll-to-top requests arrive over the default EventBus, which the fragment
 * joins in onCreate and leaves in onDestroy.
 */
package com.huaban.android.modules.search

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.PinApi
import com.huaban.android.events.ScrollToTopEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.modules.main.MainActivity
import com.huaban.android.vendors.ScreenUtil
import com.huaban.android.views.GridSpacingItemDecoration
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFragment : BaseFragment() {
    companion object {
        fun newInstance() = SearchFragment()
    }

    private var adapter: SearchRecommendAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        view!!.findViewById<FrameLayout>(R.id.fl_search).setOnClickListener {
            SearchInputFragment.start(this@SearchFragment, false)
        }
        // The refresh view inside the recycler requests with a hot limit of 0, while every other
        // call leaves it null.
        view!!.findViewById<SuperRecyclerView>(R.id.rcy_recommend).findViewById<View>(R.id.ll_refresh).setOnClickListener { fetchDate(0) }
        view!!.findViewById<SuperRecyclerView>(R.id.rcy_recommend).setLayoutManager(GridLayoutManager(requireContext(), 2))
        view!!.findViewById<SuperRecyclerView>(R.id.rcy_recommend).setRefreshListener {
            fetchDate()
        }
        view!!.findViewById<SuperRecyclerView>(R.id.rcy_recommend).addItemDecoration(GridSpacingItemDecoration(2, ScreenUtil.dip2px(requireContext(), 12f)))
        adapter = SearchRecommendAdapter(requireContext()) {
            SearchInputFragment.start(this@SearchFragment, false, it.text)
        }
        view!!.findViewById<SuperRecyclerView>(R.id.rcy_recommend).setAdapter(adapter)
        fetchDate()
    }

    /**
     * Always asks for 16 words, and passes hotLimit to fetchSearchRecommendWord unchanged.
     */
    private fun fetchDate(hotLimit: Int? = null) {
        view!!.findViewById<SuperRecyclerView>(R.id.rcy_recommend).setRefreshing(true)
        val call = HBServiceGenerator.createService(PinApi::class.java).fetchSearchRecommendWord(hotLimit, 16)
        enqueueWithBlock(call) {
            error, response ->
            if (!isAdded) return@enqueueWithBlock // 如果请求完成时fragment已经被销毁了，就什么都不做
            // A failed call, or a body without recommends, clears the grid to an empty list
            // instead of keeping the old words.
            response?.body()?.recommends?.also {
                adapter?.mData = it
            } ?: run { adapter?.mData = arrayListOf() }
            view!!.findViewById<SuperRecyclerView>(R.id.rcy_recommend).setRefreshing(false)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        // Ends the page timing that onResume starts under the same page name, so the two must stay
        // paired.
        MobclickAgent.onPageEnd("SearchFragment")

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("SearchFragment")

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun triggerScrollToTop(event: ScrollToTopEvent) {
        // Events meant for other tabs of MainActivity are ignored.
        if (event.positionInMainActivity != MainActivity.TAB_POSITION_SEARCH) {
            return
        }
        scrollToTop()
    }

    private fun scrollToTop() {
        // A repeat request while already at the top reloads the recommendations; otherwise it only
        // scrolls back up.
        if (view!!.findViewById<NestedScrollView>(R.id.scrollView).scrollY == 0) {
            fetchDate()
        } else {
            view!!.findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
        }
    }
}
