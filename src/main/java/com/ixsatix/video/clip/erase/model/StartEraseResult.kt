/*
 * Gson model for starting an erase job; callers can read videoId but only deserialization fills
 * it.
 */
package com.ixsatix.video.clip.erase.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class StartEraseResult {
    @SerializedName("video_id")
    var videoId: String? = null
        private set
    var code = -1
    var message: String = ""
}
