package com.ixsatix.damfs.shadow

import androidx.annotation.Keep
import com.ixsatix.foundations.shadow.annotations.ShadowInterface

@Keep
@ShadowInterface("DAMFSBridge")
interface DAMFSBridge {

    /**
     * 获取云端同步状态
     */
    fun getUploadStatus(fileId: String, action: (Boolean) -> Unit)

    /**
     * 可重新编辑
     */
    fun canReEdit(status: Int, fileID: String, action: (Boolean) -> Unit)
}
