package com.ixsatix.painter.core.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.ixsatix.painter.core.cache.key.BitmapCacheKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bitmap cache of the renderers: a put bitmap is found again by its key while in use and after
 * it was released (from the LRU cache); another size or an empty size finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheManagerTest {

    @Test
    public void findsPutBitmapByKeyAfterRelease() {
        BitmapCacheManager manager = BitmapCacheManager.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        CachedBitmapEntry put = manager.putBitmap(new BitmapCacheKey("page-1", 40, 20), bitmap, false);
        assertNotNull(put);

        CachedBitmapEntry active = manager.loadCache(new BitmapCacheKey("page-1", 40, 20), false);
        assertSame(bitmap, active.getBitmap());
        manager.releaseActive(active);
        manager.releaseActive(put);

        CachedBitmapEntry fromLru = manager.loadCache(new BitmapCacheKey("page-1", 40, 20), false);
        assertSame(bitmap, fromLru.getBitmap());
        manager.releaseActive(fromLru);

        assertNull(manager.loadCache(new BitmapCacheKey("page-1", 80, 40), false));
        assertNull(manager.putBitmap(new BitmapCacheKey("page-2", 0, 20), bitmap, false));
    }
}
