/*
 * Fetches a category's pins and keeps only the pins of each response, with the last loaded pin's
 * id as the next page's offset.
 */
package com.huaban.android.modules.discover.pins

import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.PinApi
import rx.Observable

/** The pins of a category of the discover page. */
class CategoryPinLoader(private val categoryId: String) : DataListLoader<HBPin>() {
    /**
     * Null while nothing is loaded, so the first request has no offset.
     */
    override val pagerOffset: Long?
        get() = dataList.lastOrNull()?.pinId

    /**
     * A null response or null pins gives an empty page.
     */
    override fun fetchData(offset: Long?, limit: Int): Observable<List<HBPin>> =
            HBServiceGenerator.createService(PinApi::class.java).fetchCategoryPins(categoryId, offset, limit)
                    .map<List<HBPin>> { it?.pins ?: emptyList() }
}
