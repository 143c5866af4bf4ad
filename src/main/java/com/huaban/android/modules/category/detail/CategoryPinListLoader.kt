/*
 * Loads a category's pins page by page, with the last loaded pin's id as the next offset. The
 * response is moved to the main thread before map runs. On the first page only (offset null), map
 * also hands the category's explores to the adapter as its header, and then it keeps only the
 * pins.
 */
package com.huaban.android.modules.category.detail

import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBExplore
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.PinApi
import com.huaban.android.modules.base.pins.BasePinAdapter
import rx.Observable

/**
 * The pins of a category; the first page's explores of the category become the header of the
 * adapter handed in with setAdapter.
 */
class CategoryPinListLoader(private val categoryId: String) : DataListLoader<HBPin>() {
    private var adapter: BasePinAdapter? = null

    fun setAdapter(adapter: BasePinAdapter) {
        this.adapter = adapter
    }

    /**
     * Null while no pin is loaded, which fetchData treats as the first page.
     */
    override val pagerOffset: Long?
        get() = dataList.lastOrNull()?.pinId

    override fun fetchData(offset: Long?, limit: Int): Observable<List<HBPin>> =
            HBServiceGenerator.createService(PinApi::class.java).fetchCategoryPins(categoryId, offset, limit)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map<List<HBPin>> { result ->
                        if (offset == null) result?.explores?.takeIf { it.isNotEmpty() }?.let { adapter?.setHeader(ArrayList<HBExplore>(it)) }
                        // A null result or null pins gives an empty page.
                        result?.pins ?: emptyList()
                    }
}
