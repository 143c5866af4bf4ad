package com.ixsatix.dam.bean.req

import com.ixsatix.dam.bean.Preview
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Request body for adding content to a repository. The val fields are fixed values that go out
 * unchanged on every request, and desc is sent under "description".
 */
class AddToPersonalRepoReq : Serializable {
    @SerializedName("from_type")
    val fromType = "GD"
    var title = ""
    var preview: Preview? = null

    @SerializedName("description")
    var desc = ""
    var type = ""
    val client = "android"
    var content = ""

    @SerializedName("content_id")
    var contentId: String? = null

    @SerializedName("content_format")
    var contentFormat = ""

    @SerializedName("source_id")
    var sourceId = ""

    @SerializedName("source_types")
    var sourceTypes = arrayOf("collection")

    @SerializedName("un_record_recent")
    var unRecordRecent: Boolean? = null

    @SerializedName("pri_classify")
    val priClassify = "MATERIAL"

    @SerializedName("repository_id")
    var repoId = ""
}
