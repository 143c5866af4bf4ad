/*
 * Shows the boards of one collection in a staggered grid with pull-to-refresh, fetching the
 * collection from the collection service on each refresh. newInstance packs the collection id and
 * the ownership flag into the arguments, and lazy properties read them back. onLazyInitView sets
 * up the grid and runs the first fetch. onRefresh keeps only the boards that belong to this
 * collection, passes them to the adapter and stops the spinner. An event-bus subscription triggers
 * a refresh on any collection change that is not a deletion.
 */
package com.huaban.android.modules.collection.boards

import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.CollectionService
import com.huaban.android.events.CollectionChangedEvent
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.modules.base.boards.CollectionBoardMixedAdapter
import com.huaban.android.modules.collection.boards.add.CollectionBoardsAddingActivity
import com.huaban.android.modules.collection.boards.sorting.CollectionBoardsSortingActivity
import com.huaban.android.views.FixedStaggeredGridLayoutManager
import com.huaban.android.views.StaggeredGridItemDecoration

import kotlinx.android.synthetic.main.fragment_gird.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CollectionBoardListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private val mCollectionId by lazy { requireArguments().getLong(KEY_COLLECTION_ID) }
    private val mIsBelongsToCurrentUser by lazy { requireArguments().getBoolean(KEY_IS_BELOGINS_TO_CURRENT_USER) }
    private val mCollectionAPI by lazy { HBServiceGenerator.createService(CollectionService::class.java) }

    /**
     * Built on first use. The header and footer are set only when the current user owns the
     * collection.
     */
    private val mAdapter by lazy { generateAdapter() as CollectionBoardMixedAdapter }

    private lateinit var mStaggeredGridLayoutManager: FixedStaggeredGridLayoutManager

    private lateinit var mCollection : HBCollection

    private fun generateAdapter(): RecyclerView.Adapter<*>? {
        // The first callback opens the adding screen and the second opens the sorting screen. Both
        // read mCollection, which is assigned only by onRefresh.
        val adapter = CollectionBoardMixedAdapter(this, {
            CollectionBoardsAddingActivity.startAdd(mCollection, activity)

        }, {
            // Sorting starts only when the collection has at least one board id. A null or empty
            // list shows a toast instead.
            if (mCollection.boardIds.isNullOrEmpty()) {
                Toast.makeText(requireContext(), "当前专辑没有画板，先添加一些吧", Toast.LENGTH_SHORT).show()
            } else {
                CollectionBoardsSortingActivity.startSorting(mCollection, activity)
            }
        })
        if (mIsBelongsToCurrentUser) {
            adapter.setHeader(true)
            adapter.headerCreateText = getString(R.string.collections_create_board)
            adapter.setFooter(mCollectionId)
        }
        return adapter
    }

    override fun getLayoutId(): Int = R.layout.fragment_gird

    private val spanCount get() = resources.getInteger(R.integer.boards_span_count)
    private val spacing  get() = resources.getDimension(R.dimen.boards_item_spacing).toInt()

    private fun initRecyclerView() {
        // Each resource is read once, so the layout manager and the item decoration share the same
        // span count.
        val spanCount = spanCount
        val spacingPixel = spacing
        mStaggeredGridLayoutManager = FixedStaggeredGridLayoutManager(spanCount,
                StaggeredGridLayoutManager.VERTICAL)
        mBaseGridRV.layoutManager = mStaggeredGridLayoutManager
        mBaseGridRV.addItemDecoration(StaggeredGridItemDecoration(spacingPixel, spanCount))
        mBaseGridRV.setRefreshListener(this)
    }

    @Subscribe
    fun myCollectionChanged(event: CollectionChangedEvent) {
        // Deletion events are ignored, and every other change triggers a refetch.
        if (!event.isDelete) {
            onRefresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the subscription active for the
        // fragment's whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The grid is set up before the first fetch because onRefresh writes to mBaseGridRV.
        if (isAdded) {
            initRecyclerView()
            onRefresh()
        }
    }

    override fun onRefresh() {
        // A failed call or a response without a collection only shows a toast; the current items
        // stay. Either way the spinner stops.
        mCollectionAPI.fetchCollection(mCollectionId).enqueueWithBlock { t, r ->
            r?.body()?.collection?.let { collection ->
                mCollection = collection
                val boards : ArrayList<HBBoard> = arrayListOf()
                mCollection.boards?.forEach {
                    // Boards with a null extra.collectionId, or an id from another collection, are
                    // dropped. For example, with mCollectionId 42, a board with id 7 is skipped.
                    if (it.extra.collectionId != null && it.extra.collectionId == mCollectionId) {
                        boards.add(it)
                    }
                }
                mAdapter.setItems(boards)
                // The adapter is attached on the first successful fetch. Later refreshes reuse it
                // and only replace its items.
                if (mBaseGridRV?.adapter == null) {
                    mBaseGridRV?.adapter = mAdapter
                }
                mAdapter.notifyDataSetChanged()
            } ?: Toast.makeText(requireContext(), "获取画板列表失败", Toast.LENGTH_SHORT).show()
            mBaseGridRV?.isRefreshing = false
            mBaseGridRV?.hideProgress()
        }
    }

    companion object {
        private const val KEY_COLLECTION_ID = "key_collection_id"
        private const val KEY_IS_BELOGINS_TO_CURRENT_USER = "key_is_belongs_to_current_user"
        /**
         * The lazy properties read these arguments through requireArguments, so the fragment needs
         * to be created this way.
         */
        fun newInstance(collectionId: Long, isBelongsToCurrentUser: Boolean): CollectionBoardListFragment {
            val fragment = CollectionBoardListFragment()
            val args = Bundle()
            args.putLong(KEY_COLLECTION_ID, collectionId)
            args.putBoolean(KEY_IS_BELOGINS_TO_CURRENT_USER, isBelongsToCurrentUser)
            fragment.arguments = args
            return fragment
        }
    }
}
