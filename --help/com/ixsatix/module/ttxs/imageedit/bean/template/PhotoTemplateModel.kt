package com.ixsatix.module.ttxs.imageedit.bean.template

import com.ixsatix.module.ttxs.photoedit.shadow.MattingResult
import com.ixsatix.shadowinterface.model.PreviewInfo
import java.io.Serializable

/**
 * JvmOverloads builds Java overloads that drop trailing defaults from the end, so Java callers
 * always pass type and materialId. Unless given, autoMattingPaths starts as a new empty list, and
 * isCompelLogin starts true.
 */
data class PhotoTemplateModel @JvmOverloads constructor(var type: Int = 0,
                              var materialId: Long,
                              var userOverRole: Int = 0,
                              var hideSaveBtn: Boolean = false,
                              var contentId: Long = 0,
                              var editFrom: String? = null,
                              var treeId: String? = null,
                              var editMaterialFrom: String? = null,
                              var editTopicId: String? = null,
                              var editTopicTitle: String? = null,
                              var isCompelLogin: Boolean = true,
                              var autoMattingPaths: MutableList<MattingResult>? = mutableListOf(),
                              var preview: PreviewInfo? = null
) : Serializable{

    // Not part of the constructor, so left out of equals, hashCode, toString and copy
    var isCsp = false
}
