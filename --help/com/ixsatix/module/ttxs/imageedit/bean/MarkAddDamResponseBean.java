package com.ixsatix.module.ttxs.imageedit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response for adding an item to dam. Each field maps to the snake_case JSON key named in its
 * annotation.
 */
public class MarkAddDamResponseBean implements Serializable {


    @SerializedName("client")
    private String client;
    @SerializedName("description")
    private String description;
    @SerializedName("from_type")
    private String fromType;
    /**
     * id, refId and sourceId are longs, so keys missing from the JSON leave them at 0.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("preview")
    private Preview preview;
    @SerializedName("ref_id")
    private long refId;
    @SerializedName("source_id")
    private long sourceId;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    /**
     * Stored as a primitive int but exposed as Integer. The getter never returns null, and passing
     * null to the setter throws NullPointerException on unboxing.
     */
    @SerializedName("upload_status")
    private int uploadStatus;


    public String getClient() {
        return client;
    }

    public String getDescription() {
        return description;
    }

    public String getFromType() {
        return fromType;
    }

    public long getId() {
        return id;
    }

    public Preview getPreview() {
        return preview;
    }

    public long getRefId() {
        return refId;
    }

    public long getSourceId() {
        return sourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPreview(Preview preview) {
        this.preview = preview;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Preview of the added item. duration, height and width are ints that stay 0 when their keys
     * are missing, while hex and url stay null.
     */
    public static class Preview implements Serializable {

        @SerializedName("duration")
        private int duration;
        @SerializedName("height")
        private int height;
        @SerializedName("hex")
        private String hex;
        @SerializedName("url")
        private String url;
        @SerializedName("width")
        private int width;

        public int getDuration() {
            return duration;
        }

        public int getHeight() {
            return height;
        }

        public String getHex() {
            return hex;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setHex(String hex) {
            this.hex = hex;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
