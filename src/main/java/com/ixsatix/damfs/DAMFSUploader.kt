/*
 * Uploads a file to the DAM file service in a fixed order. Local paths are gathered and hashed,
 * OSS tokens are fetched, the raw data is copied into GDFileStorage, and metadata is posted to get
 * a file id. The file is then saved in the local database, each item is uploaded to OSS, and
 * finally an upload status is posted. Maps keyed by file id or by file track running uploads,
 * metadata calls and OSS tasks, and the start, cancel and status paths all share them. Results go
 * back through DAMFileDataListener callbacks, status changes go to FileStatusObserver instances,
 * and the file's size field carries the server file id throughout.
 */
package com.ixsatix.damfs

import com.ixsatix.analytics.android.sdk.analyticsa.DAMFSWindLogUtils
import com.ixsatix.damfs.data.DAMFileDataParser
import com.ixsatix.damfs.data.DAMFileDataProcessor
import com.ixsatix.damfs.db.DAMFSDbManager
import com.ixsatix.damfs.db.DAMRawDataLinkEntity
import com.ixsatix.damfs.model.DAMFSResponse
import com.ixsatix.damfs.oss.DAMFSOSSManager
import com.ixsatix.damfs.service.DAMFSApiSource
import com.ixsatix.damfs.service.DAMRawDataUrlLinkModel
import com.ixsatix.damfs.service.metadata.DAMFSMetaDataSource
import com.ixsatix.damfs.service.token.DAMFSAliyunTokenModel
import com.ixsatix.foundations.framework.http.bean.ErrorBodyBean
import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.http.ApiCall
import com.ixsatix.foundations.sdk.http.ApiObservable
import com.ixsatix.gdstorage.GDFileStorage
import com.ixsatix.oss.models.uploadTask.GDOSSUploadGroupTask
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import coroutine.doIO
import coroutine.doInterruptibleIO
import errorbody.ErrorBodyFactory
import errorbody.describe
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope

internal object DAMFSUploader {

    /**
     * Files whose raw data upload is in progress, keyed by file.size used as the file id. A file
     * is put here when its item upload begins and removed on failure, cancellation or once an
     * upload status has been posted. isUploading reads it.
     */
    private val mUploadingRawDataFileMap by lazy { ConcurrentHashMap<Long, DAMFile>() }

    /**
     * Holds the metadata call that is in flight for each file while postMetaData executes it.
     */
    private val mMetaDataCallMap by lazy { ConcurrentHashMap<DAMFile, ApiCall<String>>() }

    /**
     * Holds the OSS group task of each file so that cancelFileUpload can cancel it. Both the
     * success and failure callbacks remove the entry.
     */
    private val mOSSUploadTaskMap by lazy { ConcurrentHashMap<DAMFile, GDOSSUploadGroupTask>() }

    /**
     * Observers are called while this list's lock is held, so a slow observer delays every other
     * notifier.
     */
    private val mFileStatusObservers by lazy { mutableListOf<FileStatusObserver>() }

