package com.ixsatix.module.tools.base.analytic.editor.painter;

import com.ixsatix.module.tools.base.analytic.core.BaseAnalyticEntity;

public class EditorCanvasClickAnalyticEntity extends BaseAnalyticEntity {
    public EditorCanvasClickAnalyticEntity() {
        super(21039, "editor_canvas_action");
    }

    public static EditorCanvasClickAnalyticEntity create() {
        return new EditorCanvasClickAnalyticEntity();
    }

    public EditorCanvasClickAnalyticEntity setMaterialType(String materialType) {
        putPrams("material_type", materialType);
        return this;
    }

    public EditorCanvasClickAnalyticEntity setEditType(String editType) {
        putPrams("editor_type", editType);
        return this;
    }

    public EditorCanvasClickAnalyticEntity setMaterialId(long materialId) {
        // A material id of zero or less is left out of the event entirely, not sent as 0.
        if (materialId > 0) {
            putPrams("material_id", materialId);
        }
        return this;
    }

    public EditorCanvasClickAnalyticEntity setTemplateIds(String templateIds) {
        putPrams("template_id", templateIds);
        return this;
    }

    public EditorCanvasClickAnalyticEntity setWorkId(String workId) {
        putPrams("work_id", workId);
        return this;
    }

    /**
     * The editor type is fixed to the template editor label. A materialId of zero or less drops
     * the material_id key.
     */
    public static void trackCanvasClickEventWithElement(String materialType, long materialId, String templateIds, String workId) {
        EditorCanvasClickAnalyticEntity.create()
                .setMaterialType(materialType)
                .setMaterialId(materialId)
                .setEditType("图片模板编辑器")
                .setTemplateIds(templateIds)
                .setWorkId(workId)
                .build();
    }
}
