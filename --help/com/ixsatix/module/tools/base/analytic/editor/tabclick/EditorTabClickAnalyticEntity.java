package com.ixsatix.module.tools.base.analytic.editor.tabclick;

import com.ixsatix.module.tools.base.analytic.constant.BizAnalyticConstants;
import com.ixsatix.module.tools.base.analytic.core.BaseAnalyticEntity;

public class EditorTabClickAnalyticEntity extends BaseAnalyticEntity {
    private final String KEY_FIRST_FUN_TAB = "first_fun_tab";
    private final String KEY_SECOND_FUN_TAB = "second_fun_tab";
    private final String KEY_THIRD_FUN_TAB = "third_fun_tab";
    private final String KEY_MATERIAL_ID = "material_id";
    private final String KEY_TEMPLATE_ID = "template_id";
    //tab所在面板KEY
    protected final String KEY_TAB_LOCATION = "tab_location";
    private final String KEY_EDITOR_VERSION = "editor_version";


    public EditorTabClickAnalyticEntity() {
        super(21036, "editor_fun_tab_action");
    }

    public static EditorTabClickAnalyticEntity create() {
        return new EditorTabClickAnalyticEntity();
    }

    public static EditorTabClickAnalyticEntity createMark() {
        return new EditorTabClickAnalyticEntity().setEditorType("图片标记编辑器");
    }

    public static EditorTabClickAnalyticEntity createTemplate() {
        return new EditorTabClickAnalyticEntity().setEditorType("图片模板编辑器");
    }

    /**
     * 编辑器版本号
     */
    public EditorTabClickAnalyticEntity setEditorVersion() {
        putPrams(KEY_EDITOR_VERSION, "2.0");
        return this;
    }

    /**
     * Returns this rather than the super result, so chains keep this class's setters.
     */
    @Override
    public EditorTabClickAnalyticEntity setEditorType(@BizAnalyticConstants.EditorType String editorType) {
        super.setEditorType(editorType);
        return this;
    }

    public EditorTabClickAnalyticEntity setFirstFunTab(String funTab) {
        putPrams(KEY_FIRST_FUN_TAB, funTab);
        return this;
    }

    public EditorTabClickAnalyticEntity setSecondFunTab(String funTab) {
        putPrams(KEY_SECOND_FUN_TAB, funTab);
        return this;
    }

    public EditorTabClickAnalyticEntity setThirdFunTab(String funTab) {
        putPrams(KEY_THIRD_FUN_TAB, funTab);
        return this;
    }

    public EditorTabClickAnalyticEntity setMaterialId(String materialId) {
        putPrams(KEY_MATERIAL_ID, materialId);
        return this;
    }

    /**
     * Stored as a string, so 123 is sent as "123". This matches setMaterialId, which already takes
     * a String.
     */
    public EditorTabClickAnalyticEntity setTemplateId(long templateId) {
        putPrams(KEY_TEMPLATE_ID, String.valueOf(templateId));
        return this;
    }

    public EditorTabClickAnalyticEntity setTabLocation(String location) {
        putPrams(KEY_TAB_LOCATION, location);
        return this;
    }

    /**
     * Writes the same tab_location key as setTabLocation with a preset panel label.
     */
    public EditorTabClickAnalyticEntity setTabLocationProperty() {
        putPrams(KEY_TAB_LOCATION, "属性面板");
        return this;
    }

    public EditorTabClickAnalyticEntity setTabLocationBottom() {
        putPrams(KEY_TAB_LOCATION, "底部面板");
        return this;
    }
}
