package com.ixsatix.share.model;

/**
 * Link-card payload. ShareModel.getShareLinkModel fills content from the article summary and
 * imgUrl from the article thumb. All fields stay null when there is no article.
 */
public class ShareLinkModel extends ShareTextModel {

    private String content;
    private int flag;
    private String imgUrl;
    private String topicId;
    private String url;

    public String getContent() {
        return content;
    }

    public int getFlag() {
        return flag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
