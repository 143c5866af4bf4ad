/*
 * Shows three horizontal rows of what a user follows (boards, explores and other users), each
 * filled by its own network request and hidden when that request yields no items. The user arrives
 * as JSON in the fragment arguments and is parsed in onViewCreated. Its urlname or userId keys
 * every request and every tap that opens a full list in the parent fragment. EventBus registration
 * spans onCreate to onDestroy, and follow-change events reload the matching row and post a refresh
 * event carrying the signed-in user's id.
 */
package com.huaban.android.modules.users.followed

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.common.Services.api.ExploreApi
import com.huaban.android.common.Services.api.FriendshipAPI
import com.huaban.android.events.BoardFollowEvent
import com.huaban.android.events.FollowedExploreChangedEvent
import com.huaban.android.events.FollowedUserChangedEvent
import com.huaban.android.events.FollowStatusRefreshEvent
import com.huaban.android.extensions.BoardSource
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.modules.base.boards.BoardAdapter
import com.huaban.android.modules.base.explore.ExploreAdapter
import com.huaban.android.modules.base.users.UserAdapter
import com.huaban.android.vendors.ScreenUtil
import com.huaban.android.views.FixedLinearLayoutManager
import com.huaban.android.views.HorizontalItemDecoration
import kotlinx.android.synthetic.main.fragment_followed.*
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FollowedFragment : BaseFragment() {

    companion object {
        val KEY_USER = "key_user"

        /**
         * The user is stored as a Gson JSON string in the arguments bundle, so it can be rebuilt
         * after the fragment is recreated; onViewCreated reads it back under KEY_USER.
         */
        fun newInstance(user: HBUser): FollowedFragment {
            val fragment = FollowedFragment()
            val args = Bundle()
            args.putString(KEY_USER, Gson().toJson(user))
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onViewCreated before initLists runs; reading it earlier throws because the
     * lateinit property is still uninitialized.
     */
    private lateinit var mUser: HBUser

    val mBoardAdapter by lazy {
        BoardAdapter(this, BoardSource.OUT_USER, R.layout.item_board_horizontal)
    }
    val mExploreAdapter by lazy {
        ExploreAdapter(
                this, ExploreAdapter.Companion.ExploreItemType.TYPE_HORIZONTAL_MASK)
    }
    val mUserAdapter by lazy { UserAdapter(this, false) }
    /**
     * One decoration instance is shared by all three rows; 8 and 12 are dp values converted to
     * pixels so the spacing scales with screen density.
     */
    val mItemDecoration by lazy {
        val horizontalSpacing = ScreenUtil.dip2px(requireContext(), 8f)
        val verticalSpacing = ScreenUtil.dip2px(requireContext(), 12f)
        HorizontalItemDecoration(horizontalSpacing, true, verticalSpacing)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_followed
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Running this before mUser is parsed works because the listeners read mUser only when
        // tapped, after onViewCreated has finished.
        initEvents()

        // Must come before initLists, because each fetch reads mUser.urlname or mUser.userId
        // immediately.
        mUser = Gson().fromJson(requireArguments().getString(KEY_USER), HBUser::class.java)

        initLists()
    }

    private fun initEvents() {
        // The cast fails if the fragment has no parent or its parent is not a SupportFragment; the
        // parent is the container that the full-list screens are started from.
        val containerFragment = (parentFragment as SupportFragment)

        mFollowedExploreCount.setOnClickListener {
            // Explores and boards are keyed by urlname, while users are keyed by userId, matching
            // the arguments the fetch methods pass to their APIs.
            FollowedExploresFragment.start(mUser.urlname, containerFragment)
        }

        mFollowedBoardCount.setOnClickListener {
            FollowedBoardsFragment.start(mUser.urlname, containerFragment)
        }

        mFollowedUserCount.setOnClickListener {
            FollowedUsersFragment.start(mUser.userId, containerFragment)
        }
    }

    fun initLists() {
        initBoardList()
        initExploreList()
        initUserList()
    }

    private fun initBoardList() {
        // The row is laid out horizontally, and nested scrolling is turned off so it does not take
        // part in its parent's scrolling; the other two rows repeat this setup.
        mFollowedBoardList.layoutManager = FixedLinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
        mFollowedBoardList.addItemDecoration(mItemDecoration)
        mFollowedBoardList.recyclerView.setHasFixedSize(true)
        mFollowedBoardList.recyclerView.isNestedScrollingEnabled = false
        mFollowedBoardList.adapter = mBoardAdapter

        // The request starts only after the adapter is attached, so its callback can fill the
        // adapter directly.
        getBoardsData()
    }

    private fun initExploreList() {
        mFollowedExploreList.layoutManager = FixedLinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
        mFollowedExploreList.addItemDecoration(mItemDecoration)
        mFollowedExploreList.recyclerView.setHasFixedSize(true)
        mFollowedExploreList.recyclerView.isNestedScrollingEnabled = false
        mFollowedExploreList.adapter = mExploreAdapter

        getExploresData()
    }

    private fun initUserList() {
        mFollowedUserList.layoutManager = FixedLinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
        mFollowedUserList.addItemDecoration(mItemDecoration)
        mFollowedUserList.recyclerView.setHasFixedSize(true)
        mFollowedUserList.recyclerView.isNestedScrollingEnabled = false
        mFollowedUserList.adapter = mUserAdapter

        getUsersData()
    }

    /**
     * This only replaces mUser and does not refetch any row; onViewCreated later overwrites it
     * with the value stored in the arguments.
     */
    fun setUser(mUser: HBUser) {
        this.mUser = mUser
    }

    private fun getBoardsData() {
        // The callback returns early unless the fragment is resumed, so responses that arrive
        // while it is paused are dropped without touching the views. A failed call leaves the
        // response null, which takes the hidden branch.
        HBServiceGenerator.createService(BoardApi::class.java).fetchFollowingBoardsWithPage(mUser.urlname, null, null)
                .enqueueWithBlock { err, response ->
                    if (!isResumed) return@enqueueWithBlock
                    val boards = response?.body()?.boards
                    // Both a null list and an empty list hide the whole board section rather than
                    // showing an empty row.
                    if (boards != null && boards.isNotEmpty()) {
                        mBoardAdapter.setItems(boards)
                        mBoardAdapter.notifyDataSetChanged()

                        mFollowedBoard.visibility = View.VISIBLE
                    } else {
                        mFollowedBoard.visibility = View.GONE
                    }
                }
    }

    private fun getExploresData() {
        HBServiceGenerator.createService(ExploreApi::class.java).fetchFollowingExplores(mUser.urlname, null, null)
                .enqueueWithBlock { err, response ->
                    if (!isResumed) return@enqueueWithBlock
                    val explores = response?.body()?.explores
                    if (explores != null && explores.isNotEmpty()) {
                        // The list is assigned straight to the adapter's property and then
                        // redrawn, where the board row uses setItems instead.
                        mExploreAdapter.mExplores = explores
                        mExploreAdapter.notifyDataSetChanged()

                        mFollowedExplore.visibility = View.VISIBLE
                    } else {
                        mFollowedExplore.visibility = View.GONE
                    }
                }
    }

    private fun getUsersData() {
        HBServiceGenerator.createService(FriendshipAPI::class.java).fetchFollowingsList(mUser.userId, null, null)
                .enqueueWithBlock { err, response ->
                    if (!isResumed) return@enqueueWithBlock
                    val users = response?.body()?.users
                    if (users != null && users.isNotEmpty()) {
                        mUserAdapter.mUsers = users
                        mUserAdapter.notifyDataSetChanged()

                        mFollowedUser.visibility = View.VISIBLE
                    } else {
                        mFollowedUser.visibility = View.GONE
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the fragment receiving follow
        // events for its whole lifetime, including while its view is not resumed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun myFollowBoardChanged(event: BoardFollowEvent) {
        getBoardsData()
        // After the board row is reloaded, a refresh event is posted with the signed-in user's id,
        // not mUser's. For example, when another user's page is being viewed, the event still
        // names the current account.
        EventBus.getDefault().post(FollowStatusRefreshEvent(HBAuthManager.sharedManager().currentUser().userId))
    }

    @Subscribe
    fun myFollowExploreChanged(event: FollowedExploreChangedEvent) {
        getExploresData()
        EventBus.getDefault().post(FollowStatusRefreshEvent(HBAuthManager.sharedManager().currentUser().userId))
    }

    @Subscribe
    fun myFollowUserChanged(event: FollowedUserChangedEvent) {
        // Same pattern as the board and explore handlers: reload the user row, then post the
        // refresh event for the signed-in account.
        getUsersData()
        EventBus.getDefault().post(FollowStatusRefreshEvent(HBAuthManager.sharedManager().currentUser().userId))
    }
}
