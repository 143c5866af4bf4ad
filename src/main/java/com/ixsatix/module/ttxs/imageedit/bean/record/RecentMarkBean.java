/*
 * Gson-mapped, serializable record of a recently used mark, read from JSON: ids, owner, title,
 * source fields, price, payment tag and a nested preview image. Every field carries an explicit
 * SerializedName, so renaming a Java field does not change the JSON key it reads or writes.
 */
package com.ixsatix.module.ttxs.imageedit.bean.record;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecentMarkBean implements Serializable {

    /**
     * Primitive fields stay 0 when their key is absent from the JSON, so a 0 cannot be told apart
     * from a missing value.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("user_id")
    private long userId;
    @SerializedName("title")
    private String title;
    @SerializedName("source_id")
    private String sourceId;
    @SerializedName("source_from")
    private int sourceFrom;
    @SerializedName("user_over_role")
    private int userOverRole;
    @SerializedName("material_source_id")
    private long materialSourceId;
    @SerializedName("price")
    private int price;
    @SerializedName("payment_tag")
    private String paymentTag;
    /**
     * Parsed as a nested object and left null when the JSON has no preview key.
     */
    @SerializedName("preview")
    private PreviewBean preview;

    public long getId() {
        return id;
    }

    public long getMaterialSourceId() {
        return materialSourceId;
    }

    public String getPaymentTag() {
        return paymentTag;
    }

    public PreviewBean getPreview() {
        return preview;
    }

    public int getPrice() {
        return price;
    }

    public int getSourceFrom() {
        return sourceFrom;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTitle() {
        return title;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserOverRole() {
        return userOverRole;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaterialSourceId(long materialSourceId) {
        this.materialSourceId = materialSourceId;
    }

    public void setPaymentTag(String paymentTag) {
        this.paymentTag = paymentTag;
    }

    public void setPreview(PreviewBean preview) {
        this.preview = preview;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserOverRole(int userOverRole) {
        this.userOverRole = userOverRole;
    }

    /**
     * Preview image address and size; the size is kept as doubles, so fractional JSON values are
     * not rounded.
     */
    public static class PreviewBean implements Serializable {

        @SerializedName("url")
        private String url;
        @SerializedName("width")
        private double width;
        @SerializedName("height")
        private double height;

        public double getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public double getWidth() {
            return width;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(double width) {
            this.width = width;
        }
    }
}
