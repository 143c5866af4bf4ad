package com.huaban.android.modules.discover.videos

import com.huaban.android.base.ApiPinListLoader

/** Video pins, of the selected category when one is. */
class PinListLoader(pageSize: Int) : ApiPinListLoader({ "videos" }, pageSize) {
    var selectedCategory: Long? = null

    override val category: String?
        get() = selectedCategory?.toString()
}
