package com.ixsatix.video.clip.history

import com.ixsatix.module.ttxs.imageedit.migrate.MigrateManager
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.db.EditDatabase

/**
 * The video drafts' part of the personal-to-org migration: the signed-in user's drafts move from the default user's
 * database (EditDatabase.openDatabase) to the user's own (getInstance), as the image editor's cached works do.
 */
class HistoryMigrateObserver : MigrateManager.MigrateObserver {

    override suspend fun onMigrate() {
        val drafts = EditDatabase.openDatabase().historyDao.getAllByUser(getCurrentUser().userId)
        // Inserted before they are deleted, so drafts leave the default user's database only after the copy succeeded.
        EditDatabase.getInstance().historyDao.insertAll(drafts)
        drafts.forEach { EditDatabase.openDatabase().historyDao.deleteById(it.id) }
    }
}
