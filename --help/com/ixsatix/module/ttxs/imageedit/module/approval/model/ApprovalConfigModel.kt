package com.ixsatix.module.ttxs.imageedit.module.approval.model

import com.google.gson.annotations.SerializedName

/**
 * Only downLoadApproval.enable is read by the permission check.
 */
data class ApprovalConfigModel(
    @SerializedName("down_load_approval")
    var downLoadApproval: DownLoadApproval
)
