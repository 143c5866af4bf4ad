package com.huaban.android.common.Models;

import java.util.List;

/**
 * Explore entry. Its explores field holds further HBExplore objects, so entries can nest.
 */
public class HBExplore {

    /**
     * Every reference field here stays null until its setter runs. Callers should check them
     * before use.
     */
    private List<String> categories;
    private String color;
    private HBCover cover;
    private String creatorId;
    private String defaultDescription;
    private String description;
    private long exploreId;
    private List<HBExplore> explores;
    private List<HBUser> followers;
    /**
     * Boxed Boolean, so null (never set) is distinct from false.
     */
    private Boolean following;
    /**
     * Primitive int, so it reads 0 when never set, unlike the nullable following flag.
     */
    private int followingCount;
    private String name;
    private List<HBPin> pins;
    private List<String> relatedWords;
    private String theme;
    private String urlname;

    public List<String> getCategories() {
        return categories;
    }

    public String getColor() {
        return color;
    }

    public HBCover getCover() {
        return cover;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getDefaultDescription() {
        return defaultDescription;
    }

    public String getDescription() {
        return description;
    }

    public long getExploreId() {
        return exploreId;
    }

    public List<HBExplore> getExplores() {
        return explores;
    }

    public List<HBUser> getFollowers() {
        return followers;
    }

    /**
     * May return null; unboxing into a boolean without a check throws NullPointerException.
     */
    public Boolean getFollowing() {
        return following;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public String getName() {
        return name;
    }

    public List<HBPin> getPins() {
        return pins;
    }

    public List<String> getRelatedWords() {
        return relatedWords;
    }

    public String getTheme() {
        return theme;
    }

    public String getUrlname() {
        return urlname;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCover(HBCover cover) {
        this.cover = cover;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDefaultDescription(String defaultDescription) {
        this.defaultDescription = defaultDescription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExploreId(long exploreId) {
        this.exploreId = exploreId;
    }

    public void setExplores(List<HBExplore> explores) {
        this.explores = explores;
    }

    public void setFollowers(List<HBUser> followers) {
        this.followers = followers;
    }

    public void setFollowing(Boolean following) {
        this.following = following;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPins(List<HBPin> pins) {
        this.pins = pins;
    }

    public void setRelatedWords(List<String> relatedWords) {
        this.relatedWords = relatedWords;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setUrlname(String urlname) {
        this.urlname = urlname;
    }
}
