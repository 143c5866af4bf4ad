package com.ixsatix.module.common.api.bean

import androidx.annotation.Keep
import java.io.File

/**
 * One uploaded file: its remote url, the local path it came from, and the token it went up with.
 */
@Keep
class CloudStorage {
    var baseUrl: String? = null
    var fileUrl: String = ""
    var savePath: String? = null
    var token: String? = null
    var contentId: String? = null

    /**
     * The upload-token request of one file: its category (the storage folder), name, and whether
     * the server is to give it a content id.
     */
    @Keep
    class CloudStorageRequest(
        val category: String?,
        val fileName: String,
        val contentIdRequired: Boolean,
        val contentId: String?
    ) {
        companion object {
            /** The audio of a clip sent for speech recognition. */
            @JvmStatic
            fun newRecognition(path: String) = CloudStorageRequest("recognition", File(path).name, false, null)

            /** A clip sent for smart erase (the server's video inpainting), kept for the task only. */
            @JvmStatic
            fun newTmpVideoInpaint(path: String) = CloudStorageRequest("tmp_video_inpaint", File(path).name, false, null)
        }
    }
}
