/*
 * Loads CMS tabs and entities as Rx observables, parses the JSON with Moshi, stores the results in
 * the CmsMemCache singleton and returns them to suspend callers through awaitFirst. Org users, as
 * reported by the user bridge, take tabs from OrgFilterDataService and single entities from
 * orgCmsApi, while others use cmsApi. fetchEntities merges each fetched batch into the list cached
 * under its ids key and answers from that cache. fetchTabs replaces all cached top tabs.
 */
package com.ixsatix.video.clip.edit.repository

import com.ixsatix.foundations.framework.filters.OrgFilterDataService
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Observable
import kotlinx.coroutines.rx2.awaitFirst

class CmsRepository {

    private fun isOrgUser(): Boolean {
        return ShadowManager.getUserBridge().isOrg()
    }

    private suspend fun loadOrgTabs(pageSize: Int): Observable<String> {
        return OrgFilterDataService.composeHttpResult(OrgFilterDataService.getFilters(pageSize, true))
            .flatMap { stringResponse ->
                var observable = Observable.just("")
                // Falls back to an empty string when the response data can't be emitted
                try {
                    observable = Observable.just(stringResponse.data)
                } catch (e: Exception) {
                }
                observable
            }
    }

    suspend fun fetchEntities(
        ids: String,
        pageSize: Int,
        pageNum: Int
    ): List<CmsEntity> {
        var size = pageSize
        var num = pageNum
        // Page size -1 means "all" and requests the first 200 items, while the original pageSize
        // and pageNum still go to cacheEntities so that the whole cached list is returned.
        if (pageSize == -1) {
            size = 200
            num = 1
        }
        return ApiSource.getFilter(
            ids,
            size, num
        ).map { parseEntities(it) }
            .map { cacheEntities(ids, pageSize, pageNum, it) }
            .awaitFirst()
    }

    private fun parseEntities(json: String): List<CmsEntity> {
        val listType = Types.newParameterizedType(
            MutableList::class.java,
            CmsEntity::class.java
        )
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter<List<CmsEntity>>(listType)
        // fromJson yields null for a JSON null, and the !! turns that into a NullPointerException.
        return moshi.fromJson(json)!!
    }

    private fun cacheEntities(
        ids: String,
        pageSize: Int,
        pageNum: Int,
        entities: List<CmsEntity>
    ): List<CmsEntity> {
        val newLst = mutableListOf<CmsEntity>()
        entities.forEach { refresh ->
            val curLst = CmsMemCache.getInstance().getPagedEntities(ids, -1, 1)
            var replaced = false
            if (curLst != null) {
                val old = curLst.firstOrNull { it.id == refresh.id }
                if (old != null) {
                    curLst[curLst.indexOf(old)] = refresh
                    replaced = true
                }
            }
            // Items whose id is already cached replace the old entry at its position, and only
            // unseen items are appended.
            if (!replaced) newLst.add(refresh)
        }
        CmsMemCache.getInstance().addEntities(ids, newLst)
        // If the cache holds fewer items than the requested page needs (pageSize 20, pageNum 1
        // with 15 cached), getPagedEntities returns null and this throws.
        return CmsMemCache.getInstance().getPagedEntities(ids, pageSize, pageNum)!!
    }

    suspend fun fetchEntity(id: Long): CmsEntity {
        val fetchEntity = if (isOrgUser()) {
            orgCmsApi().getEntity(id)
        } else {
            cmsApi().getEntity(id)
        }
        return fetchEntity.map { parseEntity(it) }.awaitFirst()
    }

    private fun parseEntity(json: String): CmsEntity {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(CmsEntity::class.java)
        return moshi.fromJson(json)!!
    }

    suspend fun fetchTabs(
        pageSize: Int = 13,
        pageNum: Int = 0
    ) = (if (!isOrgUser()) {
        cmsApi().getTabs(pageSize, pageNum)
    } else {
        loadOrgTabs(pageSize)
    }).map { parseTabs(it) }
        .map { cacheTabs(it) }
        .awaitFirst()

    private fun parseTabs(json: String): List<CmsTab> {
        val listType = Types.newParameterizedType(
            MutableList::class.java,
            CmsTab::class.java
        )
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter<List<CmsTab>>(listType)
        return moshi.fromJson(json)!!
    }

    private fun cacheTabs(tabs: List<CmsTab>): List<CmsTab> {
        // Clearing before adding leaves exactly the latest tabs in the cache.
        CmsMemCache.getInstance().topTabs.clear()
        CmsMemCache.getInstance().topTabs.addAll(tabs)
        return tabs
    }
}
