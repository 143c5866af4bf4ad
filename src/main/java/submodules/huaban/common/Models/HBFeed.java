/*
 * Holds one feed entry: id, time, the pin and user involved, and a type string matched against the
 * FeedType constants. The type can be set directly or taken from a content map.
 */
package submodules.huaban.common.Models;

import java.util.HashMap;

public class HBFeed {
    
    /**
     * These are the known values of type. They are plain strings, so comparisons should use equals
     * rather than ==.
     */
    public static final String FeedTypePin = "pin";
    public static final String FeedTypeRepin = "repin";
    public static final String FeedTypeFollow = "follow";
    public static final String FeedTypeFollowPeople = "follow_people";
    public static final String FeedTypeLike = "like";
    public static final String FeedTypeComment = "comment";
    private long feedId;
    private long createdAt;
    private HBPin pin;
    private String type;
    private HBUser user;
    private HashMap<String, String> content;
    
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
     * Keeps only the map's "type" entry and overwrites type with it, so whichever of setContent or
     * setType runs last wins. A missing key sets type to null, and the map itself is not kept in
     * the content field.
     */
    public void setContent(HashMap<String, String> content) {
        this.type = content.get("type");
    }
    
    /**
     * Takes an int and widens it into the long field, so values beyond int range cannot be set
     * this way.
     */
    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }
    
    /**
     * Same int-to-long widening as setCreatedAt applies to the feed id.
     */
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
