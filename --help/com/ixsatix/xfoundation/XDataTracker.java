package com.ixsatix.xfoundation;

import java.util.HashMap;

/**
 * 用作数据跟踪的接口
 */

public interface XDataTracker {
    /**
     * Each event is passed as string key and value pairs.
     */
    void onDataTrackingEvent(HashMap<String, String> data);
}
