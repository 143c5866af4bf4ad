/*
 * Holds Gson-mapped settings for four video editing functions, each read from a snake_case JSON
 * key into an optional entry with an icon, title, enable flag and url.
 */
package com.ixsatix.video.clip.history.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class VideoFunctionConfig {
    @Keep
    class VideoFunction {
        var icon: String? = null
        var title: String? = null
        /**
         * Stays true when the JSON omits this field.
         */
        var enable: Boolean = true
        var url: String = ""
    }

    /**
     * 剪裁功能
     */
    @SerializedName("video_cut")
    var videoCut: VideoFunction? = null

    /**
     * 一键消除功能
     */
    @SerializedName("smart_remove")
    var smartRemove: VideoFunction? = null

    /**
     * 倍速功能
     */
    @SerializedName("video_speed")
    var videoSpeed: VideoFunction? = null

    /**
     * 智能字幕
     */
    @SerializedName("smart_captions")
    var smartCaptions: VideoFunction? = null

}
