package com.ixsatix.module.ttxs.imageedit.bean;

import com.ixsatix.foundations.sdk.sql.base.BaseEntity;
import com.google.gson.annotations.SerializedName;

/**
 * Purchase record read from JSON; there are no setters, so values come only from
 * "source_material_id" and "source_material_preview".
 */
public class ImageMarkPurchaseRecordBean extends BaseEntity {

    @SerializedName("source_material_id")
    private long materialId;

    @SerializedName("source_material_preview")
    private PreviewBean preview;

    public long getMaterialId() {
        return materialId;
    }

    public PreviewBean getPreview() {
        return preview;
    }

    public static class PreviewBean extends BaseEntity {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
