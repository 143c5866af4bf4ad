package com.ixsatix.module.common.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One matted image kept by path (the ImageMatting table of ImageMattingDao_Impl).
 */
@Entity(tableName = "ImageMatting")
public class ImageMatting {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "image_path")
    private String imagePath;

    @ColumnInfo(name = "create_time")
    private long createTime;

    @ColumnInfo(name = "is_chedked")
    private boolean isChedked;

    public ImageMatting(@NonNull String imagePath, long createTime) {
        this.imagePath = imagePath;
        this.createTime = createTime;
    }

    @NonNull
    public String getImagePath() {
        return imagePath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isChedked() {
        return isChedked;
    }

    public void setChedked(boolean chedked) {
        isChedked = chedked;
    }
}
