package com.ixsatix.painter.editor.renderer.base;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.painter.core.exception.DataException;
import com.ixsatix.painter.core.graphics.GDPaint;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener;
import com.ixsatix.painter.editor.common.ImageLoadCallback;
import com.ixsatix.painter.editor.core.editor.EditorHolder;
import com.ixsatix.painter.editor.model.ImageElementModel;

import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * Draws one bitmap, loaded from the model's image path, stretched into a target rect. Subclasses
 * can supply the rect and react to a loaded bitmap.
 */
public class BaseImageElementRenderer<T extends ImageElementModel> extends ElementRenderer<T> {

    private final GDPaint mPaint = new GDPaint();
    private final RectF mBitmapRectF = new RectF();

    @Nullable
    protected Bitmap mBitmap;

    public BaseImageElementRenderer() {
        mPaint.setFilterBitmap(true);
    }

    @Override
    public void draw(@NonNull final RenderCanvas canvas) {
        super.draw(canvas);
        // drawComplete is still reported when there is nothing to draw, so a frame never waits on
        // a missing or recycled bitmap.
        if (mElementModel == null || mBitmap == null || mBitmap.isRecycled()) {
            drawComplete();
            return;
        }
        // 开启位图过滤与抗锯齿
        canvas.getCanvas().setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));

        // A null rect from getDrawRectF means fill from (0,0) to the draw width and height.
        RectF rectF = getDrawRectF(canvas);

        if (rectF != null) {
            mBitmapRectF.set(rectF);
        } else {
            mBitmapRectF.set(0, 0, getDrawWidth(mIsGenerate, canvas), getDrawHeight(mIsGenerate, canvas));
        }

        // A null source rect draws the whole bitmap, scaled into mBitmapRectF.
        canvas.getCanvas().drawBitmap(mBitmap, null, mBitmapRectF, mPaint);

        drawComplete();
    }

    @Nullable
    protected RectF getDrawRectF(@NonNull final RenderCanvas canvas) {
        return null;
    }

    protected void onLoadBitmapSuccess(@NonNull Bitmap bitmap) {

    }

    protected void loadBitmap(@NonNull final ElementLoadListener listener) {
        final T elementModel = mElementModel;
        if (elementModel == null || TextUtils.isEmpty(elementModel.getImagePath())) {
            listener.onLoadFail(new DataException(2204, "图片地址无效。"));
            return;
        }
        float width = getElementWidth();
        float height = getElementHeight();
        // 限制加载的图片尺寸，生成过程不缩放
        if (!mIsGenerate) {
            // Scale the request up so both sides reach half the screen width, keeping the aspect
            // ratio. For example, screen 1080 gives minLen 540, and a 200x400 element gets scale
            // max(2.7, 1.35) = 2.7, so it requests 540x1080.
            float minLen = DensityUtil.getScreenWidth(IxsatixApplication.getContext()) / 2.0F; // 最小宽高
            if (width < minLen || height < minLen) {
                float scale = Math.max(minLen / width, minLen / height); // 需要放大的倍数
                width = width * scale;
                height = height * scale;
            }
        }
        EditorHolder.getInstance().getBitmapLoader().load(elementModel.getImagePath(), width, height, new ImageLoadCallback() {
            @Override
            public void onSuccess(@Nullable Bitmap bitmap) {
                // A null bitmap is still reported as success; draw then skips it and only marks
                // completion.
                mBitmap = bitmap;
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    onLoadBitmapSuccess(mBitmap);
                }
                listener.onLoadSuccess();
            }

            @Override
            public void onFailure(@Nullable String error) {
                listener.onLoadFail(new DataException(2200, "图片加载失败: " + error));
            }
        });
    }

    @Override
    public void release() {
        // Only drops the reference; the bitmap is not recycled here.
        mBitmap = null;
    }

    @Override
    public void setElementSync(boolean isGenerate, @NonNull T elementModel, @NonNull ElementLoadListener listener) {
        super.setElementSync(isGenerate, elementModel, listener);
        // loadBitmap reads mElementModel and mIsGenerate, so it runs after super.setElementSync.
        loadBitmap(listener);
    }

}
