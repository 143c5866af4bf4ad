package com.ixsatix.painter.core.cache;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.ixsatix.painter.core.cache.db.DiskCacheEntity;

/**
 * A cached bitmap; when the caches drop it, it goes back to Glide's bitmap pool for reuse.
 */
public class CachedBitmapEntry extends CacheResource<Bitmap> {

    @NonNull
    private final Bitmap bitmap;
    @NonNull
    private final BitmapPool bitmapPool;

    public CachedBitmapEntry(@NonNull DiskCacheEntity key, @NonNull Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        super(key);
        this.bitmap = bitmap;
        this.bitmapPool = bitmapPool;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    @NonNull
    public Bitmap getBitmap() {
        return bitmap;
    }

    @NonNull
    public Bitmap getSourceBitmap() {
        return bitmap;
    }

    @NonNull
    @Override
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        return bitmap.isRecycled() ? 0 : bitmap.getAllocationByteCount();
    }

    @Override
    public void recycle() {
        if (!isAcquired() && !bitmap.isRecycled()) {
            bitmapPool.put(bitmap);
        }
    }
}
