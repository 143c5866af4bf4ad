/*
 * Downloads CMS items of one type, one at a time, in the parent view model's scope, and publishes
 * each item's status through liveData. enqueue marks an item as loading and puts it at the front
 * of items, and processNext starts it only when nothing is current. doDownload fetches and parses
 * the entity on the IO dispatcher. It downloads and unzips the source unless a local path exists
 * or no download is needed, and records the outcome with EditResourceLoadApm. When the coroutine
 * ends by success, cancellation or error, it clears current and starts the next queued item.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixsatix.video.clip.apm.ApmValueMapper
import com.ixsatix.video.clip.apm.EditResourceLoadApm
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.service.CmsService
import com.ixsatix.video.clip.edit.service.DownloadService
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 功能点下载执行者
 */
class ItemCapabilityImpl(
    val type: String,
    private val parent: EditViewModel
) {
    /**
     * Gets every status change: posted from the IO thread, and set directly once back on Main.
     */
    val liveData = MutableLiveData<CmsEntity>()
    /**
     * Pending items, newest first; the running item has already been removed from this list.
     */
    val items = mutableListOf<CmsEntity>()

    /**
     * Non-null while a download runs; processNext checks it so that at most one download runs at a
     * time.
     */
    var current: CmsEntity? = null

    private fun doDownload(item: CmsEntity) {
        current = item
        val perf = EditResourceLoadApm(type)
        perf.markLoadStart()
        // ATOMIC means the body starts even if cancelled first, so the cleanup and processNext at
        // the end still run.
        item.job = parent.viewModelScope.launch(Dispatchers.Main, start = CoroutineStart.ATOMIC) {
            try {
                withContext(Dispatchers.IO) {
                    // download
                    item.status = CmsStatus.Loading(0f)
                    liveData.postValue(item)
                    val cmsEntity = CmsService.fetchEntity(item.id)
                    // A null entity or model throws here and is handled below as an error.
                    val cmsModel = CmsService.parseModel(cmsEntity!!, type)!!
                    item.model = cmsModel
                    perf.putExtra("resource_id", cmsModel.id.toString())
                    perf.putExtra("url", cmsModel.source)

                    if (DownloadService.resolveLocalPath(cmsModel.source) != null ||
                        !cmsModel.needDownload
                    ) {
                        perf.setLoadEnd(
                            state = EditResourceLoadApm.State.LOAD_SUCCESS,
                            workId = parent.historyViewModel.workId.toString(),
                            editMode = ApmValueMapper.mapEditMode(parent.businessMode).value
                        )
                    } else {
                        // Progress is posted only while the coroutine is active, so a cancelled
                        // download stops changing the item's status.
                        val path = DownloadService.download(cmsModel.source) { progress ->
                            if (isActive) {
                                item.status = CmsStatus.Loading(progress)
                                liveData.postValue(item)
                            }
                        }
                        DownloadService.unzipFileIfNeed(path)
                        perf.setLoadEnd(
                            path = path,
                            state = EditResourceLoadApm.State.LOAD_SUCCESS,
                            workId = parent.historyViewModel.workId.toString(),
                            editMode = ApmValueMapper.mapEditMode(parent.businessMode).value
                        )
                    }
                    item.status = CmsStatus.Loaded(cmsModel)
                    liveData.postValue(item)
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
                perf.setLoadEnd(
                    state = EditResourceLoadApm.State.LOAD_CANCEL,
                    workId = parent.historyViewModel.workId.toString(),
                    editMode = ApmValueMapper.mapEditMode(parent.businessMode).value
                )
                item.status = CmsStatus.Idle
                liveData.value = item
            } catch (e: Throwable) {
                e.printStackTrace()
                perf.setLoadEnd(
                    state = EditResourceLoadApm.State.LOAD_FAIL,
                    workId = parent.historyViewModel.workId.toString(),
                    editMode = ApmValueMapper.mapEditMode(parent.businessMode).value
                )
                item.status = CmsStatus.Error
                liveData.value = item
            }
            // Reached after every outcome because both catches swallow the exception; current must
            // be cleared first or processNext would return at once.
            item.job = null
            current = null
            processNext()
        }
    }

    private fun processNext() {
        if (current != null) return
        // Takes from the front, so if A and then B are enqueued while another item runs, B starts
        // before A.
        val first = items.firstOrNull() ?: return
        items.remove(first)
        doDownload(first)
    }

    fun enqueue(item: CmsEntity) {
        item.status = CmsStatus.Loading(0f)
        liveData.value = item
        items.add(0, item)
        processNext()
    }

    fun cancelAll() {
        // The cancelled coroutine still reaches processNext, but items is cleared before it
        // resumes, so nothing further starts.
        current?.job?.cancel()
        items.clear()
    }
}
