package com.ixsatix.module.tools.base.analytic.material;

import com.ixsatix.module.tools.base.analytic.constant.BizAnalyticConstants;
import com.ixsatix.module.tools.base.analytic.core.BaseAnalyticEntity;

/**
 * The properties a material event of the editors carries: which material (id, title, preview, its
 * place in the list), where it was shown (tab, source tab and label) and the editing session
 * (editor type, batch, template). Ids are sent as strings. Each setter returns the event's own
 * class, so a chain keeps the setters of both.
 */
public class MaterialBasicAnalyticEntity<T extends MaterialBasicAnalyticEntity<T>> extends BaseAnalyticEntity {

    private transient String materialId;

    public MaterialBasicAnalyticEntity(int eventId, String eventName) {
        super(eventId, eventName);
    }

    /** The material the event names (null before setMaterial_id). */
    public String getMaterialId() {
        return materialId;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    @Override
    public T setEditorType(@BizAnalyticConstants.EditorType String editorType) {
        super.setEditorType(editorType);
        return self();
    }

    public T setMaterial_id(Object materialId) {
        this.materialId = String.valueOf(materialId);
        putPrams("material_id", this.materialId);
        return self();
    }

    public T setMaterial_title(String title) {
        putPrams("material_title", title);
        return self();
    }

    public T setMaterial_url(String url) {
        putPrams("material_url", url);
        return self();
    }

    public T setMaterial_location(Object location) {
        putPrams("material_location", location);
        return self();
    }

    /** The material was shown or used inside an editor. */
    public T setMaterialSourceEditor() {
        putPrams("material_source", "编辑器");
        return self();
    }

    public T setTab_location(String location) {
        putPrams("tab_location", location);
        return self();
    }

    /** The material list sits in the property panel. */
    public T setTab_locationProperty() {
        return setTab_location("属性面板");
    }

    public T setIs_batch(boolean isBatch) {
        putPrams("is_batch", isBatch);
        return self();
    }

    public T setSource_template_id(Object templateId) {
        putPrams("source_template_id", String.valueOf(templateId));
        return self();
    }

    public T setSimilar_content_id(String contentId) {
        putPrams("similar_content_id", contentId);
        return self();
    }

    public T setClick_source_fun_tab(String funTab) {
        putPrams("click_source_fun_tab", funTab);
        return self();
    }

    public T setClick_source_label(String label) {
        putPrams("click_source_label", label);
        return self();
    }

    public T setExpose_source_fun_tab(String funTab) {
        putPrams("expose_source_fun_tab", funTab);
        return self();
    }

    public T setExpose_source_label(String label) {
        putPrams("expose_source_label", label);
        return self();
    }
}
