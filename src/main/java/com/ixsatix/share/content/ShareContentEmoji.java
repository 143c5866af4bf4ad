/*
 * Emoji content whose constructor fixes the type to EMOJI; its setters return this for chaining
 * and fill a thumbnail, title, summary and image path.
 */
package com.ixsatix.share.content;

import android.graphics.Bitmap;

import util.BitmapUtils;

/**
 * 表情包
 */
public class ShareContentEmoji extends ShareContent {

    /**
     * Transient, so a serialized copy keeps only thumbBmpBytes, which is why the getter returns
     * bytes rather than the bitmap.
     */
    private transient Bitmap thumbBmp;
    private byte[] thumbBmpBytes;
    private String title;
    private String summary;
    private String imagePath;

    public ShareContentEmoji() {
        super.type(ShareContentType.EMOJI);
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
    public String getImagePath() {
        return imagePath;
    }

    public ShareContentEmoji thumbBmp(Bitmap thumbBmp) {
        this.thumbBmp = thumbBmp;
        // Converting at set time keeps the bytes in step with the latest bitmap passed here; they
        // stay null if this is never called.
        this.thumbBmpBytes = BitmapUtils.toByteArray(thumbBmp);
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
