package com.ixsatix.painter.core.paint.renderer;

import android.graphics.Bitmap;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.cache.BitmapCacheManager;
import com.ixsatix.painter.core.cache.CachedBitmapEntry;
import com.ixsatix.painter.core.cache.key.BitmapCacheKey;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * A renderer that reloads only when the element's drawn state changed since the last load
 * (StateChangeable.areElementDrawStatusChange against a kept copy).
 */
public abstract class CacheElementRenderer<T extends BaseElement> extends ElementRenderer<T> {

    private BaseElement mLoadedCopy;
    private boolean mRefreshCache;
    /**
     * The element's drawn content from the bitmap cache, kept while the element stays unchanged.
     */
    @Nullable
    protected CachedBitmapEntry mCacheBitmap;
    /**
     * Whether the element changed while its resources were loading.
     */
    protected boolean mIsElementChanged;

    @Override
    public void setElementSync(boolean isGenerate, @NonNull T element, @NonNull ElementLoadListener listener) {
        boolean changed = mLoadedCopy == null || element.areElementDrawStatusChange(mLoadedCopy);
        super.setElementSync(isGenerate, element, listener);
        mLoadedCopy = element.clone();
        mRefreshCache = changed;
        releaseCache();
        if (enableCache() && !changed) {
            mCacheBitmap = BitmapCacheManager.getInstance().loadCache(createCacheKey(element), !isGenerate);
        }
        loadElementIfNoCache(changed, element, listener);
    }

    /**
     * Loads the element's resources; the default has none to load.
     */
    protected void loadElementIfNoCache(boolean isDataChanged, @NonNull T element, @NonNull ElementLoadListener listener) {
        listener.onLoadSuccess();
    }

    @NonNull
    private BitmapCacheKey createCacheKey(@NonNull T element) {
        return mIsGenerate
                ? new BitmapCacheKey(element.getCacheKey(true), (int) element.getWidth(), (int) element.getHeight())
                : new BitmapCacheKey(element.getCacheKey(false), (int) element.getDisplayWidth(), (int) element.getDisplayHeight());
    }

    /**
     * Keeps the drawn content of the element in the bitmap cache (on disk too while editing).
     */
    protected void putCache(@Nullable Bitmap bitmap) {
        if (bitmap == null || mElementModel == null || !enableCache()) {
            return;
        }
        releaseCache();
        mCacheBitmap = BitmapCacheManager.getInstance().putBitmap(createCacheKey(mElementModel), bitmap, !mIsGenerate);
    }

    private void releaseCache() {
        if (mCacheBitmap != null) {
            BitmapCacheManager.getInstance().releaseActive(mCacheBitmap);
            mCacheBitmap = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseCache();
    }

    public boolean enableCache() {
        return true;
    }

    public boolean isRefreshCache() {
        return mRefreshCache;
    }

    @CallSuper
    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        mRefreshCache = false;
    }
}
