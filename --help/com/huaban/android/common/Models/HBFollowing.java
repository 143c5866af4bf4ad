package com.huaban.android.common.Models;

/**
 * Following record. All fields are plain ints and default to 0 when absent.
 */
public class HBFollowing {
    private int followAt;
    private int keywordId;
    private int userId;

    public int getFollowAt() {
        return followAt;
    }

    public int getKeywordId() {
        return keywordId;
    }

    public int getUserId() {
        return userId;
    }

    public void setFollowAt(int followAt) {
        this.followAt = followAt;
    }

    public void setKeywordId(int keywordId) {
        this.keywordId = keywordId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