    /**
     * Stops early with onMetaDataError if the tokens or the metadata post fail. When there are no
     * local paths, tokenUrls stays null and the file is marked AVAILABLE without any raw data
     * upload.
     */
    suspend fun start(file: DAMFile, isHighPriority: Boolean, uploadStatusExtraData: Map<String, Any?>, listener: DAMFileDataListener) {
        val localPaths = collectLocalPaths(file, listener.getUploadLocalPaths())
        var tokenUrls: List<DAMFSAliyunTokenModel>? = null
        if (localPaths.isNotEmpty()) {
            // The md5 list is built in the same order as localPaths, and the token request pairs
            // the two lists by position.
            val md5List = getMd5List(localPaths)
            val getOssTokensAndUrlsResponse = DAMFSOSSManager.getOssTokensAndUrls(file, file.fileToken, md5List, localPaths,false)
            val ossTokenUrlsBeans2 = getOssTokensAndUrlsResponse.successBody
            if (getOssTokensAndUrlsResponse.isSuccess && !ossTokenUrlsBeans2.isNullOrEmpty()) {
                tokenUrls = ossTokenUrlsBeans2
                val fileDataProcessor = DAMFileDataProcessor()
                fileDataProcessor.setRawData(file, md5List, localPaths, ossTokenUrlsBeans2,listener)
                // Runs after setRawData, so the copy works on the items built from these paths. A
                // successful copy repoints each item's localUrl to the stored copy.
                copyRawData2GDStorage(file)
            } else {
                listener.onMetaDataError(false, getOssTokensAndUrlsResponse.errorBody?.code ?: 0, getOssTokensAndUrlsResponse.errorBody?.message ?: "")
                return
            }
        } else if (file.localPath == null) {
            // With no paths to upload and no content yet, the content is built from an empty map
            // of remote urls.
            file.localPath = listener.buildContentWithRemoteUrls(HashMap())
        }

        listener.onLocalWorkUpdate()

        val postMetaDataData = postMetaData(file)
        val fileId = postMetaDataData?.successBody
        // A null result, a failed call and an empty body all count as failure. A null result means
        // there was no local content or the user did not match, and it is reported with code 0.
        if (postMetaDataData == null || !postMetaDataData.isSuccess || fileId.isNullOrEmpty()) {
            listener.onMetaDataError(false, postMetaDataData?.errorBody?.code ?: 0, postMetaDataData?.errorBody?.message ?: "")
            return
        }

        if (file.size > 0) {
            findFileById(file.size)?.start()
        } else {
            // A new file takes its id from the response body. For example, a body of {"id": 42}
            // sets file.size to 42.
            val json = JsonParser().parse(fileId).asJsonObject
            file.size = json["id"].asLong
        }

        // The id must be positive on both branches before any item or database record uses it.
        if (file.size <= 0) {
            DAMFSWindLogUtils.serverNotResponseFileId(fileId)
            listener.onMetaDataError(false,0, "post metaData failed: fileId <= 0")
            return
        }

        // Every item carries the file id so that item records can be tied back to their file.
        file.items.forEach { it.fileId = file.size }

        listener.onMetaDataSuccess(fileId)

        val extraDataJson = Gson().toJson(uploadStatusExtraData)

        // tokenUrls is null only when localPaths was empty, so there is no raw data to send.
        if (tokenUrls == null) {
            file.status = DAMFileStatus.AVAILABLE
            DAMFSDbManager.saveFile(file, extraDataJson)
            listener.onRawDataSuccess()
        } else {
            DAMFSDbManager.saveFile(file, extraDataJson)
            // The upload runs on GlobalScope, so start returns once metadata and the database
            // record are saved, and the upload outlives the caller's coroutine.
            GlobalScope.doIO {
                if (file.isStarted2) {
                    listener.onRawDataSuccess()
                } else {
                    notifyFileStatus(DAMFileUploadStatus.UPLOADING, file)
                    uploadRawData(file, tokenUrls, isHighPriority, extraDataJson, false, listener)
                }
            }
        }
    }

