package com.ixsatix.module.ttxs.collage.draft

import com.ixsatix.module.ttxs.imageedit.draft.IEditorDraftData

/**
 * 拼图草稿数据
 */
data class CollageEditorDraftData(
    val model: String
) : IEditorDraftData
