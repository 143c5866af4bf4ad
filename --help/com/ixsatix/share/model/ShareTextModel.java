package com.ixsatix.share.model;

import java.io.Serializable;

/**
 * A share with a title; ShareLinkModel adds the link, its text and image.
 */
public class ShareTextModel implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
