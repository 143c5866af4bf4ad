/*
 * Loads panel content for one type string from CmsService on the IO dispatcher, inside the parent
 * view model's scope, and exposes it through a shared PanelState and two LiveData holders. Each of
 * the three loaders follows the same order: skip unless forced or idle/errored, cancel the
 * previous job, publish Loading, fetch, write into data, publish the final status, call the
 * onDataLoaded hook, then post data. All three share one loadJob, so starting any load cancels
 * whichever one is running.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.service.CmsService
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.common.log.AppLogger as Logger

/**
 * 数据能力实现
 */
open class DataCapabilityImpl(
    val type: String,
    private val parent: EditViewModel
) : DataCapability {

    /**
     * Holds only the most recent launch; cancelLoad sets it to null, which the loadData catch
     * block reads to tell a manual stop from a replacement.
     */
    private var loadJob: Job? = null

    /**
     * 面板数据
     */
    open val data: DataCapability.PanelState by lazy {
        // Created on first access; every loader mutates this same instance instead of replacing
        // it, so dataLiveData observers receive the same object each time.
        DataCapability.PanelState().apply { status = Status.Idle }
    }
    open val dataLiveData: MutableLiveData<DataCapability.PanelState> = MutableLiveData()
    open val statusLiveData = MutableLiveData<Status>().apply { value = Status.Idle }

    /**
     * Keeps data.status and statusLiveData in step; setting value needs the main thread, which
     * holds because viewModelScope launches on the main dispatcher.
     */
    private fun updateStatus(status: Status) {
        data.status = status
        statusLiveData.value = data.status
    }

    override fun loadData(force: Boolean) {
        // Example: with force false, a status of Loading or Loaded returns without work, while
        // Error lets a retry through.
        if (!force && data.status != Status.Idle && data.status != Status.Error) {
            return
        }

        // Cancelling before launching keeps a single tracked job across loadData, loadItems and
        // loadTab.
        loadJob?.cancel()
        updateStatus(Status.Loading)

        loadJob = parent.viewModelScope.launch {
            try {
                // One call supplies both tabs and entities as a destructured pair.
                val (tabs, entities) = withContext(Dispatchers.IO) {
                    CmsService.list(type)
                }

                data.tabs = tabs
                data.entities = entities

                updateStatus(Status.Loaded)
                onDataLoaded(data)
                dataLiveData.value = data
            } catch (e: Exception) {
                // A load replaced by a newer one leaves the status and data to it; one stopped by
                // cancelLoad ends in Error, so a later load can start again.
                if (e is CancellationException && loadJob != null) throw e
                Logger.error("DataCapabilityImpl", "[loadData] error happens : ${Log.getStackTraceString(e)}")
                updateStatus(Status.Error)
                dataLiveData.value = data
            }
        }
    }

    override fun loadItems(
        force: Boolean,
        tabToLoad: CmsTab,
        pageSize: Int,
        pageNum: Int,
        entitiyIds: List<Long>?
    ) {
        if (!force && data.status != Status.Idle && data.status != Status.Error) {
            return
        }

        loadJob?.cancel()
        updateStatus(Status.Loading)

        loadJob = parent.viewModelScope.launch {
            try {
                val listEntities = withContext(Dispatchers.IO) {
                    // A null result becomes an empty list, which later gives the Error status.
                    val entities = CmsService.list(type, tabToLoad, pageSize, pageNum).orEmpty()

                    //是否要继续获取指定索引的详情
                    if (entitiyIds != null && entitiyIds.isNotEmpty()) {
                        // Each requested id is looked up only in the page just fetched; ids absent
                        // from it are skipped.
                        entitiyIds.forEach {
                            val entity = entities.firstOrNull { candidate -> candidate.id == it }
                            if (entity != null) {
                                // Only entities not already in CmsStatus.Loaded get a detail
                                // fetch; the parsed model is set on the entity inside the list, so
                                // the returned list carries it.
                                if (entity.status !is CmsStatus.Loaded) {
                                    Logger.debug("DataCapabilityImpl","need to futher detail loading of : ${entity.title}")
                                    CmsService.fetchEntity(entity.id)?.let {
                                        entity.model = CmsService.parseModel(it, type)
                                    }
                                } else {
                                    Logger.debug("DataCapabilityImpl","have cache for detail  : ${entity.title}")
                                }
                            }
                        }
                    }
                    entities
                }
                data.tabs = listOf(tabToLoad)
                // Wrapped so entities holds one inner list matching the single tab in tabs.
                data.entities = mutableListOf(listEntities)

                // Example: a page with zero entities ends as Error even though the fetch
                // succeeded.
                updateStatus(if (listEntities.isNullOrEmpty()) Status.Error else Status.Loaded)
                onDataLoaded(data)
                dataLiveData.value = data
            } catch (e: Exception) {
                Logger.error("DataCapabilityImpl", "[loadItems] error happens : ${Log.getStackTraceString(e)}")
                data.status = Status.Error
                dataLiveData.value = data
                updateStatus(data.status)
            }
        }
    }

    override fun loadTab(force: Boolean) {
        if (!force && data.status != Status.Idle && data.status != Status.Error) {
            return
        }

        loadJob?.cancel()
        updateStatus(Status.Loading)

        loadJob = parent.viewModelScope.launch {
            try {
                val tab = withContext(Dispatchers.IO) {
                    // Takes the first tab whose config type matches this panel's type; a null tab
                    // list or no match leaves data.tabs unchanged.
                    CmsService.fetchTabs()?.find { it.config.type == type }
                }
                if (tab != null) {
                    data.tabs = listOf(tab)
                }
                updateStatus(if (tab == null) Status.Error else Status.Loaded)
                // Unlike the catch path, the hook still runs when no tab matched and the status is
                // Error.
                onDataLoaded(data)
                dataLiveData.value = data
            } catch (e: Exception) {
                Logger.error("DataCapabilityImpl", "[loadTab] error happens : ${Log.getStackTraceString(e)}")
                data.status = Status.Error
                dataLiveData.value = data
                updateStatus(data.status)
            }
        }
    }

    open fun cancelLoad() {
        loadJob?.cancel()
        loadJob = null
    }

    /**
     * Empty by default; overrides run on the main thread after the status is published and before
     * dataLiveData is set, so their changes to data reach observers.
     */
    open fun onDataLoaded(data: DataCapability.PanelState) {

    }

    companion object
}
