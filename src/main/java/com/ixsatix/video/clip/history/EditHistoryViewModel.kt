/*
 * Backs an edit history list that has two sources: organization users get remote works paged from
 * DAM repo types 1 and 6, and other users get History rows from the local EditDatabase. refresh
 * fills recordsLiveData and resets paging, and loadMore appends further remote pages using the
 * per-repo query ids that the previous load stored. The copy and delete methods do their work on
 * the IO dispatcher and change the shown list in place on the main thread. They then re-post the
 * same list so observers redraw. recordLiveData reports the progress of a single prepareRecord
 * call and is cleared to null when it finishes.
 */
package com.ixsatix.video.clip.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixsatix.dam.api.DAMApiSource
import com.ixsatix.dam.bean.ResourcesBean
import com.ixsatix.dam.bean.req.AssetCopyReq
import com.ixsatix.dam.manager.RepoType
import com.ixsatix.foundations.framework.ext.viewModelAsync
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.ClipModelCoatImpl
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.history.model.Record
import com.ixsatix.video.clip.history.service.HistoryService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import app.common.log.AppLogger as Logger
import java.util.UUID

class EditHistoryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Leaving select mode clears isSelect on every shown record in place, then reassigns the list
     * so observers redraw with the cleared flags.
     */
    var isSelectMode: Boolean = false
        set(select) {
            field = select
            selectModeLiveData.value = select
            if (!select) {
                recordsLiveData.value?.let {
                    for (record in it) {
                        record.isSelect = false
                    }
                }
                // Assigning the same list object still makes LiveData dispatch, which is how
                // in-place changes reach the UI here.
                recordsLiveData.value = (recordsLiveData.value)
            }
        }
    private var localRecords: List<Record.LocalRecord> = listOf()
    private val remoteRecords = arrayListOf<Record.RemoteRecord>()
    val recordsLiveData = MutableLiveData<List<Record>>()
    val selectModeLiveData = MutableLiveData<Boolean>().apply { value = isSelectMode }
    val endReachedLiveData = MutableLiveData<Boolean>()
    /**
     * Paging cursor per repo type (1 or 6) as returned by the server; an absent or null entry
     * means the next request fetches the first page.
     */
    private var queryIds: MutableMap<Int, String?> = mutableMapOf()
    val recordLiveData = MutableLiveData<Record?>()

    /**
     * Rebuilds the clip model from the JSON stored in the history row and hands it, with that row,
     * to the edit package's saveResources.
     */
    private fun openHistory(history: History) {
        val clipModelCoat = ClipModelCoatImpl(ClipModel.createFromJson(history.content), BusinessMode.NORMAL)
        com.ixsatix.video.clip.edit.viewmodel.EditHistoryViewModel.saveResources(clipModelCoat, history)
    }

    /**
     * query_id is sent only when non-empty, so a cleared cursor asks for the first page; with
     * page_size 10 per repo, one load yields at most 20 records.
     */
    private fun buildRequestParams(queryId: String?): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            if (!queryId.isNullOrEmpty()) {
                put("query_id", queryId)
            }
            put("page_size", "10")
            put("content_type", "0")
            put("type", "clipper")
        }
    }

    // repo type 1: personal works, repo type 6: drafts
    private suspend fun loadOrgData(isClear: Boolean): List<Record.RemoteRecord> {
        if (isClear) {
            queryIds.clear()
        }
        // Both repo requests are started before either is awaited, so they run concurrently; each
        // stores the returned queryId as its cursor for the next page, and a null list becomes
        // empty.
        val personalRequest = viewModelAsync {
            DAMApiSource.getEditorContentData(
                buildRequestParams(queryIds[1]),
                1
            ).awaitFirst().let {
                queryIds[1] = it.queryId
                it.resourceBeanList?.list
            }?.map { bean -> toRemoteRecord(bean, 1) } ?: emptyList()
        }
        val draftRequest = viewModelAsync {
            DAMApiSource.getEditorContentData(
                buildRequestParams(queryIds[6]),
                6
            ).awaitFirst().let {
                queryIds[6] = it.queryId
                it.resourceBeanList?.list
            }?.map { bean -> toRemoteRecord(bean, 6) } ?: emptyList()
        }
        // Personal works come first, then drafts, with no sorting here; an empty result means both
        // repos returned nothing.
        return personalRequest.await() + draftRequest.await()
    }

    /**
     * Duration is always 0, missing preview sizes become 0, and a missing updatedAt becomes 0L, so
     * such records sort last under the newest-first comparators.
     */
    private fun toRemoteRecord(bean: ResourcesBean, @RepoType repoType: Int): Record.RemoteRecord {
        val record = Record.RemoteRecord(
            workId = bean.id,
            previewUrl = bean.preview?.url,
            previewWidth = bean.preview?.width ?: 0,
            previewHeight = bean.preview?.height ?: 0,
            duration = 0,
            updatedAt = bean.updatedAt ?: 0L,
            title = bean.title,
            templateId = bean.sourceId
        )
        record.repoType = repoType
        return record
    }

    /**
     * True when nobody is logged in, or when the logged-in user is not an organization user; this
     * picks the local path over the remote one.
     */
    val isNotOrgUser: Boolean
        get() = !getCurrentUser().isLogin || !getCurrentUser().isOrg

    /**
     * Returns the error count and whether the remote path was used; in non-batch local mode only
     * records[0] is copied, so the list must not be empty.
     */
    suspend fun copyRecords(records: List<Record>, batch: Boolean, isNotifyUpdateUi: Boolean): Pair<Int, Boolean> {
        val type = if (isNotOrgUser) 0 else 1
        val errorCount: Int
        if (type == 1) {
            errorCount = copyRemotes(records, batch, isNotifyUpdateUi)
        } else {
            if (!batch) {
                val record = records[0]
                errorCount = copySingleLocal(record, isNotifyUpdateUi)
            } else {
                errorCount = copyLocalList(records, isNotifyUpdateUi)
            }
        }
        return Pair(errorCount, type == 1)
    }

    /**
     * Exceptions are caught per record and counted, so one failed copy does not stop the rest; a
     * single main-thread reassign then refreshes the UI once.
     */
    suspend fun copyLocalList(records: List<Record>, isNotifyUpdateUi: Boolean): Int = withContext(Dispatchers.IO) {
        var errorCount = 0
        for (record in records) {
            try {
                copySingleLocal(record, isNotifyUpdateUi)
            } catch (e: Exception) {
                e.printStackTrace()
                errorCount++
            }
        }
        withContext(Dispatchers.Main) {
            recordsLiveData.value = recordsLiveData.value // notify update ui
        }
        return@withContext errorCount
    }

    /**
     * Only repo types 1 and 6 are copied, each within its own repo; any other type counts as an
     * error, e.g. 5 records with 2 personal, 2 drafts and 1 other return 1, while API exceptions
     * propagate to the caller.
     */
    suspend fun copyRemotes(records: List<Record>, batch: Boolean, isNotifyUpdateUi: Boolean): Int = withContext(Dispatchers.IO) {
        val personalMaterialIds = records.filter { it.repoType == 1 }.map { it.workId.toString() }
        if (personalMaterialIds.isNotEmpty()) {
            val repoId = DAMApiSource.getRepoId(1).awaitFirst()
            DAMApiSource.copyAsset(AssetCopyReq(repoId.toString(), personalMaterialIds, repoId.toString())).awaitFirst()
        }
        val taskMaterialIds = records.filter { it.repoType == 6 }.map { it.workId.toString() }
        if (taskMaterialIds.isEmpty()) {
            return@withContext Math.max(records.size - personalMaterialIds.size - taskMaterialIds.size, 0)
        }
        val repoId = DAMApiSource.getRepoId(6).awaitFirst()
        DAMApiSource.copyAsset(AssetCopyReq(repoId.toString(), taskMaterialIds, repoId.toString())).awaitFirst()
        return@withContext Math.max(records.size - personalMaterialIds.size - taskMaterialIds.size, 0)
    }

    /**
     * Only a LocalRecord is copied; any other record returns 1. The copy gets a fresh UUID and
     * zero workId and refId, which detaches it from its remote work, and a missing database row
     * makes the !! throw.
     */
    suspend fun copySingleLocal(record: Record, isNotifyUpdateUi: Boolean): Int = withContext(Dispatchers.IO) {
        var add: Record.LocalRecord? = null
        if (record is Record.LocalRecord) {
            val history = EditDatabase.getInstance().historyDao.getById(record.editId)!!
            val copyHistory = history.copy(id = UUID.randomUUID().toString(), workId = 0, refId = 0)
            copyHistory.updateTime = System.currentTimeMillis()
            copyHistory.save()
            openHistory(copyHistory)
            add = Record.LocalRecord(
                editId = copyHistory.id,
                workId = copyHistory.workId,
                isUnfinished = copyHistory.isUnfinished,
                preview = record.previewUrl!!,
                previewWidth = record.previewWidth,
                previewHeight = record.previewHeight,
                duration = record.duration,
                updatedAt = copyHistory.updateTime,
                title = copyHistory.title,
                templateId = copyHistory.templateId
            )
        }
        withContext(Dispatchers.Main) {
            (recordsLiveData.value as MutableList<Record>?)?.let {
                add?.let { copy -> it.add(0, copy) }
            }
        }
        if (isNotifyUpdateUi) {
            // postValue is used because this line runs on the IO dispatcher.
            recordsLiveData.postValue(recordsLiveData.value) // notify update ui
        }
        return@withContext if (add == null) 1 else 0
    }

    /**
     * A local record that was uploaded (non-zero workId) is deleted remotely before its row is
     * removed. A remote record deletes the remote work first, then every local row with that
     * workId. If a remote call throws, no local rows are removed.
     */
    suspend fun deleteRecord(record: Record) = withContext(Dispatchers.IO) {
        if (record is Record.LocalRecord) {
            if (record.workId != 0L) {
                val remoteId = DAMApiSource.getRepoId(record.repoType).awaitFirst()
                DAMApiSource.deleteMaterials(remoteId!!, record.workId.toString()).awaitFirst()
            }
            EditDatabase.getInstance().historyDao.deleteById(record.editId)
        } else if (record is Record.RemoteRecord) {
            val remoteId = DAMApiSource.getRepoId(record.repoType).awaitFirst()
            DAMApiSource.deleteMaterials(remoteId!!, record.workId.toString()).awaitFirst()
            EditDatabase.getInstance().historyDao.deleteByWorkId(record.workId)
        }
        // Removal runs on the main thread because it mutates the list that observers hold.
        withContext(Dispatchers.Main) {
            remoteRecords.remove(record)
            (recordsLiveData.value as MutableList<Record>?)?.remove(record)
        }
        recordsLiveData.postValue(recordsLiveData.value)
    }

    /**
     * Local rows are deleted first and unconditionally. Remote deletions are then grouped per
     * repo, and a failed group adds all its records to the error count. With no dispatcher switch,
     * the database calls run on the caller's context, and the shown list is left unchanged.
     */
    suspend fun deleteRecords(records: List<Record>): Int {
        var errorCount = 0
        val historyDao = EditDatabase.getInstance().historyDao
        records.filterIsInstance<Record.LocalRecord>().forEach { record ->
            historyDao.deleteById(record.editId)
        }
        val personalRemoteRecords = records.filter { it.workId != 0L && it.repoType == 1 }
        if (personalRemoteRecords.isNotEmpty()) {
            try {
                val requestIds = personalRemoteRecords.map { it.workId }.toSet()
                val remoteId = DAMApiSource.getRepoId(1).awaitFirst()
                // Duplicate workIds were removed by toSet, and all ids go in one comma-separated
                // request.
                DAMApiSource.deleteMaterials(remoteId!!, requestIds.joinToString(",")).awaitFirst()
                historyDao.deleteByWorkIds(requestIds)
            } catch (e: Exception) {
                e.printStackTrace()
                errorCount += personalRemoteRecords.size
            }
        }
        val taskRemoteRecords = records.filter { it.workId != 0L && it.repoType == 6 }
        if (taskRemoteRecords.isNotEmpty()) {
            try {
                val requestIds = taskRemoteRecords.map { it.workId }.toSet()
                val remoteId = DAMApiSource.getRepoId(6).awaitFirst()
                DAMApiSource.deleteMaterials(remoteId!!, requestIds.joinToString(",")).awaitFirst()
                historyDao.deleteByWorkIds(requestIds)
            } catch (e: Exception) {
                e.printStackTrace()
                errorCount += taskRemoteRecords.size
            }
        }
        return errorCount
    }

    /**
     * Fetches the next page for both repos; an empty result marks the end. Otherwise the shown
     * list is rebuilt from all remote records in server order, without the sort that refresh
     * applies.
     */
    suspend fun loadMore() {
        val list = withContext(Dispatchers.IO) { loadOrgData(false) }
        if (list.isEmpty()) {
            endReachedLiveData.value = true
            return
        }
        remoteRecords.addAll(list)
        recordsLiveData.value = remoteRecords.toMutableList()
    }

    /**
     * 准备记录一条历史数据
     */
    suspend fun prepareRecord(record: Record, previewWidth: Float, previewHeight: Float): Pair<String, String>? {
        // Each progress update is stored on the record and posted while the coroutine is active;
        // after prepare returns, null is posted to clear the progress state, and HistoryService's
        // pair is returned.
        val response = withContext(Dispatchers.IO) {
            val pair = HistoryService.prepare(record, previewWidth, previewHeight, null) { progress: Float ->
                if (isActive) {
                    record.progress = progress
                    Logger.log("EditHistoryViewModel", "prepareRecord $progress")
                    recordLiveData.postValue(record)
                }
            }
            recordLiveData.postValue(null)
            pair
        }
        return response
    }

    /**
     * The remote branch clears the cursors, shows records newest first and reopens paging. The
     * local branch loads every row for a logged-in user, or only local rows otherwise, and marks
     * the end as reached because local data is not paged.
     */
    suspend fun refresh() {
        if (!isNotOrgUser) {
            val data = withContext(Dispatchers.IO) { loadOrgData(true) }
            remoteRecords.clear()
            remoteRecords.addAll(data)
            recordsLiveData.value = remoteRecords.sortedWith(RemoteRecordComparator()).toMutableList()
            endReachedLiveData.value = false
        } else {
            val data = withContext(Dispatchers.IO) {
                if (getCurrentUser().isLogin) {
                    EditDatabase.getInstance().historyDao.getAllByUser(getCurrentUser().userId)
                } else {
                    EditDatabase.getInstance().historyDao.getLocalByUser(getCurrentUser().userId)
                }
            }
            localRecords = data.map {
                val record = Record.LocalRecord(
                    editId = it.id,
                    workId = it.workId,
                    isUnfinished = it.isUnfinished,
                    preview = it.coverPath,
                    previewWidth = it.coverWidth,
                    previewHeight = it.coverHeight,
                    duration = it.durationTime,
                    updatedAt = it.updateTime,
                    title = it.title,
                    templateId = it.templateId
                )
                record.repoType = it.repoType
                record
            }
            recordsLiveData.value = localRecords.sortedWith(LocalRecordComparator()).toMutableList()
            endReachedLiveData.value = true
        }
    }

    /**
     * Orders by updatedAt descending, e.g. records updated at 200 and 100 sort as 200 then 100.
     */
    class LocalRecordComparator : Comparator<Record.LocalRecord> {
        override fun compare(o1: Record.LocalRecord, o2: Record.LocalRecord): Int {
            return o2.updatedAt.compareTo(o1.updatedAt)
        }
    }

    class RemoteRecordComparator : Comparator<Record.RemoteRecord> {
        override fun compare(o1: Record.RemoteRecord, o2: Record.RemoteRecord): Int {
            return o2.updatedAt.compareTo(o1.updatedAt)
        }
    }

    companion object
}
