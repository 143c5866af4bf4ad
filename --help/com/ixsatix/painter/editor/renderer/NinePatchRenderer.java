package com.ixsatix.painter.editor.renderer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.exception.DataException;
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.editor.model.NinePatchElementModel;
import com.ixsatix.painter.editor.renderer.primary.BasePrimaryRender;
import com.ixsatix.painter.editor.renderer.primary.background.CommonBackgroundRenderer;
import com.ixsatix.painter.editor.renderer.primary.ninepatch.NinePatchBaseRenderer;

import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * Draws a nine-patch element. The stretched body is handed to a NinePatchBaseRenderer, which is
 * created on the first load.
 */
public class NinePatchRenderer extends ElementRenderer<NinePatchElementModel> {
    /**
     * 用于渲染9宫格拉伸元素主体
     */
    @Nullable
    private NinePatchBaseRenderer mNinePatchRenderer;

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        super.draw(canvas);

        if (mElementModel == null) {
            return;
        }

        // A local copy keeps the null check and the call on the same instance even if release()
        // clears the field in between.
        NinePatchBaseRenderer ninePatchRenderer = mNinePatchRenderer;
        if (ninePatchRenderer != null) {
            ninePatchRenderer.draw(canvas);
        }

        // This runs even without a delegate, but isDrawComplete() still reports false until the
        // delegate exists and has finished.
        drawComplete();
    }

    @Override
    public boolean isDrawComplete() {
        if (super.isDrawComplete()) {
            BasePrimaryRender ninePatchRenderer = mNinePatchRenderer;
            // Without a delegate the element is never reported as complete.
            return (ninePatchRenderer != null && ninePatchRenderer.isDrawComplete());
        } else {
            return false;
        }
    }

    @Override
    public void release() {
        NinePatchBaseRenderer ninePatchRenderer = mNinePatchRenderer;
        if (ninePatchRenderer != null) {
            ninePatchRenderer.release();
            mNinePatchRenderer = null;
        }
    }

    @Override
    public void setElementReference(@NonNull NinePatchElementModel element) {
        super.setElementReference(element);
        NinePatchBaseRenderer ninePatchRenderer = mNinePatchRenderer;
        if (ninePatchRenderer != null) {
            // The null listener means this only refreshes the delegate's data and sends no load
            // callbacks.
            ninePatchRenderer.setInfo(element, null);
        }
    }


    @Override
    public void setElementSync(boolean highQualityMode, @NonNull NinePatchElementModel element, @NonNull ElementLoadListener listener) {
        super.setElementSync(highQualityMode, element, listener);

        // The delegate is created before the URL check, so it exists even when this load fails.
        if (mNinePatchRenderer == null) {
            mNinePatchRenderer = new NinePatchBaseRenderer(highQualityMode, this);
        }

        // An empty URL fails with 2200 and never reaches setInfo.
        if (TextUtils.isEmpty(element.getNinePatchRenderUrl())) {
            listener.onLoadFail(new DataException(2200, "字段内容缺失~"));
            return;
        }

        mNinePatchRenderer.setInfo(element, new CommonBackgroundRenderer.CommonBackgroundLoadListener() {
            @Override
            public void onBackgroundEffectLoaded() {
                listener.onLoadSuccess();
            }

            @Override
            public void onFail(@Nullable String errorMsg) {
                super.onFail(errorMsg);
                listener.onLoadFail(new DataException(2203, errorMsg));
            }
        });
    }

}
