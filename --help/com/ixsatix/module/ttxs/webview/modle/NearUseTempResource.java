package com.ixsatix.module.ttxs.webview.modle;

import com.ixsatix.shadowinterface.model.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

/**
 * @description 最近使用模板资源信息实体
 */
@Table(name = "NearUseTempResource")
public class NearUseTempResource extends EntityBase {

    private int material_id;

    private String preview;

    private String scale_offline;

    private long template_modified;

    private int template_type; //屏类型

    public int getMaterial_id() {
        return material_id;
    }

    public String getPreview() {
        return preview;
    }

    public String getScale_offline() {
        return scale_offline;
    }

    public long getTemplate_modified() {
        return template_modified;
    }

    public int getTemplate_type() {
        return template_type;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setScale_offline(String scale_offline) {
        this.scale_offline = scale_offline;
    }

    public void setTemplate_modified(long template_modified) {
        this.template_modified = template_modified;
    }

    public void setTemplate_type(int template_type) {
        this.template_type = template_type;
    }
}
