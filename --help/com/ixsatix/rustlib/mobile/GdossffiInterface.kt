package com.ixsatix.rustlib.mobile

import com.ixsatix.rustlib.platform.GdOssDownloadRequestModel
import com.ixsatix.rustlib.platform.GdOssDownloadTaskInfo
import com.ixsatix.rustlib.platform.GdOssResponseModel
import com.ixsatix.rustlib.platform.GdOssTaskStatus
import com.ixsatix.rustlib.platform.GdOssUploadRequestModel
import com.ixsatix.rustlib.platform.GdOssUploadTaskInfo

/**
 * Implemented by Gdossffi, where every member runs through callWithPointer and so throws
 * IllegalStateException once the object is destroyed. upload and download take an optional
 * callback, while asyncUpload and asyncDownload require one.
 */
@Suppress("RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantBackticks", "FunctionName")
interface GdossffiInterface {
    
    fun `init`()
    
    fun `upload`(`requestModel`: GdOssUploadRequestModel, `callback`: GdossCallback?): GdOssResponseModel
    
    fun `download`(`requestModel`: GdOssDownloadRequestModel, `callback`: GdossCallback?): GdOssResponseModel
    
    fun `asyncUpload`(`requestModel`: GdOssUploadRequestModel, `callback`: GdossCallback): String
    
    fun `asyncDownload`(`requestModel`: GdOssDownloadRequestModel, `callback`: GdossCallback): String
    
    fun `cancel`(`taskId`: String)
    
    fun `getTaskStatus`(`taskId`: String): GdOssTaskStatus
    
    fun `getUploadTaskInfo`(`taskId`: String): GdOssUploadTaskInfo
    
    fun `getDownloadTaskInfo`(`taskId`: String): GdOssDownloadTaskInfo
    
    companion object
}
