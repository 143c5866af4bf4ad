package com.ixsatix.module.tools.base.analytic.editor.tabclick;

public class EditorPropertyTabClickAnalyticEntity extends EditorTabClickAnalyticEntity {

    public static EditorPropertyTabClickAnalyticEntity createMark() {
        return new EditorPropertyTabClickAnalyticEntity().setEditorType("图片标记编辑器");
    }

    public static EditorPropertyTabClickAnalyticEntity createTemplate() {
        return new EditorPropertyTabClickAnalyticEntity().setEditorType("图片模板编辑器");
    }

    @Override
    public EditorPropertyTabClickAnalyticEntity setTabLocation(String location) {
        putPrams(KEY_TAB_LOCATION, location);
        return this;
    }

    /**
     * Narrows the return type so chained calls keep this subclass. The cast holds because the
     * parent setEditorType returns this.
     */
    @Override
    public EditorPropertyTabClickAnalyticEntity setEditorType(String editorType) {
        return (EditorPropertyTabClickAnalyticEntity) super.setEditorType(editorType);
    }

    /**
     * Returns the parent type, so chaining after this call loses the subclass return types.
     */
    @Override
    public EditorTabClickAnalyticEntity setFirstFunTab(String funTab) {
        return super.setFirstFunTab(funTab);
    }
}
