/*
 * Routes DAMFile transfers to a lazily created downloader and to the DAMFSUploader object. Each
 * start method first marks the file's status, and cancel later uses that status to choose which
 * side to stop.
 */
package com.ixsatix.damfs

import com.ixsatix.analytics.android.sdk.analyticsa.DAMFSWindLogUtils

object DAMFSManager {

    private val downloader by lazy {
        DAMFSDownloader()
    }

    private val uploader by lazy {
        DAMFSUploader
    }

    /**
     *可否再次编辑
     */
    suspend fun canReEdit(value: Int, projectId: Long): Boolean {
        // Only an UPLOADING value needs the uploader's per-project state; any other value allows
        // editing immediately.
        if (value != DAMFileStatus.UPLOADING.value) {
            return true
        }
        val status = queryUploadStatus(projectId)
        return status != DAMFileUploadStatus.UPLOADING
    }

    /**
     * 取消任务
     */
    fun cancel(file: DAMFile) {
        // Files in any state other than UPLOADING or DOWNLOADING are left alone, and no cancel is
        // logged for them.
        if (file.status == DAMFileStatus.UPLOADING) {
            uploader.cancelFileUpload(file)
            DAMFSWindLogUtils.damossCanceled(file.size.toString(), "uploading")
        } else {
            if (file.status == DAMFileStatus.DOWNLOADING) {
                downloader.cancelDownload(file)
                DAMFSWindLogUtils.damossCanceled(file.size.toString(), "downloading")
            }
        }
    }

    fun cancelAll() {
        // Calls only the uploader; the downloader is not touched here.
        uploader.clearOtherUsersFiles()
        //其他状态不取消任务
    }

    /**
     * 下载
     */
    suspend fun download(file: DAMFile, listener: DAMFileDownloadListener) {
        // Setting the status before the transfer starts lets a cancel issued mid-download reach
        // downloader.cancelDownload.
        file.status = DAMFileStatus.DOWNLOADING
        downloader.downloadItems(file, listener)
    }

    /**
     * 查询上传状态
     */
    suspend fun queryUploadStatus(projectId: Long): DAMFileUploadStatus {
        return uploader.getFileUploadState(projectId)
    }

    /**
     * 上传
     */
    suspend fun upload(
        file: DAMFile,
        isAlbum: Boolean,
        properties: Map<String, Any>,
        listener: DAMFileDataListener
    ) {
        // Setting the status before the transfer starts makes cancel route to
        // uploader.cancelFileUpload during the upload.
        file.status = DAMFileStatus.UPLOADING
        uploader.start(file, isAlbum, properties, listener)
    }
}
