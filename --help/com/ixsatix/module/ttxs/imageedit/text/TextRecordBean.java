package com.ixsatix.module.ttxs.imageedit.text;

import androidx.annotation.Nullable;

/**
 * The record of a user's own text material: its content carries the element JSON ("style") and the
 * kind of element it parses to ("text" or "text_stick").
 */
public class TextRecordBean {

    private TextContentBean content;

    @Nullable
    public TextContentBean getContent() {
        return content;
    }

    public static class TextContentBean {
        private String style;
        private String parseType;

        @Nullable
        public String getStyle() {
            return style;
        }

        @Nullable
        public String getParseType() {
            return parseType;
        }
    }
}