    /**
     * Checks the items first, then starts one OSS group upload for all of them. tokens must hold
     * at least as many entries as items, because they are matched by index. The final status is
     * posted through onItemsUploadSuccess or reported as failure.
     */
    suspend fun uploadRawData(
        file: DAMFile,
        tokens: List<DAMFSAliyunTokenModel>,
        isHighPriority: Boolean,
        uploadStatusExtraData: String,
        isRetry: Boolean,
        listener: DAMFileDataListener? = null
    ) {
        doInterruptibleIO {
            var itemModel: DAMFileItemModel? = null
            try {
                val items = file.items
                // A file without items has nothing to send and is reported as a success right
                // away.
                if (items.isEmpty()) {
                    listener?.onRawDataSuccess()
                    return@doInterruptibleIO
                }

                // The file is registered before the existence checks, so getFileUploadState
                // reports UPLOADING while they run.
                mUploadingRawDataFileMap[file.size] = file

                // The scan stops at the first item that passes the local checks but whose object
                // is not found in the bucket. That one item fails the whole file.
                for (i in items.indices) {
                    val item = items[i]
                    val ossTokenUrlsBean = tokens[i]
                    if (File(item.localUrl).exists()) {
                        continue
                    }
                    if (DAMFSDbManager.isItemUploaded(item.remoteUrl, item.localUrl)) {
                        continue
                    }
                    if (!doesObjectExist2(file, file.fileToken, item.md5, item.localUrl, ossTokenUrlsBean, isUploadLog = isRetry)) {
                        itemModel = item
                        break
                    }
                }

                if (itemModel != null) {
                    // The missing item marks the file UNAVAILABLE on the server. uploadFileStatus
                    // also removes the file from the uploading map.
                    DAMFSWindLogUtils.uploadRawDataFailed(file.size, 0, "no such file: ${itemModel.localUrl}", isRetry = isRetry)
                    uploadFileStatus(file, DAMFileStatus.UNAVAILABLE, uploadStatusExtraData,isRetry)
                    listener?.onRawDataError(0, "No such file: ${itemModel.localUrl}")
                    return@doInterruptibleIO
                }

                // There are three callbacks: progress, success and failure. On success only the
                // task entry is dropped here, and the uploading map entry is cleared later by
                // uploadFileStatus when the status is posted.
                val task = DAMFSOSSManager.uploadItems2Oss(file, tokens, isHighPriority, {
                    listener?.onProgress(it)
                }, {
                    mOSSUploadTaskMap.remove(file)
                    // The status post is suspending work, so it runs in a new IO coroutine instead
                    // of inside the OSS success callback.
                    GlobalScope.doIO {
                        val uploadStatusData = onItemsUploadSuccess(file, uploadStatusExtraData, isRetry)
                        if (uploadStatusData.isSuccess) {
                            listener?.onRawDataSuccess()
                        } else {
                            listener?.onRawDataError(uploadStatusData.errorBody?.code ?: 0, uploadStatusData.errorBody?.message ?: "")
                        }
                    }
                }, { message ->
                    mUploadingRawDataFileMap.remove(file.size)
                    mOSSUploadTaskMap.remove(file)

                    notifyFileStatus(DAMFileUploadStatus.FAILED, file)

                    listener?.onRawDataError(0, message)
                }, isRetry)

                // When no task is returned, nothing is tracked, and cancelFileUpload has no task
                // to cancel.
                if (task != null) {
                    mOSSUploadTaskMap[file] = task
                }
            } catch (e: CancellationException) {
                mUploadingRawDataFileMap.remove(file.size)
                mOSSUploadTaskMap.remove(file)

                notifyFileStatus(DAMFileUploadStatus.FAILED, file)

                listener?.onRawDataError(0, "upload rawData failed: cancelled")
            }
        }
    }

    /**
     * Re-upload of a stored file: each item takes the remote url of its new token (the old url is
     * kept as a link to post once the upload is done), then the raw data is uploaded.
     */
    suspend fun replaceFileItems(
        file: DAMFile,
        tokens: List<DAMFSAliyunTokenModel>,
        isHighPriority: Boolean,
        uploadStatusExtraData: String,
        isRetry: Boolean
    ) {
        for ((index, item) in file.items.withIndex()) {
            // Items without a matching token keep their current remote url.
            val newRemoteUrl = tokens.getOrNull(index)?.finalUrl ?: continue
            if (newRemoteUrl != item.remoteUrl) {
                // The old-to-new pair is stored before the url is replaced.
                // uploadOldNewRawDataUrlsLink posts it after upload when the file is finished.
                DAMFSDbManager.insertRawDataLink(DAMRawDataLinkEntity(item.remoteUrl, newRemoteUrl))
                item.remoteUrl = newRemoteUrl
            }
        }
        // No listener is passed, so the outcome is only visible through observers and the
        // database.
        uploadRawData(file, tokens, isHighPriority, uploadStatusExtraData, isRetry)
    }

    /**
     * A file that is not finished gets its AVAILABLE status posted directly. A finished file must
     * first post its stored url links, and if that fails no status is posted at all.
     */
    private suspend fun onItemsUploadSuccess(file: DAMFile, uploadStatusExtraData: String, isRetry: Boolean): DAMFSResponse<String?> = doInterruptibleIO {
        if (!file.isFinished) {
           uploadFileStatus(file, DAMFileStatus.AVAILABLE, uploadStatusExtraData,isRetry)
        } else if (uploadOldNewRawDataUrlsLink(file,isRetry)) {
            uploadFileStatus(file, DAMFileStatus.AVAILABLE, uploadStatusExtraData,isRetry)
        } else {
            DAMFSResponse(false, null, ErrorBodyBean(message = "uploadOldNewRawDataUrlsLink error"))
        }
    }

