package com.huaban.android.common.Models;

public class HBRecommend {

    /**
     * The spelling in recommandId and recommandDesc must stay as it is, since renaming a field
     * changes the key it maps to.
     */
    private long recommandId;
    private String recommandDesc;
    private String type;
    private long targetId;
    private String name;
    private String urlname;
    private HBAvatar avatar;
    private String desc;
    /**
     * keywordId is an int while targetId is a long, so they are not interchangeable.
     */
    private int keywordId;
    private String url;
    private String username;
    /**
     * Null when the recommendation has no cover.
     */
    private HBCover recommendCover;
    /**
     * The getter is isHidden() and the setter is setIsHidden(). The field's "is" prefix is part of
     * its name, so renaming it changes the mapped key.
     */
    private boolean isHidden;
    /**
     * Primitive, so 0 when absent, the same as an explicit 0.
     */
    private int status;

    public HBAvatar getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public int getKeywordId() {
        return keywordId;
    }

    public String getName() {
        return name;
    }

    public String getRecommandDesc() {
        return recommandDesc;
    }

    public long getRecommandId() {
        return recommandId;
    }

    public HBCover getRecommendCover() {
        return recommendCover;
    }

    public int getStatus() {
        return status;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlname() {
        return urlname;
    }

    public String getUsername() {
        return username;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setAvatar(HBAvatar avatar) {
        this.avatar = avatar;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setKeywordId(int keywordId) {
        this.keywordId = keywordId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommandDesc(String recommandDesc) {
        this.recommandDesc = recommandDesc;
    }

    public void setRecommandId(long recommandId) {
        this.recommandId = recommandId;
    }

    public void setRecommendCover(HBCover recommendCover) {
        this.recommendCover = recommendCover;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlname(String urlname) {
        this.urlname = urlname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
