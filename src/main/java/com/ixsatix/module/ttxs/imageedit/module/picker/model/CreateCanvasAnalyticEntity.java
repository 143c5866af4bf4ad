/*
 * Analytic event payload for the image-mark editor's new-canvas step. The constructor fixes the
 * event id and name given to the base entity and presets the editor type, so callers only fill in
 * action type, size type, size and size name through the setters. The public constants hold the
 * two action values and the two size-type values that can be passed to those setters.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.model;

import com.ixsatix.module.tools.base.analytic.core.BaseAnalyticEntity;

public class CreateCanvasAnalyticEntity extends BaseAnalyticEntity {
    /**
     * 自定义
     */
    public static final String CUSTOM_CREATE_CANVAS_TYPE = "自定义";

    /**
     * 预设
     */
    public static final String PRE_SIZE_CANVAS_TYPE = "预设";
    private String canvas_size_type;
    private String canvas_size;
    /**
     * 点击制作
     */
    public static final String CREATE_ACTION_TYPE = "点击制作";
    /**
     * 点击新建画布
     */
    public static final String NEW_CANVAS_ACTION_TYPE = "点击新建画布";
    private String action_type;

    private String canvas_size_name;

    /**
     * Each new instance reports under the same fixed event id and name, with the editor type
     * already set, before any field is filled in.
     */
    public CreateCanvasAnalyticEntity() {
        super(21041, "editor_new_canvas");
        setEditorType("图片标记编辑器");
    }

    public String getAction_type() {
        return action_type;
    }

    public String getCanvas_size() {
        return canvas_size;
    }

    public String getCanvas_size_name() {
        return canvas_size_name;
    }

    public String getCanvas_size_type() {
        return canvas_size_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setCanvas_size(String canvas_size) {
        this.canvas_size = canvas_size;
    }

    public void setCanvas_size_name(String canvas_size_name) {
        this.canvas_size_name = canvas_size_name;
    }

    public void setCanvas_size_type(String canvas_size_type) {
        this.canvas_size_type = canvas_size_type;
    }
}
