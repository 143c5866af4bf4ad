/*
 * Loads an explore's pins page by page, with the last loaded pin's id as the next offset. The
 * response is moved to the main thread before map runs. On the first page only (offset null), map
 * also hands the related explores to the adapter as its header, and then it keeps only the pins.
 */
package com.huaban.android.modules.explore

import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBExplore
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.PinApi
import com.huaban.android.modules.base.pins.BasePinAdapter
import rx.Observable

/**
 * The pins of an explore; the first page's explores beside it become the header of the adapter
 * handed in with setExploreAdapter.
 */
class ExplorePinListLoader(private val urlname: String) : DataListLoader<HBPin>() {
    private var adapter: BasePinAdapter? = null

    fun setExploreAdapter(adapter: BasePinAdapter) {
        this.adapter = adapter
    }

    /**
     * Null while no pin is loaded, which fetchData treats as the first page.
     */
    override val pagerOffset: Long?
        get() = dataList.lastOrNull()?.pinId

    override fun fetchData(offset: Long?, limit: Int): Observable<List<HBPin>> =
            HBServiceGenerator.createService(PinApi::class.java).fetchExplorePins(urlname, offset, limit)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map<List<HBPin>> { explore ->
                        if (offset == null) explore?.explores?.takeIf { it.isNotEmpty() }?.let { adapter?.setHeader(ArrayList<HBExplore>(it)) }
                        // A null response or null pins gives an empty page.
                        explore?.pins ?: emptyList()
                    }
}
