/*
 * Mini-program content with type MINI_PROGRAM, built through chained setters that each return
 * this. It carries a thumbnail converted to bytes on set, a title, summary and URL, plus the
 * target's user name, path, version type and share-ticket flag. All of these are read back through
 * the overridden base getters.
 */
package com.ixsatix.share.content;

import android.graphics.Bitmap;

import util.BitmapUtils;

/**
 * 小程序
 */
public class ShareContentMiniProgram extends ShareContent {

    /**
     * Transient, so only thumbBmpBytes survives serialization and is what getThumbBmpBytes
     * returns.
     */
    private transient Bitmap thumbBmp;
    private byte[] thumbBmpBytes;
    private String title;
    private String summary;
    private String url;
    private String userName;
    private String path;
    /**
     * Stays false, as miniprogramType stays 0, when its setter is never called, matching the base
     * defaults.
     */
    private boolean withShareTicket;
    private int miniprogramType;

    public ShareContentMiniProgram() {
        super.type(ShareContentType.MINI_PROGRAM);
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

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isWithShareTicket() {
        return withShareTicket;
    }

    @Override
    public int getMiniprogramType() {
        return miniprogramType;
    }

    public ShareContentMiniProgram thumbBmp(Bitmap thumbBmp) {
        this.thumbBmp = thumbBmp;
        // Bytes are made once here, so the array reflects the bitmap from the latest call and is
        // null before any call.
        this.thumbBmpBytes = BitmapUtils.toByteArray(thumbBmp);
        return this;
    }

    public ShareContentMiniProgram title(String title) {
        this.title = title;
        return this;
    }

    public ShareContentMiniProgram summary(String summary) {
        this.summary = summary;
        return this;
    }

    public ShareContentMiniProgram url(String url) {
        this.url = url;
        return this;
    }

    public ShareContentMiniProgram userName(String userName) {
        this.userName = userName;
        return this;
    }

    public ShareContentMiniProgram path(String path) {
        this.path = path;
        return this;
    }

    public ShareContentMiniProgram withShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
        return this;
    }

    public ShareContentMiniProgram miniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
        return this;
    }
}
