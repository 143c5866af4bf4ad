package com.ixsatix.module.ttxs.imageedit.bean;

import androidx.annotation.DrawableRes;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Filter list item. It is either filled from JSON or built locally through the two factories
 * below. It is Serializable so it can be passed as a whole.
 */
public class MarkFilterDetailBean implements Serializable {

    private String type;
    private String title;
    @DrawableRes
    private int mIconResId;

    private PreviewBean preview;
    private long id;
    @SerializedName("updated_at")
    private long updatedAt;

    @Ignore
    private boolean isSelected;


    public int getIconResId() {
        return mIconResId;
    }

    public long getId() {
        return id;
    }

    public PreviewBean getPreview() {
        return preview;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }


    public long getUpdatedAt() {
        return updatedAt;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setIconResId(int mIconResId) {
        this.mIconResId = mIconResId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPreview(PreviewBean preview) {
        this.preview = preview;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }


    public static class PreviewBean implements Serializable {
        public String getUrl() {
            return url;
        }

        private String url;
    }

    /**
     * Local text effect entry. Only the title and icon are set, so id stays 0 and preview stays
     * null.
     */
    public static MarkFilterDetailBean createTextEffectBean(String title,  @DrawableRes int iconResId){
        MarkFilterDetailBean bean=new MarkFilterDetailBean();
        bean.title=title;
        bean.mIconResId=iconResId;
        return bean;
    }

    /**
     * Local image effect entry. Only the id and icon are set, so title and preview stay null. The
     * int id widens to long.
     */
    public static MarkFilterDetailBean createImageEffectBean(int id,  @DrawableRes int iconResId){
        MarkFilterDetailBean bean=new MarkFilterDetailBean();
        bean.id=id;
        bean.mIconResId=iconResId;
        return bean;
    }


}
