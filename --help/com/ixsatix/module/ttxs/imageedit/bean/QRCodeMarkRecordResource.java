package com.ixsatix.module.ttxs.imageedit.bean;

import com.ixsatix.module.common.model.record.ImageRecord;
import com.ixsatix.module.common.model.record.RecordRecource;
import com.ixsatix.module.common.model.record.TextRecord;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * QR code variant of the record resource. Only getContentLayouts returns data, typed to this
 * class's own Layout. The per-index accessors always return null, so layouts must be read through
 * the list.
 */
public class QRCodeMarkRecordResource extends RecordRecource implements ResouceModel {
    public Content content = new Content();

    @Override
    public List<Layout> getContentLayouts() {
        if (content != null) {
            return content.layouts;
        }
        return null;
    }

    @Override
    public MarkRecordResource.Layout getContentLayout(int layoutId) {
        return null;
    }

    @Override
    public List getContentLayoutImages(MarkRecordResource.Layout layout) {
        return null;
    }

    @Override
    public ImageRecord getContentLayoutImage(MarkRecordResource.Layout layout, int imageIndex) {
        return null;
    }

    /**
     * Unlike in MarkRecordResource, Content, Layout and ThemeInfo here are static and
     * Serializable, and style is a QRcodeResource.
     */
    public static class Content implements Serializable {
        public String name;
        public ArrayList<Layout> layouts = new ArrayList<Layout>();
        public QRcodeResource style;
        public ThemeInfo themeInfo;
        public String qrString;
    }

    public static class Layout implements Serializable {
        public ArrayList<ImageRecord> images;
        public ArrayList<TextRecord> texts;
    }
    public static class ThemeInfo implements Serializable {

        @SerializedName("color-select-index")
        public int colorIndex;

        @SerializedName("effect-select-alpha")
        public float alpha;

        @SerializedName("font-select-name")
        public String fontName;

        /**
         * Same JSON key as in MarkRecordResource.ThemeInfo, but read here as a boolean.
         */
        @SerializedName("qrcode-head-type")
        public boolean qrcodeHeadType;



    }
}
