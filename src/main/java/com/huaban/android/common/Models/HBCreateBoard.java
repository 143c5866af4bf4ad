package com.huaban.android.common.Models;

/**
 * The values a new board is created with: its title, and optionally a description and a category.
 */
public class HBCreateBoard {
    private String title;
    private String description;
    private String category;
    private Long collectionId;

    public HBCreateBoard(String title) {
        this(title, null, null);
    }

    public HBCreateBoard(String title, String description, String category) {
        this.title = title;
        this.description = description;
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Long getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(Long collectionId) {
        this.collectionId = collectionId;
    }

    public String getCategory() {
        return category;
    }
}
