/*
 * Shows the signed-in user's blocked users and reloads them whenever a block or unblock succeeds.
 * The fragment listens on EventBus from onCreate to onDestroy. On lazy view init it sets up the
 * list and, only when authorized, starts the first load. onRefresh fetches through
 * DirectMessageAPI, copies the result into mBlockedUsersList and the adapter, and attaches the
 * adapter after the first completed request. It then shows or removes a centered hint TextView
 * that sits in the activity's content frame, not in this fragment's layout.
 */
package com.huaban.android.modules.settings

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.DirectMessageAPI
import com.huaban.android.events.BlockOrUnBlockUserSuccessEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.vendors.UmengEvent
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_blocked_users.view.mUsersList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.textColor

class BlockedUsersFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set before a request and cleared first thing in its callback, even when the fragment is no
     * longer added. A refresh that arrives while a request is in flight is dropped.
     */
    private var mIsLoading: Boolean = false

    /**
     * Holds the hint view while it is shown, and is null otherwise. Because the view belongs to
     * the activity's layout, it has to be removed by hand.
     */
    private var mEmptyHintView: TextView? = null

    /**
     * Reused across refreshes: it is cleared and refilled, and the adapter is given this same
     * instance every time.
     */
    private val mBlockedUsersList: ArrayList<HBUser> = ArrayList()
    private val mAdapter: BlockedUsersAdapter by lazy {
        BlockedUsersAdapter(this)
    }
    private val mDirectMessageAPI: DirectMessageAPI by lazy {
        HBServiceGenerator.createService(DirectMessageAPI::class.java)
    }

    companion object {
        fun newInstance(): BlockedUsersFragment {
            return BlockedUsersFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blocked_users
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription covers the whole fragment lifetime, not just the time its view is
        // visible.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initRecycle()
        // When the user is not authorized, no request is made. The adapter is then never attached
        // and no hint appears.
        if (HBAuthManager.sharedManager().isAuthrized()) {
            onRefresh()
        }
    }

    private fun initRecycle() {
        val layoutManager = LinearLayoutManager(context)
        requireView().mUsersList.layoutManager = layoutManager
        requireView().mUsersList.setRefreshListener(this)
    }

    override fun onRefresh() {
        // The analytics event is logged on every call, including refreshes dropped by the loading
        // guard.
        MobclickAgent.onEvent(context, UmengEvent.CORE_MAIN_REFRESH_MESSAGE_DIRECT)
        if (!mIsLoading) {
            mIsLoading = true
            val call = mDirectMessageAPI.fetchBlockedUsers()
            call.enqueueWithBlock { e, response ->
                mIsLoading = false
                // Returning here keeps requireView below from throwing after the fragment has been
                // removed.
                if (!isAdded) {
                    return@enqueueWithBlock
                }
                if (e == null) {
                    // On an error, a null body or a null users list, the previous contents stay in
                    // place.
                    response?.body()?.users?.takeIf { isAdded }?.let { blockedUserList ->
                        kotlin.run {
                            mBlockedUsersList.clear()
                            mBlockedUsersList.addAll(blockedUserList)
                            mAdapter.items = mBlockedUsersList
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // Runs after both success and failure, so the list's progress indicator always
                // stops.
                requireView().mUsersList.hideMoreProgress()
                // The adapter is attached, with its header enabled, only once the first request
                // completes. Until then the list shows no rows, and later refreshes reuse the
                // attached adapter.
                if (requireView().mUsersList.adapter == null) {
                    mAdapter.setHeader(true)
                    requireView().mUsersList.adapter = mAdapter
                }
                // The decision uses the adapter's current items, so after a failed request it
                // reflects the last successful load.
                if (mAdapter.items.isEmpty()) {
                    showEmptyView()
                } else {
                    removeEmptyView()
                }
            }
        }
    }

    /**
     * Does nothing when no hint is shown, and the field is cleared either way.
     */
    private fun removeEmptyView() {
        mEmptyHintView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        mEmptyHintView = null
    }

    private fun showEmptyView() {
        // Removing first keeps at most one hint in the window.
        removeEmptyView()
        // The hint is added to the activity's content frame and centered there, so it covers the
        // whole window, not just the list.
        val rootView = requireActivity().findViewById<FrameLayout>(android.R.id.content)
        val scrollViewLayoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        scrollViewLayoutParams.gravity = Gravity.CENTER
        val emptyHintTextView = TextView(requireContext())
        emptyHintTextView.text = "暂无屏蔽用户"
        emptyHintTextView.textColor = Color.parseColor("#FF000000")
        emptyHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        rootView.addView(emptyHintTextView, scrollViewLayoutParams)
        mEmptyHintView = emptyHintTextView
    }

    /**
     * Any block or unblock success, including one from a row's unblock button, triggers a reload.
     * The loading guard drops it if a load is already running.
     */
    @Subscribe
    fun refreshList(event: BlockOrUnBlockUserSuccessEvent) {
        onRefresh()
    }
}
