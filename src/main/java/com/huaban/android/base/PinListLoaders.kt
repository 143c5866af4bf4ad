package com.huaban.android.base

import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.PinApi
import rx.Observable

/**
 * A pin list read page by page from one of the API's pin lists (see PinApi.fetchPins); the next page
 * goes on from the last pin loaded.
 */
open class ApiPinListLoader(private val list: () -> String, pageSize: Int = com.huaban.android.managers.ConfigManager.DEFAULT_PAGE_LIMIT) :
        DataListLoader<HBPin>(pageSize) {
    protected val pinApi: PinApi by lazy { HBServiceGenerator.createService(PinApi::class.java) }

    open val category: String? get() = null

    override val pagerOffset: Long?
        get() = dataList.lastOrNull()?.pinId

    override fun fetchData(offset: Long?, limit: Int): Observable<List<HBPin>> =
            pinApi.fetchPins(list(), offset, limit, category).map<List<HBPin>> { it?.pins ?: emptyList() }
}
