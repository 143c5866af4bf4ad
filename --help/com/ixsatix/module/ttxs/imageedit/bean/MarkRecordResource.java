package com.ixsatix.module.ttxs.imageedit.bean;

import com.ixsatix.module.common.model.record.ImageRecord;
import com.ixsatix.module.common.model.record.RecordRecource;
import com.ixsatix.module.common.model.record.TextRecord;
import com.ixsatix.shadowinterface.model.Resource;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Record resource whose content holds layouts, each with its own image and text records.
 */
public class MarkRecordResource extends RecordRecource implements ResouceModel{

    public Content content = new Content();

    /**
     * layoutId is a zero-based index into the layouts. Null content, a null list or an index at or
     * past the size gives null.
     */
    @Override
    public Layout getContentLayout(int layoutId) {
        if (getContentLayouts() == null || getContentLayouts().size() <= layoutId) {
            return null;
        }
        return getContentLayouts().get(layoutId);
    }

    @Override
    public List<Layout> getContentLayouts() {
        if (content != null) {
            return content.layouts;
        }
        return null;
    }

    /**
     * imageIndex is zero-based. A null layout, null images or an index at or past the size gives
     * null.
     */
    @Override
    public ImageRecord getContentLayoutImage(Layout layout, int imageIndex) {
        if (getContentLayoutImages(layout) == null || getContentLayoutImages(layout).size() <= imageIndex) {
            return null;
        }
        return getContentLayoutImages(layout).get(imageIndex);
    }

    @Override
    public List<ImageRecord> getContentLayoutImages(Layout layout) {
        if (layout != null) {
            return layout.images;
        }
        return null;
    }

    /**
     * Non-static inner class, so every instance belongs to an enclosing MarkRecordResource.
     */
    public class Content {
        public Resource style;
        public ArrayList<Layout> layouts = new ArrayList<>();
        public ThemeInfo themeInfo;
        public String qrString;

    }

    public static class Layout {
        public ArrayList<ImageRecord> images;
        public ArrayList<TextRecord> texts;
    }

    public static class ThemeInfo {

        /**
         * The JSON keys are hyphenated, hence the explicit names. Here qrcodeHeadType is a String.
         */
        @SerializedName("color-select-index")
        public int colorIndex;

        @SerializedName("effect-select-alpha")
        public float alpha;

        @SerializedName("font-select-name")
        public String fontName;

        @SerializedName("qrcode-head-type")
        public String qrcodeHeadType;



    }

}
