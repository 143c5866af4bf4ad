package com.ixsatix.share.content;

/**
 * 纯文本
 */
public class ShareContentText extends ShareContent {

    private String summary;

    /**
     * Carries only a summary, under the TEXT type.
     */
    public ShareContentText() {
        super.type(ShareContentType.TEXT);
    }

    @Override
    public String getSummary() {
        return summary;
    }

    public ShareContentText summary(String summary) {
        this.summary = summary;
        return this;
    }
}
