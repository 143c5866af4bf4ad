package com.ixsatix.painter.core.paint.renderer;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * A renderer that reloads only when the element's drawn state changed since the last load
 * (StateChangeable.areElementDrawStatusChange against a kept copy).
 */
public abstract class CacheElementRenderer<T extends BaseElement> extends ElementRenderer<T> {

    private BaseElement mLoadedCopy;
    private boolean mRefreshCache;

    @Override
    public void setElementSync(boolean isGenerate, @NonNull T element, @NonNull ElementLoadListener listener) {
        boolean changed = mLoadedCopy == null || element.areElementDrawStatusChange(mLoadedCopy);
        super.setElementSync(isGenerate, element, listener);
        mLoadedCopy = element.clone();
        mRefreshCache = changed;
        loadElementIfNoCache(changed, element, listener);
    }

    /**
     * Loads the element's resources; the default has none to load.
     */
    protected void loadElementIfNoCache(boolean isDataChanged, @NonNull T element, @NonNull ElementLoadListener listener) {
        listener.onLoadSuccess();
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
