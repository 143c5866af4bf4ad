package com.huaban.android.common.Models;

import java.util.List;

/**
 * Wrapper holding one list of feed items.
 */
public class HBFeedResult {
    private List<HBFeed> feeds;

    public List<HBFeed> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<HBFeed> feeds) {
        this.feeds = feeds;
    }
}
