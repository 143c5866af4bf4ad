/*
 * Keeps one shared, in-memory store of top-level tabs and of entity lists keyed by filter id,
 * reached through getInstance. Entity lists only grow through addEntities and are read back whole
 * (page size -1) or as fixed-size, 1-based pages. hasPage applies the same bounds as
 * getPagedEntities without building a sublist. topTabs is a plain mutable list, while entities is
 * a ConcurrentHashMap.
 */
package com.ixsatix.video.clip.edit.repository

import com.ixsatix.video.clip.edit.clearSafely
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import java.util.concurrent.ConcurrentHashMap

class CmsMemCache private constructor() {

    companion object {
        private val instance = Holder.instance
        fun getInstance() = instance
    }

    private object Holder {
        val instance = CmsMemCache()
    }

    val topTabs by lazy { mutableListOf<CmsTab>() }
    val entities by lazy { ConcurrentHashMap<String, MutableList<CmsEntity>>() }

    fun clearAll() {
        topTabs.clearSafely()
        entities.clear()
    }

    fun getChildTabs(topTabType: String): List<CmsTab> {
        return if (hasTopTabs()) {
            val tab = topTabs.firstOrNull { it.config.type == topTabType }
            // An unknown type or a tab without children both yield an empty list.
            tab?.children ?: listOf()
        } else listOf()
    }

    fun getPagedEntities(filterId: String, pageSize: Int = 0, pageNum: Int = 0): MutableList<CmsEntity>? {
        val lists = entities[filterId]
        return if (lists != null) {
            if (pageSize == -1) {
                entities[filterId]
            } else {
                // Pages are 1-based: pageSize 10, pageNum 2 gives indices 10..19. A short last
                // page returns null, pageNum 0 returns null, and the defaults (0, 0) return an
                // empty list.
                val fromIndex = (pageNum - 1) * pageSize
                val toIndex = (pageSize * pageNum - 1)
                if (lists.lastIndex >= toIndex && fromIndex >= 0) {
                    // subList is a view backed by the cached list, so later writes to either side
                    // show through the other.
                    lists.subList(fromIndex = fromIndex, toIndex = toIndex + 1)
                } else null
            }
        } else null
    }

    fun hasPage(filterId: String, pageSize: Int, pageNum: Int): Boolean {
        if (pageSize == -1) {
            return entities.containsKey(filterId)
        }
        val fromIndex = (pageNum - 1) * pageSize
        val toIndex = (pageSize * pageNum - 1)
        return entities.containsKey(filterId) && entities[filterId]!!.lastIndex >= toIndex && fromIndex >= 0
    }

    fun hasTopTabs() = topTabs.isNotEmpty()

    fun addEntities(filterId: String, addLst: List<CmsEntity>) {
        // New items go after the existing ones for filterId, and duplicates are not checked here.
        val items = entities[filterId] ?: mutableListOf()
        items.addAll(addLst)
        entities[filterId] = items
    }
}
