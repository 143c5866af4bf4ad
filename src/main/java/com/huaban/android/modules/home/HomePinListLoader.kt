package com.huaban.android.modules.home

import com.huaban.android.base.ApiPinListLoader

/**
 * The home feed of a mode of HomePinListFragment: the newest pins, the followed ones, or those of a
 * job ("mode_job" and its id).
 */
class HomePinListLoader(var mode: String) : ApiPinListLoader({ "" }) {
    override fun fetchData(offset: Long?, limit: Int) = pinApi.fetchPins(when {
        mode == HomePinListFragment.MODE_FOLLOWING -> "following"
        mode.startsWith(HomePinListFragment.MODE_JOB) -> "jobs/" + mode.removePrefix(HomePinListFragment.MODE_JOB)
        else -> "all"
    }, offset, limit).map<List<com.huaban.android.common.Models.HBPin>> { it?.pins ?: emptyList() }
}
