/*
 * Base class for paged list loaders: subclasses supply fetchData and pagerOffset, and this class
 * collects the results in items. refreshData fetches the first page and replaces the list, while
 * loadNewPage appends the page at pagerOffset. Both share the loading flag, so a call made while
 * either load is in flight is dropped. Results and errors are handled on the Android main thread,
 * where the callback runs.
 */
package com.huaban.android.base

import com.huaban.android.managers.ConfigManager
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * ==================================================
 * <p/>
 * DataListLoader
 * 数据加载基类，支持分页加载更多
 * ==================================================
 */
abstract class DataListLoader<T> {

    private val tag = "DataListLoader"

    var pageSize = ConfigManager.DEFAULT_PAGE_LIMIT // 每页加载数
    /**
     * Set true only when a fetch returns an empty page; a short but non-empty page leaves it
     * false.
     */
    var isNoMoreData = false // 是否已经加载完所有页
        private set
    private var loading = false // 标记数据是否正在加载中，防重复加载
    /**
     * Returns the live backing list, not a copy, so later loads and remove change what callers
     * see.
     */
    val dataList: List<T> // 获取已加载到的数据集
        get() = items
    val size: Int
        get() = items.size

    protected var items = arrayListOf<T>() // 数据缓存

    // 构造函数，允许自定义pageSize
    constructor(pageSize: Int) {
        this.pageSize = pageSize
    }

    constructor() {}

    // 清除所有数据，重置分页
    fun clearData() {
        items.clear()
        isNoMoreData = false
    }

    /**
     * 如果正在加载中，则不重复加载
     * @param fetchResultCallback
     */
    fun loadNewPage(fetchResultCallback: () -> Unit) {
        if (loading) {
            return
        }

        loading = true

        // defaultIfEmpty turns a fetch that completes without emitting into an empty page, so the
        // callback still runs and isNoMoreData becomes true.
        fetchData(pagerOffset).observeOn(AndroidSchedulers.mainThread()).defaultIfEmpty(arrayListOf()).subscribe(
            { result ->
                if (result != null) {
                    items.addAll(result)
                }
                refreshNoMoreData(result)
                fetchResultCallback()
                // Reset only after the callback, so a load started from inside the callback is
                // ignored.
                loading = false
            }
        )
        { error: Throwable? ->
            fetchResultCallback()
            // On error, items and isNoMoreData are left unchanged.
            loading = false
        }
    }

    /**
     * 从服务端拉取第一页数据
     * @param fetchResultCallback
     */
    fun refreshData(fetchResultCallback: () -> Unit) {
        if (loading) {
            return
        }

        loading = true

        // Fetches with a null offset; existing items are cleared only when a result arrives, so a
        // failed refresh keeps the old ones.
        fetchData().observeOn(AndroidSchedulers.mainThread())
            .defaultIfEmpty(arrayListOf())
            .subscribe(
                { result ->
                    clearData()
                    if (result != null) {
                        items.addAll(result)
                    }
                    refreshNoMoreData(result)
                    fetchResultCallback()
                    loading = false
                }
            )
        { error: Throwable? ->
            fetchResultCallback()
            loading = false
        }
    }

    // 新增数据，判断是否全部加载完毕
    fun refreshNoMoreData(fetchingResult: List<T>) {
        this.isNoMoreData = fetchingResult.size == 0
    }

    // 删除列表中某元素
    fun remove(position: Int) {
        // Throws IndexOutOfBoundsException for a position outside items.
        items.removeAt(position)
    }

    // 从指定偏移处拉取一页数据
    abstract fun fetchData(offset: Long? = null, limit: Int = pageSize): Observable<List<T>>

    /**
     * Read by loadNewPage when it starts, as the offset of the next page.
     */
    abstract val pagerOffset: Long?
}
