package com.ixsatix.android.sls.apm.edit

/**
 * What is being edited, for the editor's APM records.
 */
interface EditInfoProvider {
    fun editType(): EditType

    fun editMode(): EditMode = EditMode.NONE

    fun templateId(): String = ""

    fun workId(): String
}
