package com.ixsatix.module.ttxs.imageedit.works

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WorksModel(
    @Transient var localWorkId: String? = null,
    var id: Long? = null,
    @SerializedName("content_id")
    var contentId: String? = null,
    // 上传状态
    @SerializedName("upload_status")
    var uploadStatus: Int? = null,
    @SerializedName("ref_id")
    var refId: Int? = null,
    // 类型
    var type: String,
    // 作品DSL
    var content: String? = null,
    // 作品hash
    @SerializedName("content_hash")
    var contentHash: String? = null,
    // 客户端
    val client: String,
    @SerializedName("source_id")
    var sourceId: Long? = 0,
    // 模板ID
    @SerializedName("source_template_id")
    var sourceTemplateId: Long? = null,
    // 预览图
    var preview: Preview? = null,
    var shot: Boolean = false,
    // 快照配置信息
    @SerializedName("shot_config")
    var shotConfig: ShotConfig? = null,
    // 标题
    var title: String,
    // 仓库类型
    @SerializedName("repository_type")
    var repositoryType: String,
    // 仓库ID
    @SerializedName("repository_id")
    var repositoryId: String?,
    // 文件夹ID
    @SerializedName("folder_id")
    var folderId: String?,
    // 所属模块（工具）
    @SerializedName("source_module")
    var sourceModuleType: String? = null,
    // 创建作品的用户ID
    @SerializedName("user_id")
    var userId: Long? = null,
    // 内容格式
    @SerializedName("content_format")
    var contentFormat: String,
    // 是否隐藏
    @SerializedName("is_hide")
    var isHide: Boolean = false,
    @SerializedName("un_record_recent")
    var unRecordRecent: Boolean = false,
    @SerializedName("updated_at")
    var updatedAt: Long? = null,// 作品更新时间

    @SerializedName("channel_id")
    var channelId: Int? = null
) : Serializable {}