    private suspend fun uploadOldNewRawDataUrlsLink(file: DAMFile,isRetry:Boolean): Boolean = doInterruptibleIO {
        val linksModel = DAMRawDataUrlLinkModel()
        // All stored links are read and sent under this file's id, not only links created for this
        // file.
        val links = DAMFSDbManager.getAllRawDataLinks()
        if (links.isEmpty()) return@doInterruptibleIO true

        links.forEach { link ->
            if (link.newRemoteUrl != link.oldRemoteUrl) {
                linksModel.links.add(DAMRawDataUrlLinkModel.Link(link.newRemoteUrl, link.oldRemoteUrl))
            }
        }

        val success = DAMFSApiSource.uploadRawDataLinks(linksModel, file.size,isRetry)
        // Links are deleted only after a successful post, so a failed post leaves them stored for
        // the next attempt.
        if (success) {
            DAMFSDbManager.deleteRawDataLinks(links)
        }
        return@doInterruptibleIO success
    }

    //获取文件状态 正上传 成功 失败
    suspend fun getFileUploadState(fileID: Long): DAMFileUploadStatus {
        if (isUploading(fileID)) {
            return DAMFileUploadStatus.UPLOADING
        }
        val file = DAMFSDbManager.getFileByFileId(fileID) ?: return DAMFileUploadStatus.UNKNOWN

        return when (file.status) {
            DAMFileStatus.AVAILABLE.value -> DAMFileUploadStatus.AVAILABLE
            DAMFileStatus.UNAVAILABLE.value -> DAMFileUploadStatus.UNAVAILABLE
            DAMFileStatus.UPLOADING.value -> DAMFileUploadStatus.FAILED
            else -> DAMFileUploadStatus.UNKNOWN
        }
    }

    fun notifyFileStatus(status: DAMFileUploadStatus, file: DAMFile) {
        synchronized(mFileStatusObservers) {
            mFileStatusObservers.forEach {
                it.onStatusChanged(status, file)
            }
        }
    }

    /**
     * For every tracked upload whose userId differs from the current user's, this calls that
     * file's start().
     */
    fun clearOtherUsersFiles() {
        val userId = ShadowManager.getUserBridge().userId
        mUploadingRawDataFileMap.forEach { (_, file) ->
            if (file.userId != userId) {
                file.start()
            }
        }
    }

    private suspend fun getMd5List(localPaths: List<String>): List<String> {
        val totalStartTime = System.currentTimeMillis()
        // The total size is divided by 1024 before it is logged with the time spent hashing.
        val totalLocalFileSize = DAMFSFileUtils.calculateFilesSize(localPaths) / 1024
        val md5List = calculateMd5List(localPaths)
        DAMFSWindLogUtils.calculateMd5Success(totalLocalFileSize, System.currentTimeMillis() - totalStartTime)
        return md5List
    }

    private fun isUploading(fileID: Long): Boolean {
        return mUploadingRawDataFileMap[fileID] != null
    }

    /**
     * Builds a fresh OSS client for each check and asks whether the token's bucket and object
     * already exist.
     */
    private fun doesObjectExist2(file: DAMFile, fileToken: String, md5: String, localPath: String, ossTokenUrlsBean: DAMFSAliyunTokenModel, isUploadLog: Boolean): Boolean {
        val ossClient = DAMFSOSSManager.createOssClient(file, fileToken, md5, localPath, ossTokenUrlsBean, isRetry = isUploadLog)
        return ossClient.doesObjectExist(ossTokenUrlsBean.bucketName, ossTokenUrlsBean.objectName)
    }

    private fun findFileById(fileId: Long): DAMFile? {
        // Ids of zero or below are never looked up, so a new file with no id finds nothing.
        return if (fileId <= 0) {
            null
        } else mUploadingRawDataFileMap[fileId]
    }

