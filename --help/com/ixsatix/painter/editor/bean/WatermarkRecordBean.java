package com.ixsatix.painter.editor.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.common.model.WaterMarkContentModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A watermark record read through Gson. Any nested level may be absent, so the getters below fall
 * back to null or 0 instead of throwing.
 */
public class WatermarkRecordBean implements Serializable {
    public @Nullable String rid;
    public @Nullable WatermarkContentWrapper content;
    /**
     * 主题配置
     */
    public static class WatermarkThemeInfoBean implements Serializable {
        /**
         * These keys contain hyphens, so they need explicit serialized names.
         */
        @SerializedName("font-select-name")
        public @Nullable String fontName;
        @SerializedName("color-select-index")
        public int colorIndex;
        @SerializedName("effect-select-alpha")
        public float alpha;

    }

    /**
     * 水印辅助数据
     */
    public static class WatermarkContentBean implements Serializable {
        public @Nullable ArrayList<WaterMarkContentModel.Layout> layout;
        public int waterType;
        public @Nullable WaterMarkContentModel.FullScreenInfo fullScreenInfo;
        public @Nullable WaterMarkContentModel.FullColumnInfo fullColumnInfo;
        public @Nullable String overlapColor;
        public @Nullable WaterMarkContentModel.Logo logo;
        public int layoutIndex;
        public @Nullable List<WaterMarkContentModel.Curves> curves;
        /**
         * 各个颜色的相关的属性值
         */
        @SerializedName("colorinfo")
        public @NonNull ArrayList<WaterMarkContentModel.ColorInfo> colorInfo = new ArrayList<WaterMarkContentModel.ColorInfo>();

        /**
         * Stored as text despite the is- prefix.
         */
        @SerializedName("backgroundchange")
        public @Nullable String isBackgroundChange;
    }

    /**
     * 水印风格配置
     */
    public static class WatermarkStyleBean implements Serializable {
        public WatermarkContentBean content;
        public int mark_id;
    }

    public static class WatermarkTextBean implements Serializable {
        public @Nullable String category;
        public @Nullable String inputValue;
    }

    public static class WatermarkImageBean implements Serializable {
        public @Nullable String originImageURL;
    }

    public static class WatermarkLayoutBean implements Serializable {
        public List<WatermarkImageBean> images = new ArrayList<>();
        public List<WatermarkTextBean> texts = new ArrayList<>();
    }

    public static class WatermarkContentWrapper implements Serializable {
        public @Nullable WatermarkStyleBean style;
        public @Nullable WatermarkThemeInfoBean themeInfo;
        public List<WatermarkLayoutBean> layouts = new ArrayList<>();
    }

    /**
     * Water type 1 means full screen. Missing style data yields 0, so this returns false.
     */
    public boolean isFullScreenWatermark() {
        return getWaterType() == 1;
    }

    /**
     * Content with no style counts as a photo watermark. Null content is never one.
     */
    public boolean isPhotoWatermark() {
        return content != null && content.style == null;
    }

    /**
     * Returns 0 when content, style or style.content is missing.
     */
    public int getWaterType() {
        if (this.content == null || this.content.style == null || this.content.style.content == null) {
            return 0;
        }
        return this.content.style.content.waterType;
    }

    /**
     * The thumbnail is the first image of the first layout. Returns null when either list is null
     * or empty.
     */
    public @Nullable String getThumbImageUrl() {
        if (this.content == null || this.content.layouts == null || this.content.layouts.size() <= 0 || this.content.layouts.get(0).images == null || this.content.layouts.get(0).images.size() <= 0) {
            return null;
        }
        return this.content.layouts.get(0).images.get(0).originImageURL;
    }

    /**
     * The logo is the second image of the first layout, so at least two images are required.
     */
    public @Nullable String getLogoImageUrl() {
        if (this.content == null || this.content.layouts == null || this.content.layouts.size() <= 0 || this.content.layouts.get(0).images == null || this.content.layouts.get(0).images.size() <= 1) {
            return null;
        }
        return this.content.layouts.get(0).images.get(1).originImageURL;
    }

    /**
     * Only the first layout's texts are returned. Returns null when there is no layout.
     */
    public @Nullable List<WatermarkTextBean> getInputTexts() {
        if (this.content == null || this.content.layouts == null || this.content.layouts.size() <= 0) {
            return null;
        }
        return this.content.layouts.get(0).texts;
    }

    public @Nullable String getFontName() {
        if (this.content == null || this.content.themeInfo == null) {
            return null;
        }
        return this.content.themeInfo.fontName;
    }

    /**
     * A missing theme gives alpha 0 and colour index 0, which look the same as stored zeros.
     */
    public float getAlpha() {
        return content != null && content.themeInfo != null ? content.themeInfo.alpha : 0;
    }

    public int getColorIndex() {
        return content != null && content.themeInfo != null ? content.themeInfo.colorIndex : 0;
    }
}
