package com.huaban.android.common.Models;

/**
 * Video category. The constructor takes urlname before name, unlike the field order. categoryId is
 * a boxed Long and may be null.
 */
public class HBVideoCategory {
    private Long categoryId;

    private String name;

    private String urlname;

    public HBVideoCategory(Long categoryId, String urlname, String name) {
        this.categoryId = categoryId;
        this.urlname = urlname;
        this.name = name;
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public String getName() {
        return this.name;
    }

    public String getUrlname() {
        return this.urlname;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrlname(String urlname) {
        this.urlname = urlname;
    }
}
