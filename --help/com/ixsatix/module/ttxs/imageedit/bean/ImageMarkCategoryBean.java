package com.ixsatix.module.ttxs.imageedit.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Ignore;

import com.ixsatix.foundations.sdk.sql.base.BaseEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ImageMarkCategoryBean extends BaseEntity {

    @Ignore
    private boolean isMaskBackground;

    @SerializedName("cat_name")
    private String catName;
    @SerializedName("cat_id")
    private String id;
    /**
     * 细分类型（标尺或者颜色
     */
    private String childFunctionType;

    private String functionType;

    @Nullable
    @Ignore
    private List<ImageMarkResourceBean> list;
    @Ignore
    private boolean isSelected;
    /**
     * Starts at 3, the same number isRecent checks on categoryType; only 4 makes isSelectedDAM
     * true.
     */
    @Ignore
    private int selectedType = 3;
    /**
     * 分类
     */
    @Ignore
    private int categoryType = 0;
    @Ignore
    private long templateId;

    public ImageMarkCategoryBean() {
    }

    @Ignore
    public ImageMarkCategoryBean(int type) {
        this.categoryType = type;
    }


    public String getCatName() {
        return catName;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public String getChildFunctionType() {
        return childFunctionType;
    }

    @NonNull
    public String getFunctionType() {
        return functionType;
    }

    @NonNull
    public String getId() {
        return id;
    }

    /**
     * Creates and keeps an empty list on first call, so callers never get null. Items added to the
     * returned list stay on this bean.
     */
    @NonNull
    public List<ImageMarkResourceBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public long getTemplateId() {
        return templateId;
    }

    /**
     * Scans the list passed in, not this bean's own list; an empty list gives false.
     */
    public boolean hasDeleteItems(List<ImageMarkResourceBean> list) {
        for (ImageMarkResourceBean bean : list) {
            if (bean.isDeleteChecked()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasResourceItem(List<ImageMarkResourceBean> list) {
        for (ImageMarkResourceBean bean : list) {
            if (bean.isResourceDisplayType()) {
                return true;
            }
        }
        return false;
    }

    public boolean isDam() {
        return categoryType == 4;
    }

    public boolean isMaskBackground() {
        return isMaskBackground;
    }

    /**
     * 是否为素材推荐
     */
    public boolean isMaterialRecommendType() {
        // Category type 6 counts as material recommendation only for these five function types.
        // Type 6 with "template" is a template recommendation instead.
        return categoryType == 6 && ("board".equals(functionType) || "sticker".equals(functionType) || "word".equals(functionType)
                || "border".equals(functionType) || "watermark".equals(functionType));
    }

    public boolean isRecent() {
        return categoryType == 3;
    }

    /**
     * Type 6 counts as a resource here as well as type 0, while ImageMarkResourceBean.isResource
     * accepts only 0.
     */
    public boolean isResource() {
        return categoryType == 0 || categoryType == 6;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSelectedDAM() {
        return selectedType == 4;
    }

    /**
     * 是否为模板推荐
     */
    public boolean isTemplateRecommendType() {
        return "template".equals(functionType) && categoryType == 6;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setChildFunctionType(String childFunctionType) {
        this.childFunctionType = childFunctionType;
    }

    public void setFunctionType(@NonNull String functionType) {
        this.functionType = functionType;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setList(@Nullable List<ImageMarkResourceBean> list) {
        this.list = list;
    }

    public void setMaskBackground(boolean maskBackground) {
        isMaskBackground = maskBackground;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }
}
