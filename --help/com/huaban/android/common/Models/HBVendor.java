package com.huaban.android.common.Models;

/**
 * Vendor info with author and logo strings, both null until set.
 */
public class HBVendor {

    private String author;

    private String logo;

    public String getAuthor() {
        return this.author;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
