package com.ixsatix.video.clip.apm

import com.ixsatix.android.sls.apm.edit.EditInfoProvider
import com.ixsatix.android.sls.apm.edit.EditType
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * What the clip editor edits, for the APM records: a clip (EditActivity) or a template (TemplateActivity), and the
 * template and work of its history once the history is loaded.
 */
class ApmEditInfoProvider(private val editViewModel: EditViewModel) : EditInfoProvider {

    override fun editType(): EditType =
        if (editViewModel.businessMode == BusinessMode.SIMPLE) EditType.VIDEO_TEMPLATE_EDIT else EditType.VIDEO_EDIT

    override fun templateId(): String =
        runCatching { editViewModel.historyViewModel.ownerId }.getOrNull()?.takeIf { it > 0 }?.toString() ?: ""

    override fun workId(): String =
        runCatching { editViewModel.historyViewModel.workId }.getOrNull()?.takeIf { it > 0 }?.toString() ?: ""
}
