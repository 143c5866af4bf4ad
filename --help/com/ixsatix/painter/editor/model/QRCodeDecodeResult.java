package com.ixsatix.painter.editor.model;

import android.graphics.RectF;

import androidx.annotation.Nullable;

/**
 * One code found in an image: its text and its rect in the pixels of the decoded bitmap
 * (sourceWidth x sourceHeight).
 */
public class QRCodeDecodeResult {
    @Nullable
    private final String content;
    @Nullable
    private final RectF codeRect;
    private final int sourceWidth;
    private final int sourceHeight;

    public QRCodeDecodeResult(@Nullable String content, @Nullable RectF codeRect, int sourceWidth, int sourceHeight) {
        this.content = content;
        this.codeRect = codeRect;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
    }

    @Nullable
    public String getContent() {
        return content;
    }

    /**
     * A copy of the code's rect, so that callers may map it in place.
     */
    @Nullable
    public RectF getCodeRect() {
        return codeRect == null ? null : new RectF(codeRect);
    }

    @Nullable
    public RectF getResultRect() {
        return getCodeRect();
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }
}
