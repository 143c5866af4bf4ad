package com.huaban.android.media.capture;

/**
 * Maps one URL string to another; implementations define the mapping.
 */
public interface UrlMapper {
    String map(String originalUrl);
}
