package com.ixsatix.share.content;

import android.graphics.Bitmap;

import util.BitmapUtils;

/**
 * 表情包
 */
public class ShareContentEmoji extends ShareContent {

    private Bitmap thumbBmp;
    private String title;
    private String summary;
    private String imagePath;

    /**
     * Fixes the type to EMOJI, which platforms read through getType.
     */
    public ShareContentEmoji() {
        super.type(ShareContentType.EMOJI);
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
    public String getImagePath() {
        return imagePath;
    }

    public ShareContentEmoji thumbBmp(Bitmap thumbBmp) {
        this.thumbBmp = thumbBmp;
        return this;
    }

    public ShareContentEmoji title(String title) {
        this.title = title;
        return this;
    }

    public ShareContentEmoji summary(String summary) {
        this.summary = summary;
        return this;
    }

    public ShareContentEmoji imagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }
}
