package com.huaban.android.common.Models;

import java.util.HashMap;

public class HBDailyRecommend {
    /**
     * Joins the scheme, the bucket, the fixed host suffix, coverRoot, then the key, so coverRoot
     * must supply the slashes on both sides. For example, bucket "img", root "/files/a/" and key
     * "k" give the bucket host followed by "/files/a/k". coverImage must be set, or this throws. A
     * missing entry or a null coverRoot is inserted as the text "null".
     */
    public String getImageURL() {
        return "http://" + coverImage.get("bucket") + ".huaban.com" + coverRoot + coverImage.get("key");
    }

    /**
     * coverImage : {"bucket":"hbimgtest","key":"c0a9f6d1e1d9b72e7296659e5be120764698c233bbbef-Yei7qQ","hieght":"1375","width":"689"}
     * dailyId : 158
     * createdAt : 1422508014578
     * board : HBBoard
     * rawText : Animals and other lovely
     * boardId : 9911537
     * updatedAt : 1422623475000
     * publishAt : 1422280800000
     * url : 2ks5m7
     * coverRoot : /files/1401/97/2ks5m7/
     */

    private HashMap<String, String> coverImage;
    private int dailyId;
    private long createdAt;
    private HBBoard board;
    private String rawText;
    private int boardId;
    private long updatedAt;
    private long publishAt;
    private String url;

    public String getCoverRoot() {
        return coverRoot;
    }

    public void setCoverRoot(String coverRoot) {
        this.coverRoot = coverRoot;
    }

    /**
     * HBDailyRecommends.setCoverRoot copies one shared root into each item.
     */
    private String coverRoot;


    public void setCoverImage(HashMap<String, String> coverImage) {
        this.coverImage = coverImage;
    }

    public void setDailyId(int dailyId) {
        this.dailyId = dailyId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setBoard(HBBoard board) {
        this.board = board;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setPublishAt(long publishAt) {
        this.publishAt = publishAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getCoverImage() {
        return coverImage;
    }

    public int getDailyId() {
        return dailyId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public HBBoard getBoard() {
        return board;
    }

    public String getRawText() {
        return rawText;
    }

    public int getBoardId() {
        return boardId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getPublishAt() {
        return publishAt;
    }

    public String getUrl() {
        return url;
    }
}
