package com.ixsatix.module.ttxs.imageedit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarkMaterialBean implements Serializable {

    private String type;
    private String title;

    private PreviewBean preview;
    private long id;
    private long updated_at;
    private int price;
    @SerializedName("item_price")
    private float itemPrice;//单品价格
    @SerializedName("payment_tag")
    private String paymentTag;
    @SerializedName("user_over_role")
    private int userOverRole;

    @NonNull
    public ImageMarkResourceBean convert2ImageMarkResourceBean(String markType, @NonNull String categoryId) {

        ImageMarkResourceBean imageMarkBean = new ImageMarkResourceBean();
        imageMarkBean.setMarkId(this.getId());
        imageMarkBean.setFunctionType(markType);
        imageMarkBean.setCategoryId(categoryId);

        PreviewBean previewBean = this.getPreview();
        if (previewBean != null) {
            imageMarkBean.setPreview(previewBean.getUrl());
            imageMarkBean.setPreviewWidth(previewBean.width);
            imageMarkBean.setPreviewHeight(previewBean.height);
        }

        imageMarkBean.setPrice(this.getPrice());
        imageMarkBean.setTitle(this.getTitle());
        imageMarkBean.setUserOverRole(this.getUserOverRole());
        imageMarkBean.setItemPrice(this.getItemPrice());
        imageMarkBean.setPaymentTag(this.getPaymentTag());
        // The JSON field updated_at becomes the mark's modified time. setWith maps it back the
        // same way.
        imageMarkBean.setModifiedAt(this.getUpdated_at());
        return imageMarkBean;
    }


    private float getItemPrice() {
        return itemPrice;
    }

    private int getUserOverRole() {
        return userOverRole;
    }

    public long getId() {
        return id;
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

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setPaymentTag(String paymentTag) {
        this.paymentTag = paymentTag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reverse of convert2ImageMarkResourceBean: overwrites id, preview, price, title, role, item
     * price, tag and update time from the mark. type is left as it was. A new PreviewBean is
     * always created, so preview is non-null afterwards even when the mark has no preview url.
     */
    public void setWith(ImageMarkResourceBean imageMarkBean) {
        id = imageMarkBean.getMarkId();

        preview = new PreviewBean();
        preview.url = imageMarkBean.getPreview();
        preview.width = imageMarkBean.getPreviewWidth();
        preview.height = imageMarkBean.getPreviewHeight();

        price = imageMarkBean.getPrice();
        title = imageMarkBean.getTitle();
        userOverRole = imageMarkBean.getUserOverRole();
        itemPrice = imageMarkBean.getItemPrice();
        paymentTag = imageMarkBean.getPaymentTag();
        updated_at = imageMarkBean.getModifiedAt();
    }

    public static class PreviewBean implements Serializable {

        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        private String url;
    }

}
