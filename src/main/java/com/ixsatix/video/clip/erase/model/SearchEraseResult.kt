/*
 * Gson model for an erase progress response, with result and preview URLs, status code, message
 * and progress; code starts at -1.
 */
package com.ixsatix.video.clip.erase.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class SearchEraseResult {
    @SerializedName("result_url")
    var resultUrl: String? = null
        private set
    @SerializedName("preview_url")
    var previewUrl: String? = null
    var code = -1
    var message: String = ""
    var progress = 0f
}
