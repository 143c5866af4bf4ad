package com.ixsatix.painter.core.model;

import androidx.annotation.Nullable;

/**
 * The url may be null, both when read and when set.
 */
public interface UrlHandler {
    /**
     * 获取 Url
     *
     * @return Url
     */
    @Nullable
    String getUrl();

    /**
     * 设置 Url
     *
     * @param url String
     */
    void setUrl(@Nullable String url);
}
