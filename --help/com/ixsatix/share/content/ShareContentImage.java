package com.ixsatix.share.content;

/**
 * 单图
 */
public class ShareContentImage extends ShareContent {

    private String summary;
    private String imagePath;

    /**
     * Carries only a summary and an image path; the other getters keep the base null results.
     */
    public ShareContentImage() {
        super.type(ShareContentType.PIC);
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    public ShareContentImage summary(String summary) {
        this.summary = summary;
        return this;
    }

    public ShareContentImage imagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }
}
