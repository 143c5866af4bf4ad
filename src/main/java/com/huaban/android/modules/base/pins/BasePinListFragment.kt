/*
 * Shows pins in a staggered grid, loading them page by page through a DataListLoader and rendering
 * them through a BasePinAdapter, both supplied by the subclass. The lazy view init sets up the
 * grid and starts a refresh. Refresh and load-more both give fetchResultCallback to the loader,
 * which copies the loader's list into the adapter, hides the progress indicators and attaches the
 * adapter on the first result. The loader's list is the shared state: like events change its items
 * in place, and the adapter reads it again after each fetch and on return from pin detail. The
 * fragment listens on the EventBus from onCreate to onDestroy.
 */
package com.huaban.android.modules.base.pins

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.events.PinLikeChangedEvent
import com.huaban.android.events.PinRepinChangedEvent
import com.huaban.android.modules.pin.detail.PinDetailFragment
import com.huaban.android.views.FixedStaggeredGridLayoutManager
import com.huaban.android.views.StaggeredGridItemDecoration
import com.huaban.android.vendors.GridPagingListener
import com.malinskiy.superrecyclerview.OnMoreListener
import com.malinskiy.superrecyclerview.SuperRecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BasePinListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, OnMoreListener, GridPagingListener {

    /**
     * Building the adapter also forces the lazy loader to be built, so the adapter and this
     * fragment share one loader instance.
     */
    protected val mPinAdapter: BasePinAdapter by lazy {
        val adapter = generateAdapter()
        adapter.setPinListLoader(mPinListLoader)
        adapter
    }

    protected val mPinListLoader: DataListLoader<HBPin> by lazy { generatePinListLoader() }

    // Called after the loader has refreshed or loaded a new page
    private val fetchResultCallback = {
        if (isAdded) {
            // Runs only while the fragment is attached. The adapter is attached on the first
            // result rather than in initRV, so it is only set once there is loaded data to show.
            val function = {
                mPinAdapter.setFooter(mPinListLoader.isNoMoreData)
                mPinAdapter.items = mPinListLoader.dataList
                mPinAdapter.notifyDataSetChanged()
                recyclerView?.hideProgress()
                recyclerView?.hideMoreProgress()
                if (recyclerView?.adapter == null) {
                    recyclerView?.adapter = mPinAdapter
                }
                mPinListUpdatedListener?.pinListUpdated()
                Unit
            }
            if (fillAd() && !isProUser) {
                if (mPinListLoader.dataList.isNotEmpty() && mPinListLoader.dataList[0].adElement) {
                    function()
                } else {
                    function()
                }
            } else {
                function()
            }
        }
    }

    private var mScrollListener: RecyclerView.OnScrollListener? = null

    var mPinListUpdatedListener: PinListUpdatedListener? = null

    private lateinit var mStaggeredGridLayoutManager: FixedStaggeredGridLayoutManager

    // Refreshes the last ad item in the list
    private fun clearData() {
        // Scans the whole list, so position ends as the index of the last item flagged adElement.
        // For example, with ads at 2 and 9, only item 9 is notified. If the list has no ad,
        // nothing is notified.
        var position: Int? = null
        for ((id, item) in mPinListLoader.dataList.withIndex()) {
            if (item.adElement) {
                position = id
            }
        }
        position ?: return
        mPinAdapter.notifyItemChanged(position)
    }

    private fun dp2Px(dip: Float): Int {
        val scale = resources.displayMetrics.density
        return (dip * scale + 0.5f).toInt()
    }

    private fun initRV() {
        if (!isAdded || activity == null) {
            return
        }
        // These values come from resources, so they can vary by device configuration.
        // load_more_max_left is the threshold handed to SuperRecyclerView for triggering
        // onMoreAsked.
        val spanCount = resources.getInteger(R.integer.pin_span_count)
        val horizontalSpacing = resources.getDimension(R.dimen.pin_item_spacing).toInt()
        val loadMoreMaxLeft = resources.getInteger(R.integer.load_more_max_left)

        mStaggeredGridLayoutManager = FixedStaggeredGridLayoutManager(
            spanCount, StaggeredGridLayoutManager.VERTICAL
        )
        recyclerView?.setLayoutManager(mStaggeredGridLayoutManager)
        recyclerView?.addItemDecoration(StaggeredGridItemDecoration(horizontalSpacing, spanCount))
        recyclerView?.setRefreshListener(this)
        recyclerView?.setupMoreListener(this, loadMoreMaxLeft)
        recyclerView?.emptyView?.findViewById<TextView>(R.id.mEmptyTextView)?.text = getEmptyTipText()
        // Only a listener set before this runs is added. A later setOnScrollListener call is
        // stored but not attached.
        mScrollListener?.let { recyclerView?.recyclerView?.addOnScrollListener(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pins
    }

    /**
     * Looked up from the view on every access. It is null before the view exists and after it is
     * gone, which is why every caller uses safe calls.
     */
    open val recyclerView: SuperRecyclerView?
        get() {
            return view?.findViewById<SuperRecyclerView>(R.id.mPinRV)
        }

    open fun getAdIndex(): Int {
        return 0
    }

    open fun getEmptyTipText(): String {
        return ""
    }

    open fun fillAd(): Boolean {
        return false
    }

    /**
     * True only when the user is signed in, extra and pro are both present, and pro is above zero.
     */
    val isProUser: Boolean
        get() {
            if (HBAuthManager.sharedManager().isAuthrized &&
                HBAuthManager.sharedManager().currentUser().extra != null &&
                HBAuthManager.sharedManager().currentUser().extra.pro != null) {
                val pro = HBAuthManager.sharedManager().currentUser().extra.pro
                if (pro.toInt() > 0) {
                    return true
                }
            }
            return false
        }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        clearData()
        recyclerView?.removeMoreListener()
        EventBus.getDefault().unregister(this)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Rebinds the adapter to the loader's current list before scrolling. Example with 20 pins:
        // position 5 scrolls to 6, and position 19 stays at 19. A missing key gives -1, which
        // scrolls to the adapter's last item. This relies on initRV having set the layout manager.
        if (requestCode == PinDetailFragment.REQUEST_CODE_FROM_BASE_PIN_LIST_FRAGMENT && data != null) {

            mPinAdapter.items = mPinListLoader.dataList
            mPinAdapter.notifyDataSetChanged()

            val position = data.getInt(PinDetailFragment.KEY_CURRENT_POSITION, -1)
            if (position in 0..(mPinListLoader.dataList.size - 1)) {
                if (position + 1 < mPinListLoader.dataList.size) {
                    mStaggeredGridLayoutManager.scrollToPosition(position + 1)
                } else {
                    mStaggeredGridLayoutManager.scrollToPosition(position)
                }
            } else {
                if (mPinAdapter.itemCount > 0) {
                    mStaggeredGridLayoutManager.scrollToPosition(mPinAdapter.itemCount - 1)
                }
            }
        }
    }

    /**
     * initRV must run before onRefresh, because the refresh callback attaches the adapter to the
     * grid it configures.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        if (!isAdded) {
            return
        }
        initRV()
        onRefresh()
    }


    override fun onMoreAsked(overallItemsCount: Int, itemsBeforeMore: Int, maxLastVisiblePosition: Int) {
        // When the loader reports no more data, only the spinner is hidden and no request is made.
        if (mPinListLoader.isNoMoreData) {
            recyclerView?.hideMoreProgress()
            return
        } else {
            mPinListLoader.loadNewPage(fetchResultCallback)
        }
    }

    @Subscribe
    fun onPinLikedChanged(pinLikeChangedEvent: PinLikeChangedEvent) {
        onReceiveLikeChanged(pinLikeChangedEvent.pinId, pinLikeChangedEvent)
    }

    @Subscribe
    fun onPinRepinChanged(pinRepinChangedEvent: PinRepinChangedEvent) {

        // An event with no pin id is ignored. The holder is found by item id, so only a currently
        // bound view changes. Unlike likes, the loader's data is left untouched.
        if (pinRepinChangedEvent.pinId == null) {
            return
        }

        when (val vh = recyclerView?.recyclerView?.findViewHolderForItemId(pinRepinChangedEvent.pinId!!)) {
            is PinViewHolder -> {
                vh.changeCountCount(pinRepinChangedEvent.changedValue)
            }
        }
    }

    /**
     * Every loaded pin with the event's id is marked liked when changedValue is positive and
     * unliked otherwise. This way rebinding shows the new state even if no holder is on screen.
     * itemViewId is used only to find the holder.
     */
    open fun onReceiveLikeChanged(itemViewId: Long, pinLikeChangedEvent: PinLikeChangedEvent) {
        mPinListLoader.dataList.filter { it.pinId == pinLikeChangedEvent.pinId }.forEach {
            it.isLiked = pinLikeChangedEvent.changedValue > 0
        }

        when (val vh = recyclerView?.recyclerView?.findViewHolderForItemId(itemViewId)) {
            is PinViewHolder -> {
                vh.changeLikedCount(pinLikeChangedEvent.changedValue)
            }
        }
    }

    override fun onRefresh() {
        mPinListLoader.refreshData(fetchResultCallback)
    }

    override fun scrollToTop() {
        // Only the first span's first visible position is checked. If it is 0, the list is already
        // at the top, so the call refreshes with the spinner shown; otherwise it jumps to the top.
        // This requires initRV to have run.
        val positions = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(null)
        if (positions != null && positions.isNotEmpty()) {
            if (positions[0] == 0) {
                recyclerView?.setRefreshing(true)
                onRefresh()
            } else {
                recyclerView?.recyclerView?.scrollToPosition(0)
            }
        }
    }

    abstract fun generatePinListLoader(): DataListLoader<HBPin>
    abstract fun generateAdapter(): BasePinAdapter
    abstract fun getAdID(): String

    /**
     * Takes effect only if called before initRV runs during the lazy view init.
     */
    fun setOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
        mScrollListener = onScrollListener
    }

    public interface PinListUpdatedListener {
        fun pinListUpdated()
    }
}
