/*
 * Web page content with type WEBPAGE, holding a thumbnail, title, summary and URL set through
 * chained setters that return this.
 */
package com.ixsatix.share.content;

import android.graphics.Bitmap;

import util.BitmapUtils;

/**
 * 网页
 */
public class ShareContentWebPage extends ShareContent {

    /**
     * Transient, so a serialized copy keeps only thumbBmpBytes.
     */
    private transient Bitmap thumbBmp;
    private byte[] thumbBmpBytes;
    private String title;
    private String summary;
    private String url;

    public ShareContentWebPage() {
        super.type(ShareContentType.WEBPAGE);
    }

    /**
     * Returns the bytes converted when the thumbnail was set.
     */
    @Override
    public byte[] getThumbBmpBytes() {
        return thumbBmpBytes;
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
        // Converting when the bitmap is set means getThumbBmpBytes never needs the bitmap later,
        // and it returns null until this is called.
        this.thumbBmpBytes = BitmapUtils.toByteArray(thumbBmp);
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
