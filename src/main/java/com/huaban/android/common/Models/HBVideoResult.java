package com.huaban.android.common.Models;

import java.util.List;

/**
 * The videos shown after a video pin.
 */
public class HBVideoResult {
    private List<HBPin> videos;

    public List<HBPin> getVideos() {
        return videos;
    }
}
