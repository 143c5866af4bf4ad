package com.ixsatix.module.ttxs.photoedit.shadow

import com.ixsatix.shadowinterface.model.PreviewInfo
import java.io.Serializable

/**
 * Java serialization of this model fails unless every non-null property value is itself
 * serializable.
 */
data class ImageEditorOpenModel(
    var editorType: String = "image_mark", // 进入编辑器的类型（image_mark 还是 image_template 模版）
    var toolMode: Int = -1,
    var templateSourceType: Int = 0,
    var materialId: Long = 0L,
    var groupId: Long = 0L,
    var materialIds: MutableList<Long> = arrayListOf(),
    var userOverRole: Int = 0,
    var hideSaveBtn: Boolean = false, // 隐藏保存按钮
    var treeId: String? = null,
    var editFrom: String? = null,
    var enterChannel: String? = null,
    var editMaterialFrom: String? = null,
    var editTopicId: String? = null,// 话题Id
    var editTopicTitle: String? = null,// 话题名称
    var isCompelLogin: Boolean = true,
    var autoMattingPaths: List<MattingResult>? = emptyList(), // 抠图数据
    var categoryId: String? = null,
    var pickText: String? = null,
    var imagePathsList: ArrayList<String>? = null, // 本地选择图片列表
    var imageElementPaths: ArrayList<String>? = null,
    var materialUpdateAt: Long = 0L, // 素材更新时间
    var createType: Int = -1, // 创作入口类型
    var autoMattingResult: AutoMattingResult? = null,
    var bizFrom: String? = null, // 埋点来源
    var isPlog: Boolean = false, // 是否是PLog
    var workInfo: ImageEditorOpenWorkInfo? = null, // 草稿相关信息
    var isFromLocalDraft: Boolean = false, // 是否来自本地草稿
    var isCsp: Boolean = false, // 是否是Csp
    var preview: PreviewInfo? = null, // 预览信息
    var approvalPermission: Boolean = false,
    var approvalStatus: Int = 4, // 插件审核状态
    var presetInfo: PresetInfo? = null, // 进入编辑器时预先选择好的模型、参数
    var canvasSizeFilter: String? = null,// 同比例尺寸过滤
    var isPureMarkRoute: Boolean? = null
): Serializable {
    fun getTemplateId(): Long {
        return when {
            // A non-null workInfo wins, and a null materialId there gives 0 rather than falling
            // back to this model's materialId.
            workInfo != null -> workInfo?.materialId ?: 0L
            isImageTemplateEditor() -> materialId
            // A mark editor has a template id only for a PLog; other mark entries and unknown
            // editor types give 0.
            isImageMarkEditor() && isPlog -> materialId
            else -> 0L
        }
    }

    fun getWorkId(): Long {
        return when {
            // 0 stands for no draft work, whether workInfo is absent or its workId is null.
            workInfo != null -> workInfo?.workId ?: 0L
            else -> 0L
        }
    }

    fun isImageMarkEditor(): Boolean {
        // Exact, case-sensitive match; any other editorType makes both type checks false.
        return "image_mark" == editorType
    }

    fun isImageTemplateEditor(): Boolean {
        return "image_template" == editorType
    }
}
