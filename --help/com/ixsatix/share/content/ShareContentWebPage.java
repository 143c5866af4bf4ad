package com.ixsatix.share.content;

import android.graphics.Bitmap;

import util.BitmapUtils;

/**
 * 网页
 */
public class ShareContentWebPage extends ShareContent {

    private Bitmap thumbBmp;
    private String title;
    private String summary;
    private String url;

    /**
     * Fixes the type to WEBPAGE.
     */
    public ShareContentWebPage() {
        super.type(ShareContentType.WEBPAGE);
    }

    /**
     * Converts the thumbnail again on every call, so the bytes are rebuilt each time they are
     * requested.
     */
    @Override
    public byte[] getThumbBmpBytes() {
        return BitmapUtils.toByteArray(thumbBmp);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getURL() {
        return url;
    }

    public ShareContentWebPage thumbBmp(Bitmap thumbBmp) {
        this.thumbBmp = thumbBmp;
        return this;
    }

    public ShareContentWebPage title(String title) {
        this.title = title;
        return this;
    }

    public ShareContentWebPage summary(String summary) {
        this.summary = summary;
        return this;
    }

    public ShareContentWebPage url(String url) {
        this.url = url;
        return this;
    }
}
