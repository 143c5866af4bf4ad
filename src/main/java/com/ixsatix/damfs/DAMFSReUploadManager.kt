/*
 * Resumes uploads for files that the local database still lists as unsynchronized. start runs on a
 * dispatcher, stops when there is no network or the user is an org guest, and uses the running
 * flag so only one pass runs at a time. Each pending entity goes to upload, which marks the file
 * uploading, loads its items, and requests OSS tokens and URLs for their md5s and local paths. A
 * successful reply is passed to DAMFSUploader.replaceFileItems.
 */
package com.ixsatix.damfs

import com.ixsatix.damfs.db.DAMFSDbManager
import com.ixsatix.damfs.db.DAMFileEntity
import com.ixsatix.damfs.oss.DAMFSOSSManager
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.shadowinterface.manager.ShadowManager
import coroutine.ContinuationResumer
import filestatus.FileStatusHelper
import kotlinx.coroutines.delay

internal object DAMFSReUploadManager {

    // 是否已经在处理断点续传了
    @Volatile
    private var running = false

    /**
     * 处理断点续传的上传
     */
    suspend fun start() {
        ContinuationResumer.withDispatcher {
            val orgGuest = ShadowManager.getUserBridge().isOrgGuest
            if (!NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext()) || orgGuest) {
                return@withDispatcher
            }
            // The check and the set happen under one lock, so when two start calls overlap, only
            // one gets true and the other returns.
            val acquired = synchronized(DAMFSReUploadManager) {
                if (running) false else { running = true; true }
            }
            if (!acquired) {
                return@withDispatcher
            }
            try {
                delay(2000) //等待2s
                val readyStateList = ArrayList<DAMFileEntity>()
                val isLogin = ShadowManager.getUserBridge().isLogin
                if (!isLogin) {
                    // When not logged in, files stored under user id 0 are collected first, ahead
                    // of the current user's files.
                    readyStateList.addAll(DAMFSDbManager.getUnsynchronizedFilesByUser(0L))
                }
                readyStateList.addAll(DAMFSDbManager.getUnsynchronizedFilesByUser(ShadowManager.getUserBridge().userId))
                if (readyStateList.isEmpty()) {
                    return@withDispatcher
                }
                for (file in readyStateList) {
                    // Files upload one after another, and an exception from one file skips the
                    // rest of the list.
                    upload(file, false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ShadowManager.getCrashReportBridge().postCatchedException(e)
                // Non-release builds rethrow after reporting, while release builds swallow the
                // error; in both cases finally clears running.
                if (!EnvironmentManager.getInstance().isRelease()) throw e
            } finally {
                running = false
            }
        }
    }

    //正常的上传流程
    private suspend fun upload(entity: DAMFileEntity, isThrid : Boolean) {
        val fileId = entity.fileId
        val damFile = DAMFile(false, fileId, "", "")
        val isLogin = ShadowManager.getUserBridge().isLogin
        if (!isLogin) {
            damFile.userId = ShadowManager.getUserBridge().userId
        }
        DAMFSUploader.notifyFileStatus(DAMFileUploadStatus.UPLOADING, damFile)
        val serverModels = damFile.items
        serverModels.addAll(DAMFSDbManager.getItemsByFileId(fileId))
        if (serverModels.isEmpty()) {
            // A file with no items is reported AVAILABLE without any token request.
            DAMFSUploader.uploadFileStatus(damFile, DAMFileStatus.AVAILABLE, entity.uploadStatusExtraData, true)
            return
        }
        val md5s = ArrayList<String>()
        val localPaths = ArrayList<String>()
        for (serverModel in serverModels) {
            md5s.add(serverModel.md5)
            localPaths.add(serverModel.localUrl)
        }
        damFile.isFinished = FileStatusHelper.updateFileStatusFinished(fileId, serverModels)
        val result = DAMFSOSSManager.getOssTokensAndUrls(
                damFile,
                "",
                md5s,
                localPaths,
                true)
        // A 404 removes the local items and the file record before the success check.
        if (result.errorBody?.code == 404) {
            DAMFSDbManager.deleteFileItems(serverModels)
            DAMFSDbManager.deleteFile(fileId)
        }
        if (!result.isSuccess) {
            return
        }
        // A success with no body ends quietly, and nothing is replaced.
        val successBody = result.successBody ?: return
        DAMFSUploader.replaceFileItems(damFile, successBody, isThrid, entity.uploadStatusExtraData, true)
    }
}
