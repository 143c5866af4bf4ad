/*
 * Shows a user's collections and boards together in one staggered grid with pull-to-refresh. Each
 * refresh first loads the user's collections and then all of the user's boards. It adds each board
 * to every collection whose id list contains it. The adapter then gets one list: the collections,
 * followed by the boards that belong to no collection. The user id comes from the arguments in
 * onCreate, and the create and sort header and footer appear only when that id is the signed-in
 * user. Board or collection change events from the bus run the refresh again and ask for follow
 * status to be refreshed.
 */
package com.huaban.android.modules.users.profile

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.common.Services.api.CollectionService
import com.huaban.android.events.BoardChangedEvent
import com.huaban.android.events.CollectionChangedEvent
import com.huaban.android.events.FollowStatusRefreshEvent
import com.huaban.android.events.UserBoardsRefreshEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.modules.base.boards.CollectionBoardMixedAdapter
import com.huaban.android.modules.board.create.BoardEditingFragment
import com.huaban.android.modules.collection.editing.CollectionEditingActivity
import com.huaban.android.modules.collection.sorting.CollectionSortingActivity
import com.huaban.android.views.FixedStaggeredGridLayoutManager
import com.huaban.android.views.StaggeredGridItemDecoration
import com.huaban.android.vendors.GridPagingListener
import kotlinx.android.synthetic.main.fragment_gird.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserBoardListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, GridPagingListener {
    val mBoardAPI: BoardApi by lazy { HBServiceGenerator.createService(BoardApi::class.java) }
    val mCollectionAPI: CollectionService by lazy { HBServiceGenerator.createService(CollectionService::class.java) }
    /**
     * Boards that belong to no collection; this list is cleared and rebuilt on every refresh.
     */
    private val mBoardList = ArrayList<HBBoard>()
    /**
     * The user's collections, each holding its parsed board ids and the boards matched to it in
     * onRefresh; the sort button passes a copy of this list as it stands when clicked.
     */
    private val mCollectionList = ArrayList<HBCollection>()
    /**
     * Built on first use, which happens in the board response of onRefresh, so isCurrentUser
     * already sees the id set in onCreate; once built, its header and footer choice does not
     * change.
     */
    private val mAdapter by lazy { generateAdapter() as CollectionBoardMixedAdapter }
    private lateinit var mStaggeredGridLayoutManager: FixedStaggeredGridLayoutManager

    /**
     * Read only once, in initRecyclerView, so a listener set after the view is created is never
     * attached.
     */
    private var mScrollListener: RecyclerView.OnScrollListener? = null

    var mUserId: Long = 0

    private fun generateAdapter(): RecyclerView.Adapter<*> {
        // The first lambda opens collection creation and the second opens collection sorting.
        val adapter = CollectionBoardMixedAdapter(this,
                { CollectionEditingActivity.startCreating(requireActivity()) },
                { CollectionSortingActivity.startSorting(mCollectionList.toTypedArray(), requireActivity()) })
        if (isCurrentUser()) {
            adapter.setHeader(true)
            adapter.headerCreateText = getString(R.string.collections_create)
            adapter.setFooter(BoardEditingFragment.BOARD_COLLECTION_NOT_SELECTED)
        }
        return adapter
    }

    private fun getSpacing(): Int = resources.getDimension(R.dimen.boards_item_spacing).toInt()
    private fun getSpanCount(): Int = resources.getInteger(R.integer.boards_span_count)

    private fun initRecyclerView() {
        val spanCount = getSpanCount()
        val spacing = getSpacing()
        mStaggeredGridLayoutManager = FixedStaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        mBaseGridRV.layoutManager = mStaggeredGridLayoutManager
        mBaseGridRV.addItemDecoration(StaggeredGridItemDecoration(spacing, spanCount))
        mBaseGridRV.setRefreshListener(this)
        mScrollListener?.let { mBaseGridRV.recyclerView.addOnScrollListener(it) }
    }

    /**
     * True only when someone is signed in and the shown id equals that user's id.
     */
    private fun isCurrentUser(): Boolean = HBAuthManager.sharedManager().isAuthrized() && mUserId == HBAuthManager.sharedManager().currentUser().userId

    override fun getLayoutId(): Int = R.layout.fragment_gird

    companion object {
        private const val KEY_USER_ID = "key_user_id"

        fun newInstance(userId: Long) = UserBoardListFragment().apply { arguments = Bundle().apply { putLong(KEY_USER_ID, userId) } }
    }

    @Subscribe
    fun myBoardChanged(event: BoardChangedEvent) {
        // Reloads the grid and asks for follow status of the signed-in user to be refreshed,
        // whichever user this fragment shows.
        onRefresh()
        EventBus.getDefault().post(FollowStatusRefreshEvent(HBAuthManager.sharedManager().currentUser().userId))
    }

    @Subscribe
    fun myCollectionChanged(event: CollectionChangedEvent) {
        onRefresh()
        EventBus.getDefault().post(FollowStatusRefreshEvent(HBAuthManager.sharedManager().currentUser().userId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any refresh, because onRefresh and the lazily built adapter both read
        // mUserId.
        mUserId = requireArguments().getLong(KEY_USER_ID)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        // Posted before the requests are made, so listeners hear about every refresh attempt.
        EventBus.getDefault().post(UserBoardsRefreshEvent(mUserId))
        // Boards are fetched only after the collections arrive, because sorting boards into
        // collections needs each collection's id list.
        mCollectionAPI.fetchCollectionByUserID(mUserId).enqueueWithBlock { _, response ->
            mCollectionList.clear()
            mBoardList.clear()
            response?.body()?.collections?.forEach {
                if (!it.boardIds.isNullOrEmpty()) {
                    // Parses the comma list. For example, ",12, 34," trims to "12, 34", splits
                    // into "12" and " 34", and maps to 12 and 34. Blank pieces from doubled commas
                    // are dropped.
                    it.boardIdList = it.boardIds.trim(',').trim().split(",").filter { it.isNotBlank() }.map { it.trim().toLong() }
                } else {
                    it.boardIdList = ArrayList()
                }
                // Cleared so the matching below starts empty on every refresh.
                it.boards = ArrayList()
                mCollectionList.add(it)
            }

            mBoardAPI.fetchAllBoards(mUserId).enqueueWithBlock { _, response ->
                if (!isAdded) {
                    return@enqueueWithBlock
                }

                mBoardList.clear()
                response?.body()?.boards?.forEach { board ->
                    var hasCollect = false
                    // Checks every collection, so a board listed in two collections is added to
                    // both and is not also shown on its own.
                    mCollectionList.forEach {
                        if (!it.boardIds.isNullOrEmpty() && it.boardIdList.contains(board.boardId)) {
                            it.boards.add(board)
                            hasCollect = true
                        }
                    }
                    // Boards outside any collection are listed on their own; an empty "待归类采集" board is skipped
                    if (!hasCollect && (board.title != "待归类采集"
                                    || board.pinCount != 0)) {
                        mBoardList.add(board)
                    }
                }

                // The adapter gets all collections first, then the boards that are in no
                // collection.
                val list = arrayListOf<Any>()
                list.addAll(mCollectionList)
                list.addAll(mBoardList)
                mAdapter.items = list
                mAdapter.notifyDataSetChanged()
                // mBaseGridRV can be null once the view is gone; in that case the data is kept but
                // no UI is updated.
                mBaseGridRV?.let {
                    // The adapter is attached only when the first data arrives; later refreshes
                    // reuse it.
                    if (it.adapter == null) {
                        it.adapter = mAdapter
                    }
                    it.hideMoreProgress()
                    it.setRefreshing(false)
                    it.hideProgress()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        onRefresh()
    }

    override fun scrollToTop() {
        // Passing null makes the manager allocate the array, with one position per span; only the
        // first span is checked.
        val visibleItemPositions = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(null)
        if (visibleItemPositions != null && visibleItemPositions.isNotEmpty()) {
            // Already at the top, so the call refreshes with the spinner shown instead of
            // scrolling.
            if (visibleItemPositions[0] == 0) {
                mBaseGridRV?.setRefreshing(true)
                onRefresh()
            } else {
                mBaseGridRV?.recyclerView?.scrollToPosition(0)
            }
        }
    }

    fun setOnScrollListener(listener: RecyclerView.OnScrollListener) {
        mScrollListener = listener
    }

    /**
     * Changes only the id used by later refreshes. It does not reload, and an adapter that is
     * already built keeps its header and footer.
     */
    fun setUserId(userId: Long) {
        mUserId = userId
    }

}
