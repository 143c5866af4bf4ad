/*
 * Drives a paged user grid: onRefresh and onMoreAsked request pages through the subclass's
 * fetchUsers, and each response comes back through fetchResultCallback, which merges it into
 * mResultList and updates the UserAdapter. mIsLoading allows one request at a time, and
 * mNoMoreData stops further load-more requests once hasNoMoreData reports the end. Subclasses
 * supply the request itself and the next offset or page number.
 */
package com.huaban.android.modules.base.users

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.base.BaseGridFragment
import com.huaban.android.common.Models.HBUser
import com.huaban.android.extensions.hasNoMoreData
import com.huaban.android.managers.ConfigManager
import com.malinskiy.superrecyclerview.SuperRecyclerView
import java.lang.ref.WeakReference

/**
 * 控制器基类
 */
abstract class BaseUserListFragment : BaseGridFragment() {
    /**
     * Held weakly and set in onViewCreated; the callback does nothing while this is unset or once
     * the activity has been collected.
     */
    protected var mActivityRef: WeakReference<Activity?>? = null
    protected val mResultList = ArrayList<HBUser>()
    private var mNoMoreData = false
    private var mIsLoading = false

    open val limit: Int
        get() = ConfigManager.DEFAULT_PAGE_LIMIT

    override fun getSpanCount() = resources.getInteger(R.integer.users_span_count)

    override fun getSpacing() = resources.getDimension(R.dimen.users_item_spacing).toInt()

    override fun generateAdapter(): RecyclerView.Adapter<*> = UserAdapter(this)

    /**
     * 新数据，需要清空，都通过此方法获取
     *
     * @param offsetOrPageNo 偏移量或者页码
     * @param limit          限制获取的数量
     * @param isClearPrevious   是否清除以前的数据
     */
    abstract fun fetchUsers(offsetOrPageNo: Long? = null, limit: Int = this.limit, isClearPrevious: Boolean = false, resultCallback: (Boolean, Throwable?, List<HBUser>?) -> Unit)

    /**
     * 考虑到分页需统一，根据自身的分页情况，需设置分页的偏移量或页码
     *
     * @param resultList 当前的列表内容
     * @return 偏移量或者页码
     */
    abstract fun getOffsetOrPageNo(resultList: ArrayList<HBUser>): Long?

    /**
     * 加载更多时，偏移量逻辑处理
     *
     * @param overallItemsCount    全部的数量
     * @param itemsBeforeMore      加载更多之前的数量
     * @param maxLastVisiblePosition 当前显示的最大位置
     */
    override fun onMoreAsked(overallItemsCount: Int, itemsBeforeMore: Int, maxLastVisiblePosition: Int) {
        if (!mNoMoreData && !mIsLoading) {
            mIsLoading = true
            // Only the paging key is passed; isClearPrevious defaults to false, so the callback
            // appends the page.
            fetchUsers(getOffsetOrPageNo(mResultList), resultCallback = fetchResultCallback)
        } else {
            // No request is made in this branch, so the footer spinner is hidden here or it would
            // keep showing.
            view!!.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.hideMoreProgress()
        }
    }

    val fetchResultCallback = fun(isClearPrevious: Boolean, throwable: Throwable?, result: List<HBUser>?) {
        // Reset first, even when the activity is gone, so later refreshes and load-more calls are
        // not blocked.
        mIsLoading = false
        mActivityRef?.get()?.run {
            // recycler view 被重新初始化的情况需重新设置
            if (isAdded && view?.findViewById<SuperRecyclerView>(R.id.mBaseGridRV) != null) {
                if (adapter == null) {
                    view!!.findViewById<SuperRecyclerView>(R.id.mBaseGridRV).adapter = generateAdapter()
                }

                // The cast relies on generateAdapter returning a UserAdapter.
                val userAdapter = adapter as UserAdapter

                // 出错的情况，不做处理
                if (throwable == null) {
                    // On error nothing is cleared or added, but the adapter is still notified and
                    // both spinners are hidden below.
                    if (isClearPrevious) {
                        mResultList.clear()
                    }

                    result?.let {
                        for (item in it) {
                            mResultList.add(item)
                        }
                        mNoMoreData = hasNoMoreData(it, limit)
                        userAdapter.mUsers = mResultList
                    }
                }

                userAdapter.notifyDataSetChanged()
                view!!.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.hideProgress()
                view!!.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.hideMoreProgress()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mActivityRef = WeakReference(activity)
    }

    /**
     * 下拉刷新时，重置分页，获取新数据
     */
    override fun onRefresh() {
        if (!mIsLoading) {
            mIsLoading = true
            // A null key starts from the first page, and isClearPrevious true makes the callback
            // replace the list instead of appending to it.
            fetchUsers(null, limit, true, fetchResultCallback)
        }
    }
}
