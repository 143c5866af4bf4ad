/*
 * Loads edit history rows for the current user from the database on the IO dispatcher, turns them
 * into pre-selected LocalRecord items and publishes them through the records LiveData. It then
 * moves the selected rows under the current user id. migrateSelected reads records.value, so it
 * does nothing and returns false until a load has posted a list. The loadAll flag is shared by
 * both steps: it picks the query and decides whether the per-user migrate preference is reset.
 */
package com.ixsatix.video.clip.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.history.model.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import prefs.Preferences2 as SpUtils

class EditHistoryMigrateViewModel(application: Application) : AndroidViewModel(application) {

    val records = MutableLiveData<List<Record.LocalRecord>>()

    // 决定加载记录时使用的查询方式，以及迁移后是否清除迁移标记
    var loadAll = true

    /**
     * Returns the launched Job so callers can join or cancel it; records is filled later through
     * postValue, so its value is not yet set when this returns.
     */
    fun loadRecords(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val historyList: List<History> = if (loadAll) {
                EditDatabase.getInstance().historyDao
                    .getAllByUser(getCurrentUser().userId)
            } else {
                EditDatabase.getInstance().historyDao
                    .queryForMigration(
                        getCurrentUser().userId,
                        getCurrentUser().userId,
                        10001
                    )
            }
            val recordList = ArrayList<Record.LocalRecord>()
            historyList.forEach {
                Record.LocalRecord(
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
                ).apply {
                    // Every loaded record starts selected, so migration moves all loaded rows
                    // unless some are deselected first.
                    isSelect = true
                }.also { record -> recordList.add(record) }
            }
            records.postValue(recordList)
        }
    }

    /**
     * Database calls run on the calling thread; the result is false only when no list has been
     * loaded, and true otherwise, even when nothing was selected.
     */
    fun migrateSelected(): Boolean {
        return records.value?.let { history ->
            val selectRecords = history.filter { it.isSelect }
            val targetList = ArrayList<History>()
            val userId = getCurrentUser().userId
            selectRecords.forEach {
                // Rows not found by id are skipped; each found row is deleted here and reinserted
                // with the new user id later in a single insertAll.
                EditDatabase.getInstance().historyDao.getById(it.editId)?.let { item ->
                    targetList.add(item)
                    EditDatabase.getInstance().historyDao.deleteById(item.id)
                    item.userId = userId
                }
            }
            EditDatabase.database.historyDao.insertAll(targetList)
            // 非 loadAll 时，清除当前用户的迁移标记
            if (!loadAll) {
                // The preference key is "migrateUser" plus the current user id.
                SpUtils.putBoolean(IxsatixApplication.getContext(), "migrateUser" + getCurrentUser().userId, false)
            }
            true
        } ?: false
    }
}
