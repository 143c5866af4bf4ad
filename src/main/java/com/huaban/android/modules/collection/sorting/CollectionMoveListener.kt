package com.huaban.android.modules.collection.sorting

/**
 * A collection was dragged behind the collection after (first when null).
 */
interface CollectionMoveListener {
    fun onCollectionMoved(collectionId: Long, after: Long?)
}
