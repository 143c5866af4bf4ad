package com.huaban.android.modules.search

import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.PinApi
import com.huaban.android.modules.base.search.BaseCategorySearchResultFragment
import rx.Observable

/**
 * Pins found for the keyword, page by page, in the category chosen on the result page (all when
 * it is BaseCategorySearchResultFragment.CATEGORY_NONE); only the signed-in user's when mine.
 */
open class SearchPinListLoader(private val keyword: String?, private val resultFragment: BaseCategorySearchResultFragment?,
                               private val mine: Boolean? = null) : DataListLoader<HBPin>() {
    // The page after the last one loaded, a short one included, which ends the list when empty.
    override val pagerOffset: Long?
        get() = ((dataList.size + pageSize - 1) / pageSize + 1).toLong()

    override fun fetchData(offset: Long?, limit: Int): Observable<List<HBPin>> {
        val category = resultFragment?.selectedCategory?.takeIf { it != BaseCategorySearchResultFragment.CATEGORY_NONE }
        return HBServiceGenerator.createService(PinApi::class.java).searchPins(keyword, category, offset ?: 1, limit, mine)
                .map<List<HBPin>> { it?.pins ?: emptyList() }
    }
}

/** The signed-in user's pins found for the keyword. */
class SearchPinListLoader2(keyword: String?) : SearchPinListLoader(keyword, null, true)