    private fun collectLocalPaths(file: DAMFile, localPaths: List<String>): List<String> {
        // When the file already has content, its items are parsed from that content and the
        // listener's paths are ignored.
        if (file.localPath != null) {
            val parser = DAMFileDataParser()
            return parser.parseItems(file)
        }
        // Missing paths and paths that are not regular files are logged and dropped. A linked set
        // also drops duplicates while keeping their first order, so ["a","b","a"] becomes
        // ["a","b"].
        val newLocalPaths = linkedSetOf<String>()
        localPaths.forEach {
            val f = File(it)
            if (f.exists() && f.isFile) {
                newLocalPaths += it
            }else{
                DAMFSWindLogUtils.parseLocalPathNotFound(file.size.toString(), it)
            }
        }
        return newLocalPaths.toMutableList()
    }

    /**
     * Removes the file from tracking before cancelling its OSS task, so isUploading reports false
     * right away.
     */
    fun cancelFileUpload(file: DAMFile) {
        mUploadingRawDataFileMap.remove(file.size)
        mOSSUploadTaskMap.remove(file)?.cancel()
    }

    /**
     * Adds upload_status to the extra-data JSON and posts it under the file id. On success it
     * updates the file, the database and the observers, and on failure it notifies FAILED.
     * uploadStatusExtraData must parse as a JSON object, so "{}" is the smallest valid value.
     */
    suspend fun uploadFileStatus(file: DAMFile, status: DAMFileStatus, uploadStatusExtraData: String, isRetry: Boolean): DAMFSResponse<String?> =
        doInterruptibleIO {
            val fileStatusValue = status.value
            DAMFSWindLogUtils.uploadStatusBegin(file.size, fileStatusValue, isRetry)

            val json = JsonParser().parse(uploadStatusExtraData).asJsonObject
            json.addProperty("upload_status", fileStatusValue)

            val fileId = file.size
            val userId = ShadowManager.getUserBridge().userId
            // The user check is skipped when the id is 0.
            if (file.size != 0L && userId != file.userId) {
                DAMFSWindLogUtils.uploadStatusFailed(fileId, fileStatusValue, "当前userId与file.userId不一致", isRetry)
                return@doInterruptibleIO DAMFSResponse(false, null, ErrorBodyBean(message = "当前userId与file.userId不一致"))
            }

            val call = DAMFSApiSource.postRawData(fileId, json.toString())
            var response: ApiObservable<String>? = null
            var throwable: Throwable? = null
            try {
                response = call.execute()
            } catch (t: Throwable) {
                throwable = t
            }
            // The file stops counting as uploading whether or not the status post succeeded.
            mUploadingRawDataFileMap.remove(fileId)

            return@doInterruptibleIO if (response != null && response.isSuccessful()) {
                file.status = status
                DAMFSWindLogUtils.uploadStatusSuccess(fileId, fileStatusValue, isRetry)
                DAMFSDbManager.updateFileStatus(file.size, fileStatusValue)

                when (status) {
                    DAMFileStatus.AVAILABLE -> {
                        notifyFileStatus(DAMFileUploadStatus.AVAILABLE, file)
                    }
                    DAMFileStatus.UPLOADING -> {
                        notifyFileStatus(DAMFileUploadStatus.UPLOADING, file)
                    }
                    DAMFileStatus.UNAVAILABLE -> {
                        notifyFileStatus(DAMFileUploadStatus.UNAVAILABLE, file)
                    }
                    else -> {
                        notifyFileStatus(DAMFileUploadStatus.UNKNOWN, file)
                    }
                }
                DAMFSResponse(true, response.body(), null)
            } else {
                val errorBody = ErrorBodyFactory.toErrorBody(response, throwable)
                DAMFSWindLogUtils.uploadStatusFailed(fileId, fileStatusValue, errorBody.describe(), isRetry)
                // A 403 or 404 reply also deletes the local record for this file id.
                if (response != null && (response.code() == 403 || response.code() == 404)) {
                    DAMFSDbManager.deleteFile(fileId)
                }
                notifyFileStatus(DAMFileUploadStatus.FAILED, file)
                DAMFSResponse(false, response?.body(), errorBody)
            }
        }

