/*
 * Shows a one-to-one direct message conversation with the user whose id is passed in the
 * arguments. `onLazyInitView` builds the toolbar, sets up the list, loads the latest messages and
 * wires the send button. `mChatList` is the single message list, and it is handed to the adapter
 * by reference after every change. Sent messages are appended at its end, and pull-to-refresh
 * inserts older pages at its start, using the first message's id as the offset. The toolbar menu
 * can block the user, and pausing the screen hides the keyboard and posts a `ChatPauseEvent`.
 */
package com.huaban.android.modules.messages

import android.os.Bundle
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.JsonObject
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBDirectMessage
import com.huaban.android.common.Models.HBDirectMessageResult
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.DirectMessageAPI
import com.huaban.android.events.BlockOrUnBlockUserSuccessEvent
import com.huaban.android.events.ChatPauseEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.managers.ConfigManager
import com.huaban.android.views.FixedLinearLayoutManager

import kotlinx.android.synthetic.main.fragment_chat.*

import me.yokeyword.fragmentation.SupportFragment

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

class ChatFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private var mChatList = ArrayList<HBDirectMessage>()

    private val mChatAPI: DirectMessageAPI by lazy { HBServiceGenerator.createService(DirectMessageAPI::class.java) }

    private val mDirectMessageAPI:DirectMessageAPI by lazy { HBServiceGenerator.createService(DirectMessageAPI::class.java) }

    /**
     * Read lazily from the arguments. `requireArguments` throws if the fragment has no arguments,
     * but `newInstance` always sets them.
     */
    private val mOtherUserId: Long by lazy { requireArguments().getLong(EXTRA_OTHER_USER_ID) }

    override fun getLayoutId(): Int = R.layout.fragment_chat

    private val mAdapter: ChatAdapter by lazy { ChatAdapter(this) }

    companion object {

        private const val EXTRA_OTHER_USER_ID = "extra_other_user_id"
        private const val EXTRA_OTHER_USER_USERNAME = "extra_other_user_name"

        /**
         * Private so that callers go through `start`. A null name is replaced by a fixed fallback
         * title, so the toolbar always gets text.
         */
        private fun newInstance(userId: Long, otherUserUserName: String?): ChatFragment {

            val fragment = ChatFragment()
            val args = Bundle()
            args.putLong(EXTRA_OTHER_USER_ID, userId)
            args.putString(EXTRA_OTHER_USER_USERNAME, otherUserUserName ?: "私信")
            fragment.arguments = args

            return fragment
        }

        fun start(fragment: SupportFragment, userId: Long, otherUserUserName: String?) {
            fragment.start(newInstance(userId, otherUserUserName))
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        addToolbar()
        initRecyclerView()
        loadLatestChat()
        initSendChat()
    }

    private fun addToolbar() {
        // The `""` default is used only if the username key is absent, which `newInstance` never
        // allows.
        mChatRoot.insertToolbar(_mActivity, requireArguments().getString(EXTRA_OTHER_USER_USERNAME, ""), drawableId = R.drawable.ic_back, menuId = R.menu.menu_chat_more, onMenuItemSelected = {
            when (it.itemId) {
                R.id.action_block_user -> blockUser()
            }
            true
        })
    }

    private fun blockUser() {
        MaterialDialog.Builder(requireContext())
            .title("确定屏蔽此人？")
            .content("屏蔽后对方无法向你发送私信。你可以在设置页面中解除屏蔽。")
            .positiveText("屏蔽")
            .onPositive {_, _: DialogAction ->
                val call = mDirectMessageAPI.blockUserWithUserID(mOtherUserId)
                // The toast is shown only while the fragment is attached, because `requireContext`
                // would throw otherwise. The block event is posted even when it is detached, but
                // only after a call without a throwable.
                call.enqueueWithBlock { throwable: Throwable?, _: Response<JsonObject>? ->
                    if (throwable == null) {
                        if (isAdded) Toast.makeText(requireContext(), R.string.blocked_user_success,Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(BlockOrUnBlockUserSuccessEvent())
                    }
                }
            }.negativeText("取消")
            .show()
    }

    private fun initRecyclerView() {
        val layoutManager = FixedLinearLayoutManager(context)
        // Stacking from the end keeps the newest messages, which are the last ones in `mChatList`,
        // pinned to the bottom.
        layoutManager.stackFromEnd = true
        mDirectMessagesRV.layoutManager = layoutManager
        mDirectMessagesRV.setRefreshListener(this)
        mDirectMessagesRV.adapter = mAdapter
    }

    private fun initSendChat() {

        mDirectMessagesSendBtn.setOnClickListener {

            // Only an empty field is ignored. Whitespace-only text is still sent.
            if (ed_messges_content.text.toString().isNotEmpty()) {
                // The pull-to-refresh spinner doubles as the sending indicator until the callback
                // clears it.
                mDirectMessagesRV.swipeToRefresh.isRefreshing = true
                val call = mChatAPI.sendDirectMessage(ed_messges_content.text.toString(), mOtherUserId)
                call.enqueueWithBlock { throwable: Throwable?, response: Response<HBDirectMessage>? ->
                    if (!isAdded) return@enqueueWithBlock
                    if (throwable == null) {
                        val message = response?.body()
                        if (message != null) {
                            // The input is cleared and the message appended only when a body came
                            // back. With no body, the text stays and only the spinner stops.
                            ed_messges_content.text.clear()
                            mChatList.add(message)
                            mAdapter.mChatList = mChatList
                            mAdapter.notifyDataSetChanged()
                        }
                        mDirectMessagesRV.swipeToRefresh.isRefreshing = false
                        // Scrolls to the last index, for example index 4 when the list holds 5
                        // messages, so the sent message is visible.
                        mDirectMessagesRV.recyclerView.scrollToPosition(mChatList.size - 1)
                    } else {
                            // On failure the typed text is discarded and nothing is added to the
                            // list.
                            ed_messges_content.text.clear()
                            mDirectMessagesRV.swipeToRefresh.isRefreshing = false
                    }
                }
            }
        }
    }

    /**
     * 进入页面, 最新一条
     * request newly chat
     */
    private fun loadLatestChat() {
        val call = mChatAPI.fetchDirectMessages(mOtherUserId)
        call.enqueueWithBlock { throwable: Throwable?, response: Response<HBDirectMessageResult>? ->
            if (!isAdded) return@enqueueWithBlock
            if (throwable == null) {
                val result = response?.body()
                if (result != null) {
                    val messages = result.messages
                    if (messages != null) {
                        // The initial load replaces the whole list rather than merging with it.
                        mChatList.clear()
                        mChatList.addAll(messages)
                        mAdapter.mChatList = mChatList
                        mAdapter.notifyDataSetChanged()
                    }
                }
                // The progress indicator is hidden after any successful call, even one with no
                // body or no messages.
                mDirectMessagesRV.hideProgress()
            } else {
                mDirectMessagesRV.hideProgress()
            }
        }

    }

    /**
     * The first element is the oldest loaded message, because older pages are inserted at index 0.
     * Its `directMessageId` is sent as the offset for the next older page. It is null while the
     * list is empty, so a pull before anything has loaded requests without an offset.
     */
    private val offsetOrPageNo: Long?
        get() = if (mChatList.size > 0) mChatList[0].directMessageId else null

    /**
     * 下拉请求更多的历史记录
     * pull to down
     */
    private fun loadRemoteOlder() {
        // Unlike `loadLatestChat`, this request passes an offset and the configured page limit.
        val call = mChatAPI.fetchDirectMessages(mOtherUserId, offsetOrPageNo, ConfigManager.DEFAULT_PAGE_LIMIT.toLong())
        call.enqueueWithBlock { throwable: Throwable?, response: Response<HBDirectMessageResult>? ->
            if (!isAdded){
                return@enqueueWithBlock
            }

            if (throwable == null) {
                val result = response?.body()
                if (result != null) {
                    val messages = result.messages
                    if (messages != null) {
                        // The received page goes before all existing messages, in the order the
                        // server returned it.
                        mChatList.addAll(0, messages)
                        mAdapter.mChatList = mChatList
                        mAdapter.notifyDataSetChanged()
                    }
                }
                mDirectMessagesRV.hideProgress()
            } else {
                mDirectMessagesRV.hideProgress()
            }
        }

    }
    /**
     * Called by the swipe gesture registered through `setRefreshListener` in `initRecyclerView`.
     */
    override fun onRefresh() {
        loadRemoteOlder()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        hideSoftInput()
        // Posted on every pause, including when another screen is opened on top.
        EventBus.getDefault().post(ChatPauseEvent(1))
    }

}
