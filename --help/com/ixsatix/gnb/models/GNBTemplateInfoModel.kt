package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * 模板信息实体类
 */
data class GNBTemplateInfoModel(

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("content")
    val content: String? = null,

    @SerializedName("updated_at")
    val updatedAt: Number? = null,

    @SerializedName("group_id")
    val groupId: Number? = null,

    @SerializedName("design_category_id")
    val designCategoryId: Number? = null,

    @SerializedName("industry_category_id")
    val industryCategoryId: Number? = null,

    @SerializedName("channel_category_id")
    val channelCategoryId: Number? = null,

    @SerializedName("designer_id")
    val designerId: Number? = null,

    @SerializedName("preview")
    val preview: GNBPreviewInfoModel? = null,

    @SerializedName("user_id")
    val userId: String? = null,

    @SerializedName("source_id")
    val sourceId: String? = null,

    /**
     * 使用场景
     */
    @SerializedName("client")
    val client: String? = null,

    /**
     * 客户个性化缓存码
     */
    @SerializedName("client_cache_code")
    val clientCacheCode: String? = null,

    /**
     * 仓库类型
     */
    @SerializedName("repository_type")
    val repositoryType: String? = null,

    /**
     * 仓库ID
     */
    @SerializedName("repository_id")
    val repositoryId: String? = null,

    /**
     * 文件夹ID
     */
    @SerializedName("folder_id")
    val folderId: String? = null,
    /**
     * 模板id
     */
    @SerializedName("content_id")
    val contentId: String? = null,

    /**
     * 内容哈希摘要
     */
    @SerializedName("content_hash")
    val contentHash: String? = null,

    /**
     * 假的设计ID
     */
    @SerializedName("fake_work_id")
    val fakeWorkId: String? = null,

    /**
     * 是否使用auto_save流程
     */
    @SerializedName("auto_save")
    val autoSave: Boolean? = null,

    /**
     * AI元数据
     */
    @SerializedName("ai_meta_data")
    val aiMetaData: String? = null,

    /**
     * AI元数据索引
     */
    @SerializedName("ai_meta_data_indexes")
    val aiMetaDataIndexes: String? = null
)