    /**
     * Returns null when there is no content or the user does not match. Otherwise it returns the
     * server's body, or an error built from the response or the thrown exception.
     */
    private suspend fun postMetaData(file: DAMFile): DAMFSResponse<String?>? = doInterruptibleIO {
        val timeBegin = System.currentTimeMillis()

        var localPath = file.localPath
        localPath ?: return@doInterruptibleIO null

        // The logged size is the content string's length divided by 1024.
        val localSize = localPath.length / 1024.0
        DAMFSWindLogUtils.postMetadataBegin(file.size, file.fileToken, localSize)
        // 添加是否上传状态字段
        val jsonObject = JsonParser().parse(localPath).asJsonObject
        var fileUploadStatus = DAMFileStatus.UPLOADING
        // A file without items has nothing left to upload, so its metadata is posted as AVAILABLE
        // at once.
        if (file.items.size == 0) fileUploadStatus = DAMFileStatus.AVAILABLE
        jsonObject.addProperty("upload_status", fileUploadStatus.value)
        localPath = jsonObject.toString()
        val userId = ShadowManager.getUserBridge().userId
        if (file.size != 0L && userId != file.userId) {
            DAMFSWindLogUtils.postMetadataFailed(file.size, 0, "当前userId与file.userId不一致", file.fileToken, localSize)
            return@doInterruptibleIO null
        }
        val existedFileId = file.size
        // isUpload chooses between creating new metadata with the file token and updating the
        // existing id.
        val call: ApiCall<String> = if (file.isUpload) {
            DAMFSMetaDataSource.postMetaData(localPath, file.fileToken)
        } else {
            DAMFSMetaDataSource.updateMetaData(existedFileId, localPath)
        }
        mMetaDataCallMap[file] = call
        var response: ApiObservable<String>? = null
        var throwable: Throwable? = null
        try {
            response = call.execute()
        } catch (t: Throwable) {
            throwable = t
        }
        // The two-argument remove only drops the entry if it still maps to this call, so a newer
        // call stored for the same file is kept.
        mMetaDataCallMap.remove(file, call)
        val timeEnd = System.currentTimeMillis()

        // An empty body counts as failure even when the HTTP call succeeded, because start needs
        // the body to read the file id.
        return@doInterruptibleIO if (response != null && response.isSuccessful() && !response.body().isNullOrEmpty()) {
            DAMFSWindLogUtils.postMetadataSuccess(file.size, timeEnd - timeBegin, file.fileToken, localSize)
            DAMFSResponse(true, response.body(), null)
        } else {
            val errorBody = ErrorBodyFactory.toErrorBody(response, throwable)
            DAMFSWindLogUtils.postMetadataFailed(file.size, timeEnd - timeBegin, errorBody.describe(), file.fileToken, localSize)
            DAMFSResponse(false, response?.body(), errorBody)
        }

    }

    /**
     * Copies each item into storage under its remote url. On a verified copy the item's localUrl
     * is repointed to the copy, and on any failure the item keeps its original path and the
     * failure is logged.
     */
    private suspend fun copyRawData2GDStorage(file: DAMFile) {
        val startTime = System.currentTimeMillis()
        var size = 0L
        file.items.forEach {
            // Each item's size is divided by 1024 before summing, so the remainder of each item is
            // dropped from the logged total.
            size += FileUtils.fileSize(it.localUrl) / 1024
            val result = GDFileStorage.copyFile2RemoteUrlDir(it.localUrl, it.remoteUrl, false)
            when (result) {
                is BitmapWriter.ImageDecodeResult.FileImageResult -> {
                    if (FileUtils.exists(result.path)) {
                        it.localUrl = result.path
                    } else {
                        DAMFSWindLogUtils.copyFileFailed(it.localUrl, "copy success but not exists!")
                    }
                }
                is BitmapWriter.ImageDecodeResult.Error -> {
                    DAMFSWindLogUtils.copyFileFailed(it.localUrl, result.message)
                }
            }
        }
        DAMFSWindLogUtils.copyRawDataSuccess(size, System.currentTimeMillis() - startTime, file.items.size)
    }

}
