package com.ixsatix.module.ttxs.imageedit.bean.record;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable pair of custom id and mark id read with Gson; record has no SerializedName, so its
 * JSON key is the field name itself.
 */
public class CustomMarkBean implements Serializable {

    @SerializedName("custom_id")
    private long customId;
    @SerializedName("mark_id")
    private long markId;
    private String record;

    public long getCustomId() {
        return customId;
    }

    public long getMarkId() {
        return markId;
    }

    public String getRecord() {
        return record;
    }

    public void setCustomId(long customId) {
        this.customId = customId;
    }

    public void setMarkId(long markId) {
        this.markId = markId;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
