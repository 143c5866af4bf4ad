package com.ixsatix.module.ttxs.imageedit.migrate

import com.ixsatix.module.ttxs.imageedit.works.upload.cache.WorksCacheHelper

/**
 * The image editor's part of the personal-to-org migration: the signed-in user's cached works move from the default
 * user's database to the user's own, where the works re-upload that follows the migration finds them.
 */
class ImageEditMigrateObserver : MigrateManager.MigrateObserver {

    override suspend fun onMigrate() = WorksCacheHelper.migrateEntities()
}
