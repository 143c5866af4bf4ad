package com.huaban.android.common.Models;

/**
 * The cover image of an explore topic, banner or recommendation: the same file fields as HBFile.
 */
public class HBCover {
    private long id;
    private String farm;
    private String bucket;
    private String key;
    private String type;
    private int width;
    private int height;
    private int frames;

    public long getId() {
        return id;
    }

    public String getFarm() {
        return farm;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrames() {
        return frames;
    }
}
