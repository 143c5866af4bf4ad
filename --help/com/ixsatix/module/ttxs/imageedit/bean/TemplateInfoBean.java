package com.ixsatix.module.ttxs.imageedit.bean;

import com.ixsatix.painter.core.model.ICloneInterface;

import java.io.Serializable;

public class TemplateInfoBean implements Serializable, ICloneInterface {

    public TemplateInfoBean() {

    }

    /**
     * Values are stored as given; none are checked and any may be null.
     */
    public TemplateInfoBean(long materialId, String type, String categoryId) {
        this.materialId = materialId;
        this.type = type;
        this.categoryId = categoryId;
    }

    /**
     * Shallow field copy. The strings are immutable, so the copy is independent. If super.clone()
     * throws, a new empty bean is returned and all fields are lost.
     */
    @Override
    public ICloneInterface clone() {
        TemplateInfoBean bean;
        try {
            bean = (TemplateInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            bean = new TemplateInfoBean();
        }

        return bean;
    }

    private String categoryId;
    private long materialId;
    private String type;

    public String getCategoryId() {
        return categoryId;
    }

    public long getMaterialId() {
        return materialId;
    }

    public String getType() {
        return type;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
