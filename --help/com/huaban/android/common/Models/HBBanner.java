package com.huaban.android.common.Models;

/**
 * Plain holder. startAt and endAt are raw longs and are never checked against each other. userId
 * and user are set independently, so they need not agree.
 */
public class HBBanner {
    private HBCover cover;
    private long endAt;
    private String pinId;
    private long startAt;
    private HBUser user;
    private String userId;

    public HBCover getCover() {
        return cover;
    }

    public long getEndAt() {
        return endAt;
    }

    public String getPinId() {
        return pinId;
    }

    public long getStartAt() {
        return startAt;
    }

    public HBUser getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public void setCover(HBCover cover) {
        this.cover = cover;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setPinId(String pinId) {
        this.pinId = pinId;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setUser(HBUser user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
