package com.ixsatix.shadowinterface.ark.platform;

import java.util.List;

/**
 * A parameter of the IxsatixPlatform shadow calls: the medias a page shows (showMedias,
 * showDynamicDetail), each an image or a video with its address and size.
 */
public class MediaModel {
    public List<Media> medias;

    public static class Media {
        public String type;
        public String url;
        public Frame frame;

        public boolean isVideo() {
            return "video".equals(type);
        }
    }

    public static class Frame {
        public Double width;
        public Double height;
    }
}
