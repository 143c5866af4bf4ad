package com.huaban.android.modules.collection.manage

import com.huaban.android.common.Models.HBCollection

/**
 * A collection was picked as the one to move boards into.
 */
interface OnCollectionClickedListener {
    fun onCollectionClicked(collection: HBCollection)
}
