package com.ixsatix.module.ttxs.imageedit.module.approval.model

import com.google.gson.annotations.SerializedName

/**
 * Serialized by Gson under the snake_case keys content_id and preview_url.
 */
data class SubmitApprovalBody(
    @SerializedName("content_id")
    var contentId: Long = 0L,
    @SerializedName("preview_url")
    var previewUrl: String = ""
)
