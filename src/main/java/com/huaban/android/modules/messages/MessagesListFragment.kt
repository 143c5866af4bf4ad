/*
 * Shows the signed-in user's notifications as a paged list with pull-to-refresh and load-more.
 * onRefresh fetches page 1 and replaces the list, while onMoreAsked fetches the next page from the
 * current count and appends it. Both share mIsLoading, so only one request runs at a time, and
 * mNoMoreData stops further paging. The adapter is attached, with its header switched on, only
 * once the first refresh answers.
 */
package com.huaban.android.modules.messages

import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBNotification
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.HBNotificationApi
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.hasNoMoreData
import com.huaban.android.managers.ConfigManager
import com.huaban.android.util.ChannelUtil
import com.huaban.android.vendors.UmengEvent
import com.huaban.android.views.FixedLinearLayoutManager
import com.malinskiy.superrecyclerview.OnMoreListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_messages_list.*

class MessagesListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    companion object {
        fun newInstance(): MessagesListFragment {
            val fragment = MessagesListFragment()
            return fragment
        }
    }

    // The fragment owns this list, and the adapter is handed this same list after each load.
    private val mNotificationList = ArrayList<HBNotification>()
    private val mAdapter: MessagesAdapter by lazy {
        MessagesAdapter(this)
    }
    private val mNotificationAPI: HBNotificationApi by lazy {
        HBServiceGenerator.createService(HBNotificationApi::class.java)
    }

    // Page number to request next, based on how many items are already loaded
    private fun getOffset(resultList: List<HBNotification>): Int {
        return if (resultList.isNotEmpty()) {
            val size = resultList.size
            val limit = ConfigManager.DEFAULT_PAGE_LIMIT
            // Integer division rounds down. If the limit were 20, 40 loaded items give 40 / 20 =
            // 2, so page 3 is requested, and 25 items give 1, so page 2.
            val position = size / limit
            position + 1
        } else {
            1
        }
    }

    // Set before a request starts and cleared first thing in its callback. This happens even when
    // the fragment is no longer resumed, so a later request is never blocked.
    private var mIsLoading = false
    private var mNoMoreData = false

    private fun initRecyclerView() {
        mMessagesList.layoutManager = FixedLinearLayoutManager(context)
        mMessagesList.setRefreshListener(this)
        // The page limit is also passed as the threshold for the load-more listener.
        mMessagesList.setupMoreListener(this, ConfigManager.DEFAULT_PAGE_LIMIT)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_messages_list
    }

    override fun onMoreAsked(overallItemsCount: Int, itemsBeforeMore: Int, maxLastVisiblePosition: Int) {
        // If paging has ended or a request is already running, the load-more spinner is only
        // hidden (see the else branch).
        if (!mNoMoreData && !mIsLoading) {
            mIsLoading = true

            mNotificationAPI.fetchMyActivities(null, getOffset(mNotificationList), ConfigManager.DEFAULT_PAGE_LIMIT).enqueueWithBlock { err, response ->
                mIsLoading = false
                // When the fragment is not resumed, the callback returns before touching views, so
                // the more-progress indicator is left showing.
                if (!isResumed) return@enqueueWithBlock
                if (err == null) {
                    response?.body()?.let {result ->
                        result.notifications?.let {
                            // Returning from let here skips the append, but hideMoreProgress below
                            // still runs.
                            if (!isAdded) return@let
                            mNotificationList.addAll(it)
                            mNoMoreData = it.hasNoMoreData()
                            // Load-more updates only the items. The footer flag is set only by
                            // onRefresh.
                            mAdapter.items = mNotificationList
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                    mMessagesList.hideMoreProgress()
                } else {
                    mMessagesList.hideMoreProgress()
                }
            }
        } else {
            mMessagesList.hideMoreProgress()
        }
    }

    override fun onRefresh() {
        MobclickAgent.onEvent(context, UmengEvent.CORE_MAIN_REFRESH_MESSAGE_MESSAGE)
        if (!mIsLoading) {
            mIsLoading = true
            // A refresh always asks for page 1, whatever is already loaded.
            mNotificationAPI.fetchMyActivities(null, 1, ConfigManager.DEFAULT_PAGE_LIMIT).enqueueWithBlock { err, response  ->
                mIsLoading = false
                if (!isResumed) return@enqueueWithBlock
                if (err == null) {
                    response?.body()?.let {result ->
                        result.notifications?.let {
                            if (!isAdded) return@let
                            // Clearing and then adding replaces the contents, so stale pages are
                            // dropped.
                            mNotificationList.clear()
                            mNotificationList.addAll(it)
                            mNoMoreData = it.hasNoMoreData()
                            mAdapter.items = mNotificationList
                            // The footer appears when the first page already reports that there is
                            // no more data.
                            mAdapter.footer = mNoMoreData
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                    mMessagesList.hideProgress()
                } else {
                    mMessagesList.hideProgress()
                }

                // The adapter is attached after the first refresh callback, whether it succeeded
                // or failed. Before that, the list has no adapter.
                if (mMessagesList.adapter == null) {
                    mAdapter.header = true
                    mMessagesList.adapter = mAdapter
                }
            }
        } else {
            mMessagesList.hideProgress()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // Only signed-in users trigger the first load, so for others the list stays without an
        // adapter.
        if (HBAuthManager.sharedManager().isAuthrized) {
            onRefresh()
        }

        // The toolbar is shown only on the Huawei channel, and its navigation icon goes back
        // through the activity.
        tl_title.visibility = if (ChannelUtil.obtainIsHuaweiChannel(requireActivity())) View.VISIBLE else View.GONE
        tl_title.setNavigationOnClickListener { _mActivity.onBackPressed() }
    }

    fun scrollToTop() {
        // The cast depends on the layout manager set in initRecyclerView.
        val layoutManager = mMessagesList.recyclerView.layoutManager as FixedLinearLayoutManager
        // If the list is scrolled down, it jumps to the top. If it is already at the top, the
        // refresh spinner is shown and the list reloads.
        if (layoutManager.findFirstVisibleItemPosition() > 0) {
            layoutManager.scrollToPosition(0)
        } else {
            mMessagesList.setRefreshing(true)
            onRefresh()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && HBAuthManager.sharedManager().isAuthrized) {
            // A reload starts each time the fragment becomes visible to a signed-in user.
            onRefresh()
        }
    }
}
