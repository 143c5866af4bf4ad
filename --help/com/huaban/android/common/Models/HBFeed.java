package com.huaban.android.common.Models;

import java.util.HashMap;

/**
 * Activity feed item. The FeedType constants are the known values of type.
 */
public class HBFeed {
    public static final String FeedTypeFollow = "follow";
    public static final String FeedTypeLike = "like";
    public static final String FeedTypePin = "pin";
    public static final String FeedTypeComment = "comment";
    public static final String FeedTypeRepin = "repin";
    public static final String FeedTypeFollowPeople = "follow_people";


    private HashMap<String, String> content;
    private long feedId;
    private long createdAt;
    private HBPin pin;
    private String type;
    private HBUser user;

    public long getCreatedAt() {
        return createdAt;
    }

    public long getFeedId() {
        return feedId;
    }

    public HBPin getPin() {
        return pin;
    }

    public String getType() {
        return type;
    }

    public HBUser getUser() {
        return user;
    }

    /**
     * Only the "type" entry of the map is used, and it overwrites type. A missing key sets type to
     * null, and a null map throws NullPointerException. Whichever of setContent or setType runs
     * last wins.
     */
    public void setContent(HashMap<String, String> content) {
        this.type = content.get("type");
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setPin(HBPin pin) {
        this.pin = pin;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(HBUser user) {
        this.user = user;
    }
}
