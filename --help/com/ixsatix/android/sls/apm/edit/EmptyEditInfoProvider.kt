package com.ixsatix.android.sls.apm.edit

/**
 * 不提供编辑信息的默认实现
 */
class EmptyEditInfoProvider : EditInfoProvider {

    override fun editType(): EditType {
        return EditType.NONE
    }

    /**
     * editMode and templateId keep the interface defaults; workId is always empty.
     */
    public override fun editMode(): EditMode = super<EditInfoProvider>.editMode()

    public override fun templateId(): String = super<EditInfoProvider>.templateId()

    override fun workId(): String {
        return ""
    }
}
