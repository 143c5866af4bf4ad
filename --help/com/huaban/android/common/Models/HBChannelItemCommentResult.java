package com.huaban.android.common.Models;

import java.util.List;

/**
 * With no accessors, both fields are reachable only through reflection.
 */
public class HBChannelItemCommentResult {
    private HBChannelItemComment comment = null;
    private List<HBChannelItemComment> comments = null;
}
