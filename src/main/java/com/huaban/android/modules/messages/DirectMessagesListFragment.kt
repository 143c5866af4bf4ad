/*
 * onViewCreated gives the list its layout manager and refresh listener. The first load
 * (onLazyInitView) and each pull to refresh both run onRefresh, which fetches the conversations
 * asynchronously. A successful response replaces mConversations and hands them to the adapter.
 * Whatever the outcome, the adapter is attached if it is not yet, the list is redrawn and its
 * progress is hidden.
 */
package com.huaban.android.modules.messages

import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBConversation
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.DirectMessageAPI
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.views.FixedLinearLayoutManager
import com.malinskiy.superrecyclerview.SuperRecyclerView

/**
 * The signed-in user's chats, newest first; a tap opens one (ChatFragment, over this page's parent).
 */
class DirectMessagesListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created on first use, with this fragment passed in.
     */
    private val mAdapter by lazy { DirectMessagesAdapter(this) }
    private val mConversations = ArrayList<HBConversation>()

    override fun getLayoutId(): Int = R.layout.fragment_gird

    /**
     * Looked up on each access, so it is null while the fragment has no view.
     */
    private val listView: SuperRecyclerView?
        get() = view?.findViewById(R.id.mBaseGridRV)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView?.setLayoutManager(FixedLinearLayoutManager(requireContext()))
        listView?.setRefreshListener(this)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        onRefresh()
    }

    override fun onRefresh() {
        HBServiceGenerator.createService(DirectMessageAPI::class.java).fetchConversations().enqueueWithBlock { error, response ->
            if (!isAdded) return@enqueueWithBlock
            // On an error the previous conversations stay as they were.
            if (error == null) {
                mConversations.clear()
                response?.body()?.conversations?.let { mConversations.addAll(it) }
                mAdapter.setItems(mConversations)
                mAdapter.setFooter(true)
            }
            // The adapter is attached on the first reply, even a failed one, and is not replaced
            // later.
            if (listView?.adapter == null) listView?.adapter = mAdapter
            mAdapter.notifyDataSetChanged()
            // Runs after both outcomes, so the loading indicator never stays up.
            listView?.hideProgress()
        }
    }

    companion object {
        fun newInstance() = DirectMessagesListFragment()
    }
}
