package com.ixsatix.painter.core.cache.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.StringHashUtils;

import java.util.Objects;

/**
 * The key of a cached bitmap: a key string and the bitmap's size. Two keys with the same string
 * and size find the same entry in memory and on disk.
 */
public class DiskCacheEntity {
    @Nullable
    private String keyStr;
    private int width;
    private int height;

    @Nullable
    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(@Nullable String keyStr) {
        this.keyStr = keyStr;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The name of the entry's file on disk.
     */
    @NonNull
    public String getDiskFileName() {
        return StringHashUtils.hash(String.valueOf(keyStr)) + "_" + width + "x" + height + ".png";
    }

    @NonNull
    public String toActiveCacheString() {
        return keyStr + " " + width + "x" + height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DiskCacheEntity)) {
            return false;
        }
        DiskCacheEntity that = (DiskCacheEntity) o;
        return width == that.width && height == that.height && Objects.equals(keyStr, that.keyStr);
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyStr, width, height);
    }

    @NonNull
    @Override
    public String toString() {
        return toActiveCacheString();
    }
}
