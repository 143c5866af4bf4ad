/*
 * Runs paged loading of explore entries into a grid. Refresh and load-more requests from the base
 * grid call the subclass's fetchExplore, and every result comes back through fetchResultCallback.
 * That callback adds the entries to mResultList and hands the list to the ExploreAdapter, so the
 * list holds the loaded data and also sets the next page number. mIsLoading lets only one request
 * run at a time, and mNoMoreData stops further load-more calls once a batch reports the end.
 */
package com.huaban.android.modules.base.explore

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.base.BaseGridFragment
import com.huaban.android.common.Models.HBExplore
import com.huaban.android.extensions.hasNoMoreData
import com.huaban.android.managers.ConfigManager
import com.malinskiy.superrecyclerview.SuperRecyclerView
import java.lang.ref.WeakReference

/**
 * 探索搜集板列表
 */
abstract class BaseExploreListFragment : BaseGridFragment() {

    /**
     * Set in onViewCreated; the callback uses it to drop results that arrive after the activity is
     * gone.
     */
    protected var mActivityRef: WeakReference<Activity?>? = null
    private var mIsLoading = false
    private var mNoMoreData = false
    protected val mResultList = arrayListOf<HBExplore>()

    /**
     * Subclasses must finish every call by invoking resultCallback with isClearPrevious passed
     * back, since only that callback clears mIsLoading.
     */
    abstract fun fetchExplore(
        pageNo: Int? = null,
        limit: Int = ConfigManager.DEFAULT_PAGE_LIMIT,
        isClearPrevious: Boolean = false,
        resultCallback: (
            isClearPrevious: Boolean,
            throwable: Throwable?,
            explores: List<HBExplore>?
        ) -> Unit
    )

    override fun generateAdapter(): RecyclerView.Adapter<*> {
        return ExploreAdapter(this, ExploreAdapter.Companion.ExploreItemType.TYPE_VERTICAL)
    }

    override fun getSpacing(): Int {
        return resources.getDimension(R.dimen.boards_item_spacing).toInt()
    }

    override fun getSpanCount(): Int {
        return resources.getInteger(R.integer.boards_span_count)
    }

    override fun onMoreAsked(
        overallItemsCount: Int,
        itemsBeforeMore: Int,
        maxLastVisiblePosition: Int
    ) {
        // When no request is started, the footer spinner is hidden so it does not stay up with
        // nothing loading behind it.
        if ((mNoMoreData || mIsLoading).not()) {
            mIsLoading = true
            fetchExplore(getOffsetOrPageNo(), resultCallback = fetchResultCallback)
        } else {
            view!!.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.hideMoreProgress()
        }
    }

    override fun onRefresh() {
        // A refresh asked for while a load is running is ignored, and mNoMoreData is only updated
        // once the refreshed batch arrives.
        if (mIsLoading.not()) {
            mIsLoading = true
            fetchExplore(isClearPrevious = true, resultCallback = fetchResultCallback)
        }
    }

    /**
     * mIsLoading is cleared before the view checks, so a discarded result still frees the next
     * request. On error the list is kept, but the adapter is still notified and both spinners are
     * hidden.
     */
    val fetchResultCallback:
            (Boolean, Throwable?, List<HBExplore>?) -> Unit = { isClearPrevious,
                                                                throwable,
                                                                explores ->
        mIsLoading = false
        // The view may already be gone while the fragment is still added
        if (mActivityRef?.get() != null && this.isAdded && view != null) {
            if (adapter == null) {
                view?.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.adapter = generateAdapter()
            }
            (adapter as ExploreAdapter).apply {
                if (throwable == null) {
                    if (isClearPrevious) mResultList.clear()
                    explores?.let {
                        for (item in it) {
                            mResultList.add(item)
                        }
                        mNoMoreData = it.hasNoMoreData()
                        this.mExplores = mResultList
                    }
                }
                notifyDataSetChanged()
                view?.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.hideProgress()
                view?.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.hideMoreProgress()
            }
        }
    }

    private fun getOffsetOrPageNo(): Int? {
        var pageNo: Int? = null
        if (mResultList.size > 0) {
            // Next page from the items already held: if the limit were 20, 40 loaded items give
            // page 3. An empty list yields null, the same page argument a refresh uses.
            pageNo = (mResultList.size / ConfigManager.DEFAULT_PAGE_LIMIT + 1)
        }
        return pageNo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivityRef = WeakReference(activity)
    }
}
