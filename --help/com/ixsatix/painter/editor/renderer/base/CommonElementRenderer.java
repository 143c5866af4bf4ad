package com.ixsatix.painter.editor.renderer.base;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.exception.DataException;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.renderer.CacheElementRenderer;
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener;
import com.ixsatix.painter.editor.renderer.primary.background.CommonBackgroundRenderer;

import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * <p/>文件描述：
 * <p>支持背景、边框效果的元素
 * <p/>
 */
public abstract class CommonElementRenderer<T extends BaseElement> extends CacheElementRenderer<T> {

    @Nullable
    private CommonBackgroundRenderer mCommonBackgroundRenderer;

    private void drawElementBackground(@NonNull final RenderCanvas canvas) {
        if (mCommonBackgroundRenderer != null && hasBackground()) {
            mCommonBackgroundRenderer.draw(canvas);
        }
    }

    /**
     * True if there is an enabled background effect, an enabled border, or a non-empty background
     * color.
     */
    private boolean hasBackground() {
        T model = mElementModel;
        return model != null && ((model.getBackgroundEffect() != null && model.getBackgroundEffect().isEnable()) ||
                (model.getBorderInfo() != null && model.getBorderInfo().isEnable()) ||
                !TextUtils.isEmpty(model.getBackgroundColor()));
    }

    @CallSuper
    @Override
    public void draw(@NonNull final RenderCanvas canvas) {
        // The background is drawn after super.draw, so it goes on top of whatever super.draw put
        // on the canvas.
        super.draw(canvas);
        //绘制背景
        drawElementBackground(canvas);
    }

    @Override
    public void release() {
        super.release();
        if (mCommonBackgroundRenderer != null) {
            mCommonBackgroundRenderer.release();
            mCommonBackgroundRenderer = null;
        }
    }

    public void setElementBackground(boolean isGenerate, @NonNull T elementModel,
                                     @NonNull CommonBackgroundRenderer.CommonBackgroundLoadListener listener) {
        if (mCommonBackgroundRenderer == null) {
            // Created once and reused. It takes mIsGenerate, which setElementSync assigns before
            // calling here, and later calls keep the first flag.
            mCommonBackgroundRenderer = new CommonBackgroundRenderer(mIsGenerate, this);
        }
        mCommonBackgroundRenderer.setInfo(elementModel, listener);
    }

    @Override
    public final void setElementSync(boolean isGenerate, @NonNull T elementModel, @NonNull final ElementLoadListener listener) {
        // Both fields must be set first, because hasBackground reads mElementModel.
        mIsGenerate = isGenerate;
        mElementModel = elementModel;

        if (hasBackground()) {
            setElementBackground(isGenerate, elementModel, new CommonBackgroundRenderer.CommonBackgroundLoadListener() {
                @Override
                public void onBackgroundLoadComplete() {
                    // The element's own loading starts only after both the background effect and
                    // the border have reported loaded.
                    CommonElementRenderer.super.setElementSync(isGenerate, elementModel, listener);
                }

                @Override
                public void onFail(@Nullable String errMessage) {
                    super.onFail(errMessage);
                    // On background failure the element itself is never loaded; the listener gets
                    // code 2203 instead.
                    listener.onLoadFail(new DataException(2203, errMessage));
                }
            });
        } else {
            super.setElementSync(isGenerate, elementModel, listener);
        }
    }
}
