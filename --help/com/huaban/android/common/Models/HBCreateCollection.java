package com.huaban.android.common.Models;

/**
 * Holds the values used to create a collection. boardIds uses the same comma-separated form as
 * HBCollection, and seq is a boxed Long that may be null.
 */
public class HBCreateCollection {
    private String title;
    private String description;
    private String boardIds;
    private Long seq;


    public HBCreateCollection(String title, String description, String boardIds, Long seq) {
        this.title = title;
        this.description = description;
        this.boardIds = boardIds;
        this.seq = seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBoardIds() {
        return boardIds;
    }

    public void setBoardIds(String boardIds) {
        this.boardIds = boardIds;
    }

    public Long getSeq() {
        return seq;
    }

    public void setSeq(Long seq) {
        this.seq = seq;
    }
}
