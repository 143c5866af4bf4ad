package com.ixsatix.painter.core.paint.renderer;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.RenderCanvas;
import com.ixsatix.painter.core.view.ElementView;

import java.lang.ref.WeakReference;

/**
 * Draws one element onto a RenderCanvas. setElementSync loads what the element needs and tells
 * the listener; draw paints the element in its own box (0, 0, width, height), the caller having
 * moved the canvas there. A renderer with no view draws for export.
 */
public abstract class ElementRenderer<T extends BaseElement> {

    /**
     * Transform handed to transform(canvas, ...): the element's matrix and opacity.
     */
    public static class RenderTransform {
        @NonNull
        public final android.graphics.Matrix matrix;
        public final float opacity;

        public RenderTransform(@NonNull android.graphics.Matrix matrix, float opacity) {
            this.matrix = matrix;
            this.opacity = opacity;
        }
    }

    @Nullable
    protected T mElementModel;
    /**
     * True when rendering for export (full quality), false for the on-screen view.
     */
    protected boolean mIsGenerate;
    private volatile boolean mLoadSuccess;
    protected volatile boolean mLoadResourcesComplete;
    private volatile boolean mDrawComplete;
    @Nullable
    private WeakReference<ElementView<T>> mElementView;
    @Nullable
    private Object mLayoutParams;

    /**
     * Takes the element for drawing; a subclass then loads what it needs on the calling thread and
     * tells the listener.
     */
    @CallSuper
    public void setElementSync(boolean isGenerate, @NonNull T element, @NonNull ElementLoadListener listener) {
        mIsGenerate = isGenerate;
        mElementModel = element;
        mLoadSuccess = true;
    }

    /**
     * Loads the element for the on-screen view.
     */
    public void setElementAsync(@NonNull T element, @NonNull ElementLoadListener listener) {
        setElementSync(false, element, new ElementLoadListener() {
            @Override
            public void onLoadSuccess() {
                listener.onLoadSuccess();
            }

            @Override
            public void onLoadFail(com.ixsatix.painter.core.exception.DataException e) {
                mLoadSuccess = false;
                listener.onLoadFail(e);
            }
        });
    }

    /**
     * Points the renderer at the element without loading.
     */
    public void setElement(@NonNull T element) {
        mElementModel = element;
    }

    public void setElementReference(@NonNull T element) {
        mElementModel = element;
    }

    @Nullable
    public T getElementModel() {
        return mElementModel;
    }

    public void setLayoutParams(@Nullable Object layoutParams) {
        mLayoutParams = layoutParams;
    }

    public void setElementView(@Nullable ElementView<T> elementView) {
        mElementView = elementView == null ? null : new WeakReference<>(elementView);
    }

    @Nullable
    public ElementView<T> getElementView() {
        return mElementView == null ? null : mElementView.get();
    }

    public boolean isGenerate() {
        return mIsGenerate;
    }

    /**
     * The element's width to draw at: element units when generating, display pixels on screen.
     */
    protected float getElementWidth() {
        return mElementModel == null ? 0f : mElementModel.getWidthByMode(mIsGenerate);
    }

    protected float getElementHeight() {
        return mElementModel == null ? 0f : mElementModel.getHeightByMode(mIsGenerate);
    }

    public float getDrawWidth(boolean isGenerate, @NonNull RenderCanvas canvas) {
        return mElementModel == null ? 0f : mElementModel.getWidthByMode(isGenerate);
    }

    public float getDrawHeight(boolean isGenerate, @NonNull RenderCanvas canvas) {
        return mElementModel == null ? 0f : mElementModel.getHeightByMode(isGenerate);
    }

    public void setLoadResourcesComplete(boolean complete) {
        mLoadResourcesComplete = complete;
    }

    public boolean getLoadResourcesComplete() {
        return mLoadResourcesComplete;
    }

    public boolean isLoadResourcesComplete() {
        return mLoadResourcesComplete;
    }

    /**
     * Applies the element's matrix and opacity to the canvas.
     */
    public void transform(@NonNull RenderCanvas canvas, @NonNull RenderTransform transform) {
        canvas.getCanvas().concat(transform.matrix);
    }

    public void draw(@NonNull RenderCanvas canvas) {
    }

    /**
     * Draws the element in the parent's units: moved to its box, turned by its transform and with
     * its opacity. Nothing is drawn when loading failed or the element is hidden.
     */
    public void drawElementWhenLoadSuccess(@NonNull RenderCanvas canvas) {
        T element = mElementModel;
        if (element == null || !mLoadSuccess || element.isHidden()) {
            return;
        }
        android.graphics.Canvas c = canvas.getAndroidCanvas();
        int count = element.getOpacity() < 1f
                ? c.saveLayerAlpha(null, Math.round(element.getOpacity() * 255))
                : c.save();
        transform(canvas, new RenderTransform(element.getElementMatrix(), element.getOpacity()));
        draw(canvas);
        c.restoreToCount(count);
    }

    public void drawCover(@NonNull RenderCanvas canvas) {
    }

    protected void drawComplete() {
        mDrawComplete = true;
        ElementView<T> view = getElementView();
        if (view instanceof com.ixsatix.painter.core.view.DrawCompleteListener) {
            ((com.ixsatix.painter.core.view.DrawCompleteListener) view).onDrawComplete();
        }
    }

    public boolean isDrawComplete() {
        return mDrawComplete;
    }

    public void release() {
    }

    @CallSuper
    public void destroy() {
        release();
        mElementView = null;
    }
}
