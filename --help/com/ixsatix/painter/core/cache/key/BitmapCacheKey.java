package com.ixsatix.painter.core.cache.key;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.cache.db.DiskCacheEntity;

/**
 * A bitmap cache key made from a key string and a size.
 */
public class BitmapCacheKey extends DiskCacheEntity {

    public BitmapCacheKey(@Nullable String keyStr, int width, int height) {
        setKeyStr(keyStr);
        setWidth(width);
        setHeight(height);
    }
}
