package com.ixsatix.foundations.framework.door;

/**
 * Where the door list is kept between runs, as one JSON string.
 */
public interface ContentStore {
    String getContent();

    void putContent(String content);
}
