package com.ixsatix.module.ttxs.imageedit.module.approval.model

import com.google.gson.annotations.SerializedName

/**
 * Only status is read here; its JSON key matches the property name.
 */
data class ApprovalStatusModel(
    var status: Int,
    @SerializedName("content_hash")
    var contentHash: String? = null,
    @SerializedName("approval_creator_nick_name")
    var approvalCreatorNickName: String? = null,
    @SerializedName("approval_creator_user_id")
    var approvalCreatorUserId: String? = null,
    @SerializedName("approval_no")
    var approvalNo: String? = null,
    @SerializedName("approval_is_exist")
    var approvalIsExist: Boolean=false
)
