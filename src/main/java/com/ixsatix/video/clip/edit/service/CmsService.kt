/*
 * Serves CMS tabs and paged entities by reading CmsMemCache first and falling back to
 * CmsRepository for tabs and for pages the cache lacks. Callers ask either for one child tab's
 * page with list(type, tab, pageSize, page), or for every child tab of a type with list(type).
 * Both make sure top tabs exist before child tabs are resolved from the cache. parseModel then
 * turns a fetched entity into a typed CmsModel, chosen by a type string.
 */
package com.ixsatix.video.clip.edit.service

import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.repository.CmsMemCache
import com.ixsatix.video.clip.edit.repository.CmsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.common.log.AppLogger as Logger

object CmsService {

    /**
     * Created on first use, so no repository is built until a fetch actually runs.
     */
    private val repository: CmsRepository by lazy {
        CmsRepository()
    }

    /**
     * Looks the tab up by its id in string form, so a tab that is not among the type's child tabs
     * yields an empty list, not null.
     */
    suspend fun list(type: String, tab: CmsTab, pageSize: Int, page: Int): List<CmsEntity>? {
        if (!CmsMemCache.getInstance().hasTopTabs()) {
            // if there is no cached, then fetch it
            fetchTabs()
        }
        return fetchList(type, tab.id.toString(), pageSize, page)
    }

    /**
     * Runs on the IO dispatcher and returns the cached top tabs when present, otherwise whatever
     * the repository yields.
     */
    suspend fun fetchTabs(): List<CmsTab>? = withContext(Dispatchers.IO) {
        val cached = CmsMemCache.getInstance()
        if (cached.hasTopTabs()) {
            return@withContext cached.topTabs
        }
        repository.fetchTabs()
    }

    suspend fun fetchEntity(id: Long): CmsEntity? {
        return repository.fetchEntity(id)
    }

    fun parseModel(entity: CmsEntity, type: String) : CmsModel? {
        // "music" and "sound" share the music parser, and any other type string yields null.
        return when (type) {
            "background" -> CmsModel.parseBackgroundModel(entity)
            "layer_animation" -> CmsModel.parseAnimationModel(entity)
            "filter" -> CmsModel.parseFilterModel(entity)
            "mask" -> CmsModel.parseShapeModel(entity)
            "fx" -> CmsModel.parseEffectModel(entity)
            "stroke" -> CmsModel.parseStrokeModel(entity)
            "music", "sound" -> CmsModel.parseMusicModel(entity)
            else -> null
        }
    }

    /**
     * load one child tab`s cms entities
     * @param type the cms type
     * @param childTabType the child tab type
     * @param pageSize the page size
     * @param page the page number
     */
    private suspend fun fetchList(type: String, childTabType: String, pageSize: Int = -1, page: Int = -1): List<CmsEntity> {

        Logger.d(TAG, "[fetchList] type=$type childTabType=$childTabType pageSize=$pageSize pageNum=$page")
        // The result is discarded, and the child-tab lookup below reads only CmsMemCache.
        if (!CmsMemCache.getInstance().hasTopTabs()) {
            // if there is no cached, then fetch it
            repository.fetchTabs()
        }

        // Ids are compared as strings, so childTabType must be the decimal id: a tab with id 7
        // matches "7".
        val tab = CmsMemCache.getInstance().getChildTabs(type).firstOrNull {
            it.id.toString() == childTabType
        }
        Logger.d(TAG, "[fetchList] getChildTab $tab")
        if (tab == null) {
            Logger.e(TAG, "[fetchList] failed to fetchlist for type=$type childTabType=$childTabType pageSize=$pageSize pageNum=$page")
            return listOf()
        }

        // Pages are keyed by parent and child id, so parentId 3 and id 7 give "3,7".
        val tabId = "${tab.parentId},${tab.id}"
        // 检查缓存是否存在
        if (CmsMemCache.getInstance().hasPage(tabId, pageSize, page)) {
            // The non-null assertion depends on hasPage having just confirmed this page.
            val entities = CmsMemCache.getInstance().getPagedEntities(tabId, pageSize, page)!!
            Logger.d(TAG, "hit cache for tab ${tab.config} with childTabType=$childTabType pageSize=$pageSize pageNum=$page and TotalCacheCount = ${entities.size}")
            return entities
        } else {
            Logger.i(TAG, "no cahced data, go net req")
        }

        // The -1 page defaults used by list(type) are passed through unchanged.
        val entities = repository.fetchEntities(tabId, pageSize, page)
        Logger.i(TAG, "req net for tab ${tab.config} with childTabType=$childTabType pageSize=$pageSize pageNum=$page and TotalCacheCount = ${entities.size}")
        entities.forEach {
            Logger.d(TAG, "CmsEntityName = ${it.title}")
        }
        return entities
    }


    /**
     * load tabs and its cms entities
     */
    suspend fun list(type: String): Pair<List<CmsTab>, List<List<CmsEntity>>> {
        // As in the paged list, the result is discarded and getChildTabs below reads the cache.
        if (!CmsMemCache.getInstance().hasTopTabs()) {
            fetchTabs()
        }
        val childTabs = CmsMemCache.getInstance().getChildTabs(type)
        Logger.d(TAG, "ready to load tab`s cmsEntity with type=$type childTabs=${childTabs.size}")

        val list = ArrayList<List<CmsEntity>>(childTabs.size)
        // Tabs are fetched one after another, so index i of the second list holds the entities of
        // childTabs[i]. With no child tabs, both lists are empty.
        childTabs.forEach { childTab ->
            list.add(fetchList(type, childTab.id.toString()))
        }
        return Pair(childTabs, list)
    }

    private const val TAG = "CmsService"
}
