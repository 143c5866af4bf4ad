package com.huaban.android.common.Models;

import java.util.List;

/**
 * Holder whose videos are pin objects; the list may be null.
 */
public class HBCategoryVideo {
    private List<HBPin> videos;

    public List<HBPin> getVideos() {
        return videos;
    }

    public void setVideos(List<HBPin> videos) {
        this.videos = videos;
    }
}
