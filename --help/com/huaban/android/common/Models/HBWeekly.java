package com.huaban.android.common.Models;

import java.util.List;

/**
 * One weekly issue with hot boards, hot pins and topic boards. The lists stay null until set, so
 * callers must check before iterating.
 */
public class HBWeekly {
    private String adContent;

    private String adContentSmall;

    private String adLink;

    private String cover;

    private List<HBBoard> hotBoards;

    private List<HBPin> hotPins;

    /**
     * A flag kept as an int, not a boolean. Keep the int type if the payload sends numbers.
     */
    private int isFinal;

    /**
     * Stored as an int, so values beyond the int range cannot fit here.
     */
    private int releaseDate;

    /**
     * A string, unlike the numeric weeklyId, so it is compared as text.
     */
    private String releaseNo;

    private String title;

    private List<HBBoard> topicBoards;

    private String weeklyDescription;

    private int weeklyId;

    public String getAdContent() {
        return adContent;
    }

    public String getAdContentSmall() {
        return adContentSmall;
    }

    public String getAdLink() {
        return adLink;
    }

    public String getCover() {
        return cover;
    }

    public List<HBBoard> getHotBoards() {
        return hotBoards;
    }

    public List<HBPin> getHotPins() {
        return hotPins;
    }

    public int getIsFinal() {
        return isFinal;
    }

    public int getReleaseDate() {
        return releaseDate;
    }

    public String getReleaseNo() {
        return releaseNo;
    }

    public String getTitle() {
        return title;
    }

    public List<HBBoard> getTopicBoards() {
        return topicBoards;
    }

    public String getWeeklyDescription() {
        return weeklyDescription;
    }

    public int getWeeklyId() {
        return weeklyId;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public void setAdContentSmall(String adContentSmall) {
        this.adContentSmall = adContentSmall;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHotBoards(List<HBBoard> hotBoards) {
        this.hotBoards = hotBoards;
    }

    public void setHotPins(List<HBPin> hotPins) {
        this.hotPins = hotPins;
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }

    public void setReleaseDate(int releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setReleaseNo(String releaseNo) {
        this.releaseNo = releaseNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicBoards(List<HBBoard> topicBoards) {
        this.topicBoards = topicBoards;
    }

    public void setWeeklyDescription(String weeklyDescription) {
        this.weeklyDescription = weeklyDescription;
    }

    public void setWeeklyId(int weeklyId) {
        this.weeklyId = weeklyId;
    }
}
