/*
 * Shows the comments of one pin as a pull-to-refresh, load-more list, and lets the user post,
 * delete and reply to comments or open a commenter's profile. The companion's start stores the pin
 * as JSON and the keyboard flag in the fragment arguments. On lazy view init the toolbar, list and
 * send button are wired up and a first refresh runs. Every load goes through fetchComments, and
 * mIsLoading keeps refresh and load-more from overlapping. Posting and deleting both end with a
 * refresh.
 */
package com.huaban.android.modules.comment

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.flipboard.bottomsheet.BottomSheetLayout
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBComment
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.CommentAPI
import com.huaban.android.events.DetachEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.hasNoMoreData
import com.huaban.android.extensions.hideSoftKeyboard
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.extensions.showProgressDialog
import com.huaban.android.extensions.showSoftKeyboardToEditText
import com.huaban.android.managers.ConfigManager
import com.huaban.android.modules.users.profile.UserViewPagerFragment
import com.huaban.android.views.FixedLinearLayoutManager
import com.malinskiy.superrecyclerview.OnMoreListener
import com.malinskiy.superrecyclerview.SuperRecyclerView
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus

class CommentFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    /**
     * Set before each fetch starts and cleared first thing in its callback. Both onRefresh and
     * onMoreAsked check it, so at most one fetch is in flight.
     */
    private var mIsLoading = false
    /**
     * Set when a page counts as the last one or a refresh comes back empty. While it is true,
     * onMoreAsked only hides the load-more spinner.
     */
    private var mNoMoreData = false
    /**
     * Records a refresh asked for during a fetch, so it is not lost. fetchComments runs it once
     * that fetch ends.
     */
    private var mRefreshPending = false

    /**
     * Parsed back from the JSON string that createFragment stored under KEY_PIN.
     */
    val mPin: HBPin by lazy {
        Gson().fromJson(arguments?.getString(KEY_PIN), HBPin::class.java)
    }

    val mIsShowKeyboard: Boolean by lazy {
        requireArguments().getBoolean(KEY_IS_SHOW_KEYBOARD)
    }

    /**
     * Lazy because it needs the fragment's view. It must first be read after onCreateView, which
     * onLazyInitView does. The delete callback ignores its second argument.
     */
    val mAdapter: CommentAdapter by lazy {
        CommentAdapter(requireContext(),
                requireView().findViewById<BottomSheetLayout>(R.id.mBottomsheet),
                this::replyUser,
                { comment, _ ->
                    deleteComment(comment)
                },
                this::navigateToUser)
    }

    /**
     * The list handed to the adapter. A refresh replaces its contents and load-more appends to it.
     */
    private val mComments = arrayListOf<HBComment>()

    /**
     * Page size sent with each fetch and also used by hasNoMoreData to judge the last page.
     */
    private val limit get() = ConfigManager.DEFAULT_PAGE_LIMIT

    override fun getLayoutId() = R.layout.fragement_comment

    companion object {

        private const val KEY_PIN = "key_pin"

        private const val KEY_IS_SHOW_KEYBOARD = "key_is_show_keyboard"

        private fun createFragment(pin: HBPin, isShowKeyboard: Boolean): CommentFragment {

            val fragment = CommentFragment()
            val bundle = Bundle()

            with(pin) {
                // Serialised with Gson so the whole pin fits in a Bundle string.
                bundle.putString(KEY_PIN, Gson().toJson(this))
            }
            bundle.putBoolean(KEY_IS_SHOW_KEYBOARD, isShowKeyboard)

            fragment.arguments = bundle

            return fragment
        }

        fun start(pin: HBPin, fragment: SupportFragment, isShowKeyboard: Boolean = false) {
            // Pushes the new fragment from the given one. The keyboard stays hidden unless
            // isShowKeyboard is passed as true.
            fragment.start(createFragment(pin, isShowKeyboard))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Posts true on destroy, paired with the false posted in onLazyInitView.
        EventBus.getDefault().post(DetachEvent(true))
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        EventBus.getDefault().post(DetachEvent(false))

        requireView().findViewById<LinearLayout>(R.id.mCommentRootContainer).insertToolbar(_mActivity, getString(R.string.comment_title))

        if (mIsShowKeyboard) {
            // Focuses the input only when the caller asked for the keyboard.
            showSoftInput(requireView().findViewById(R.id.mCommentET))
        }
        requireView().findViewById<SuperRecyclerView>(R.id.mCommentRV).layoutManager = FixedLinearLayoutManager(context)
        requireView().findViewById<SuperRecyclerView>(R.id.mCommentRV).adapter = mAdapter
        requireView().findViewById<SuperRecyclerView>(R.id.mCommentRV).setRefreshListener(this)
        // Load-more fires when fewer than the resource's count of items remain below the last
        // visible one.
        requireView().findViewById<SuperRecyclerView>(R.id.mCommentRV).setupMoreListener(this, resources.getInteger(R.integer.load_more_max_left))

        bindSendEvent()

        // Runs after the list and listeners are in place, so the first page has an adapter to
        // fill.
        onRefresh()
    }

    // region Private Methods

    private fun bindSendEvent() {
        requireView().findViewById<Button>(R.id.mCommentSendBtn).setOnClickListener {
            val commentStr = requireView().findViewById<EditText>(R.id.mCommentET).text.toString()
            // Only an empty string is rejected. Text made only of spaces is still sent.
            if (commentStr.isEmpty()) {
                Toast.makeText(requireContext(), R.string.comment_input_empty_tip, Toast.LENGTH_SHORT).show()
            } else {
                val processDialog = requireActivity().showProgressDialog()
                requireActivity().hideSoftKeyboard()
                // The input is cleared only when the post succeeds; the list is refreshed either way. The isAdded
                // check keeps requireView from throwing once the fragment is gone.
                HBServiceGenerator.createService(CommentAPI::class.java).createComment(mPin.pinId, commentStr).enqueueWithBlock { _, response ->
                    if (isAdded) {
                        processDialog?.dismiss()
                        if (response?.isSuccessful == true) requireView().findViewById<EditText>(R.id.mCommentET).setText("")
                        onRefresh()
                    }
                }
            }
        }
    }

    internal fun deleteComment(comment: HBComment) {
        MaterialDialog.Builder(requireContext())
                .content(R.string.comment_delete_confirm)
                .positiveText(R.string.common_confirm)
                .negativeText(R.string.common_cancel)
                .onPositive { _, _ ->
                    val processDialog = requireActivity().showProgressDialog()
                    // The result is ignored: success or failure, the dialog closes and the list
                    // reloads.
                    HBServiceGenerator.createService(CommentAPI::class.java).deleteComment(mPin.pinId, comment.commentId).enqueueWithBlock { _, _ ->
                        if (isAdded) {
                            processDialog?.dismiss()
                            onRefresh()
                        }
                    }
                }
                .show()
    }

    private fun fetchComments(isRefresh: Boolean, next: Long? = null) {
        // On a refresh next is null, which asks for the first page. Load-more passes a comment id
        // as the cursor.
        HBServiceGenerator.createService(CommentAPI::class.java).fetchComments(mPin.pinId, next, limit).enqueueWithBlock { _, response ->
            mIsLoading = false
            if (!isAdded) {
                return@enqueueWithBlock
            }
            // A null page leaves the list as it is; a refresh that returns an empty page clears it.
            val page = response?.body()?.comments
            // A refresh with an empty page clears the list and stops further load-more.
            if (isRefresh && page != null && page.isEmpty()) {
                mComments.clear()
                mNoMoreData = true
                mAdapter.comments = mComments
            }
            page?.takeIf { it.isNotEmpty() }?.let {
                if (isRefresh) mComments.clear()
                // Each page is reversed in place before it is appended. For example, ids [30, 29,
                // 28] are stored as [28, 29, 30], so mComments.last() is 30, the first item of the
                // response.
                it.reverse()
                mComments.addAll(it)
                // Recomputed from the newest page only, so a later refresh with a full page
                // enables load-more again.
                mNoMoreData = hasNoMoreData(it, limit)
                mAdapter.comments = mComments
            }
            mAdapter.notifyDataSetChanged()
            requireView().findViewById<SuperRecyclerView>(R.id.mCommentRV)?.hideProgress()
            requireView().findViewById<SuperRecyclerView>(R.id.mCommentRV)?.hideMoreProgress()
            // Runs the queued refresh now that mIsLoading is false, so onRefresh starts it
            // straight away.
            if (mRefreshPending) {
                mRefreshPending = false
                onRefresh()
            }
        }
    }

    internal fun replyUser(user: HBUser) {
        // Replaces whatever was typed with "@name ". The trailing space separates the mention from
        // the reply.
        requireView().findViewById<EditText>(R.id.mCommentET).setText("@${user.username} ")
        requireActivity().showSoftKeyboardToEditText(requireView().findViewById(R.id.mCommentET))
    }

    internal fun navigateToUser(user: HBUser) {
        // Focus is dropped and the keyboard hidden before the profile fragment opens over this
        // one.
        requireView().findViewById<EditText>(R.id.mCommentET)?.clearFocus()
        hideSoftInput()
        UserViewPagerFragment.start(user.userId, this)
    }

    // endregion

    // region Overrides

    override fun onRefresh() {
        // A refresh asked for while any fetch is running is queued to run when that fetch ends.
        if (!mIsLoading) {
            // Set here rather than in fetchComments, so the flag is already true before the
            // request is queued.
            mIsLoading = true
            fetchComments(true)
        } else {
            mRefreshPending = true
        }
    }

    override fun onMoreAsked(overallItemsCount: Int, itemsBeforeMore: Int, maxLastVisiblePosition: Int) {
        // A busy or exhausted list only stops the spinner, so no duplicate or empty page is
        // requested.
        if (mNoMoreData || mIsLoading) {
            requireView().findViewById<SuperRecyclerView>(R.id.mCommentRV).hideMoreProgress()
        } else {
            mIsLoading = true
            // Uses the last stored comment's id as the cursor for the next page.
            fetchComments(false, mComments.last().commentId)
        }
    }

    override fun onPause() {
        super.onPause()

        // Clearing focus and hiding the keyboard on pause keeps the soft input from staying open
        // over the next screen.
        requireView().findViewById<EditText>(R.id.mCommentET)?.clearFocus()
        hideSoftInput()
    }

    // endregion
}
