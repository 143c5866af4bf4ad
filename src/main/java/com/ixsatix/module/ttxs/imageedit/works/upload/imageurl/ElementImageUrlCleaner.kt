/*
 * Deletes image files under the export root directory that no cached upload work and no
 * unsynchronized storage record still refers to, at most once per 24 hours. clean first collects
 * every in-use path and then walks the directory tree recursively.
 */
package com.ixsatix.module.ttxs.imageedit.works.upload.imageurl

import com.ixsatix.damfs.db.DAMFSDbManager
import com.ixsatix.module.ttxs.imageedit.works.upload.DAMFSWorksReUploader
import com.ixsatix.module.ttxs.imageedit.works.upload.cache.WorksCacheHelper
import java.io.File
import java.util.HashSet
import kotlinx.coroutines.delay
import app.common.storage.KeyValueStore as SharedPreferencesManager

object ElementImageUrlCleaner {

    private fun cleanFiles(file: File, inUseFiles: HashSet<String>) {
        if (!file.exists()) {
            return
        }
        if (file.isFile) {
            // Matching is by the exact absolute path string, and directories are never deleted,
            // only the files inside them.
            if (!inUseFiles.contains(file.absolutePath)) {
                file.delete()
            }
            return
        } else {
            file.listFiles()?.forEach {
                cleanFiles(it, inUseFiles)
            }
        }
    }

    suspend fun clean() {
        delay(1_000)
        //1天清理一次
        val sp = SharedPreferencesManager.get("ElementImageUrlCleaner")
        val lastTime = sp.getLong("last_time", 0L)
        // 24 * 60 * 60 * 1000 is 86,400,000 ms; with no stored time the default of 0 lets the
        // first run go ahead.
        if (System.currentTimeMillis() - lastTime <= 24 * 60 * 60 * 1000L) {
            return
        }
        // The time is saved before cleaning, so a run that fails partway is not retried until a
        // day later.
        sp.putLong("last_time", System.currentTimeMillis())

        val inUseFiles = HashSet<String>()

        WorksCacheHelper.getAll().orEmpty().forEach {
            val uploadBean = DAMFSWorksReUploader.toUploadBean(it)
            if (uploadBean != null) {
                inUseFiles.addAll(uploadBean.allImageUrls)
            }
        }

        val unUploadedFiles = DAMFSDbManager.getUnsynchronizedLocalUrls()

        inUseFiles.addAll(unUploadedFiles)


        cleanFiles(File(ExportTypeChecker.ROOT_DIR), inUseFiles)
    }

}
