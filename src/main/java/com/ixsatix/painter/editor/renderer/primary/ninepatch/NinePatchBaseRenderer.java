/*
 * Draws a nine-patch image from a source bitmap loaded by URL. setInfo stores the render info,
 * asks the editor's image loader for the bitmap, and on success onOriginBitmapLoaded cuts it into
 * nine slice bitmaps in mSliceBitmap, then tells the listener on the UI thread. draw turns the
 * slice insets into border thicknesses, shrinks them to fit the target size, and draws the corners
 * and centre. It then draws the four edges, stretched, tiled or rounded. setInfo must run before
 * draw, or draw returns at once. mSliceBitmap is shared by the load callback, draw and release,
 * and after release the slice-drawing steps draw nothing.
 */
package com.ixsatix.painter.editor.renderer.primary.ninepatch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ixsatix.analytics.android.sdk.analyticsa.PainterEditorWindLogUtils;
import com.ixsatix.painter.core.graphics.GDPaint;
import com.ixsatix.painter.core.model.ImageSlice;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.editor.common.ImageLoadCallback;
import com.ixsatix.painter.editor.core.editor.EditorHolder;
import com.ixsatix.painter.editor.model.InnerBorderElementModel;
import com.ixsatix.painter.editor.renderer.primary.BasePrimaryRender;
import com.ixsatix.painter.editor.renderer.primary.background.CommonBackgroundRenderer;
import com.google.gson.Gson;

import com.ixsatix.painter.core.paint.renderer.NinePatchRenderInfo;

import java.lang.ref.WeakReference;

import com.ixsatix.painter.core.utils.BitmapLoader;
import app.common.log.AppLogger;
import com.ixsatix.painter.core.utils.HandlerUtils;
import com.ixsatix.painter.core.paint.RenderCanvas;
import com.ixsatix.painter.editor.util.InnerBorderHelper;

/**
 * Slice indices follow row order: 0, 2, 6 and 8 are corners, 1 and 7 the top and bottom edges, 3
 * and 5 the left and right edges, and 4 the centre.
 */
public class NinePatchBaseRenderer extends BasePrimaryRender {
    // NinePatch的九个图
    private Bitmap[] mSliceBitmap = new Bitmap[9];
    // 缓存的RECT
    private Rect mDrawRect = new Rect();
    // 绘制用的画笔
    private final GDPaint mPaint = new GDPaint();
    // 当前渲染层的信息
    private NinePatchRenderInfo mInfo;
    // 内容区域的内边距
    private RectF mContentInset;

    /**
     * Read only in draw to get the target draw width; when it is null or has been cleared, the
     * canvas width is used instead.
     */
    private WeakReference<ElementRenderer> ninePatchRenderer;

    /**
     * Passes no element renderer, so draw always uses the canvas width.
     */
    public NinePatchBaseRenderer(boolean isGenerate) {
        this(isGenerate, null);
    }

    /**
     * This one paint, with filtering, dither and anti-aliasing set once here, is used for every
     * slice draw and for the offscreen bitmap in generate mode.
     */
    public NinePatchBaseRenderer(boolean isGenerate, ElementRenderer ninePatchRenderer) {
        super(isGenerate);
        this.ninePatchRenderer = new WeakReference<>(ninePatchRenderer);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
    }

    /**
     * mInfo and the inset change at once, so a draw before the load finishes uses the new geometry
     * with the old slices. The result arrives only through the callback.
     */
    public void setInfo(@NonNull NinePatchRenderInfo info, @Nullable CommonBackgroundRenderer.CommonBackgroundLoadListener l) {
        mInfo = info;
        mContentInset = mInfo.getContentInset(isGenerate());
        String url = mInfo.getNinePatchRenderUrl();

        EditorHolder.getInstance().getImageLoader().loadBitmap(
            url,
            mInfo.getNinePatchRenderNaturalWidth(),
            mInfo.getNinePatchRenderNaturalHeight(),
            new ImageLoadCallback() {
                @Override
                public void onSuccess(@NonNull Bitmap bitmap) {
                    if (bitmap.isRecycled()) {
                        onFailure("bitmap is recycled");
                        return;
                    }

                    // The slices are cut from a clone, so later changes to mInfo do not change the
                    // geometry used for this bitmap.
                    NinePatchRenderInfo clonedNinePatchInfo = mInfo.clone();
                    if (clonedNinePatchInfo == null) {
                        onFailure("clonedNinePatchInfo == null");
                        return;
                    }

                    // If setInfo was called again with another URL before this load finished, this
                    // result is reported as a failure instead of overwriting the slices.
                    if (!TextUtils.equals(url, clonedNinePatchInfo.getNinePatchRenderUrl())) {
                        onFailure("url is not equals mInfo.getNinePatchRenderUrl()");
                        return;
                    }

                    // When the natural size is unset, the loaded bitmap's pixel size is written
                    // into mInfo. The clone was taken before this, so onOriginBitmapLoaded applies
                    // the same fallback to it.
                    float width = mInfo.getNinePatchRenderNaturalWidth();
                    float height = mInfo.getNinePatchRenderNaturalHeight();
                    if (width <= 0.0F || height <= 0.0F) {
                        mInfo.setNinePatchRenderNaturalWidth(bitmap.getWidth());
                        mInfo.setNinePatchRenderNaturalHeight(bitmap.getHeight());
                    }
                    // Any error while slicing is logged with the info as JSON and the bitmap size,
                    // then sent to onFailure, so the listener still gets onFail.
                    try {
                        onOriginBitmapLoaded(bitmap, clonedNinePatchInfo, l);
                    } catch (Throwable e) {
                        PainterEditorWindLogUtils.INSTANCE.ninepatchLoadSizeError(e.getMessage(), new Gson().toJson(clonedNinePatchInfo), bitmap.getWidth(), bitmap.getHeight());
                        onFailure(e.getMessage());
                    }

                }

                // Every failure path, including the checks above and caught exceptions, ends here:
                // it logs and forwards the message when a listener exists.
                @Override
                public void onFailure(@Nullable String msg) {
                    AppLogger.error("NinePatchBaseRenderer", "setInfo failed for ninepatch: " + msg);
                    if (l != null) {
                        l.onFail(msg);
                    }
                }
            });
    }

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        if (mInfo == null) {
            return;
        }

        float scaleX = 1F;
        float scaleY = 1F;
        float drawWidth = ninePatchRenderer.get() != null
            ? ninePatchRenderer.get().getDrawWidth(false, canvas)
            : canvas.getWidth();

        // Only the on-screen path scales, uniformly, from the display width to the real draw
        // width; for example, a draw width of 300 against a display width of 600 gives 0.5.
        if (!mIsGenerate) {
            if (canvas.needScale()) {
                float rectScale = drawWidth / mInfo.getDisplayWidth();
                scaleX = rectScale;
                scaleY = rectScale;
            }
        }

        boolean hasInset = hasContentInset();
        int count = 0;
        // The canvas is saved only when it will be changed, and count is kept so the matching
        // restore can use restoreToCount.
        if (scaleX != 1.0F || hasInset) {
            count = canvas.getCanvas().save();
            final RectF inset = mContentInset;
            if (hasInset && inset != null) {
                canvas.getCanvas().translate(inset.left, inset.top);
            }
            // The translate comes before the scale, so the inset offset is in unscaled units while
            // the slices are drawn scaled.
            if (scaleX != -1.0F) {
                canvas.getCanvas().scale(scaleX, scaleY);
            }
        }

        int w = (int) mInfo.getWidthByMode(mIsGenerate);
        int h = (int) mInfo.getHeightByMode(mIsGenerate);

        // 计算上下左右的尺寸
        float globalScale = mIsGenerate ? 1F : mInfo.getGlobalScale();
        // The generate path ignores the global scale; the effect scale always applies.
        float gScale = mInfo.getNinePatchRenderEffectScale() * globalScale;

        ImageSlice imageSlice = mInfo.getNinePatchRenderImageSlice();

        float borderScale = InnerBorderHelper.getBorderScale(mInfo);

        float left = imageSlice.getLeft() * gScale * borderScale;
        float right = imageSlice.getRight() * gScale * borderScale;
        float top = imageSlice.getTop() * gScale * borderScale;
        float bottom = imageSlice.getBottom() * gScale * borderScale;

        // If the left and right borders would cover the width, all four are scaled by w / sum so
        // they exactly fill it and keep their proportions. For example, left 60, right 40, top 30
        // and w 80 give a sum of 100, so left 48, right 32 and top 24.
        if (left + right >= (float) w) {
            float sum = left + right;
            left = (left / sum) * w;
            right = (right / sum) * w;
            top = top * w / sum;
            bottom = bottom * w / sum;
        }

        // The same fit is then applied against the height, using the values already changed above.
        if (top + bottom >= (float) h) {
            float sum = top + bottom;
            top = (top / sum) * h;
            bottom = (bottom / sum) * h;
            left = (left * h) / sum;
            right = (right * h) / sum;
        }

        // The two vertical cut lines, truncated to int; xPoints[1] is measured from the right side
        // of the target width.
        int[] xPoints = new int[2];
        xPoints[0] = (int) left;
        xPoints[1] = (int) (w - right);

        int[] yPoints = new int[2];
        yPoints[0] = (int) top;
        yPoints[1] = (int) (h - bottom);

        // In generate mode the nine-patch is built in a new ARGB_8888 bitmap of w by h, which is
        // then drawn at the origin of the real canvas.
        if (mIsGenerate) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            RenderCanvas renderCanvas = new RenderCanvas(bitmapCanvas);
            drawEffectBitmap(renderCanvas, w, h, xPoints, yPoints);
            canvas.getCanvas().drawBitmap(bitmap, 0.0F, 0.0F, mPaint);
        } else {
            drawEffectBitmap(canvas, w, h, xPoints, yPoints);
        }

        // This restores only what was saved above; a failed restore is printed and ignored, so the
        // draw still counts as complete.
        if ((scaleX != 1.0F || hasInset) && count > 0) {
            try {
                canvas.getCanvas().restoreToCount(count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mIsDrawComplete = true;
    }

    /**
     * Corners and centre are drawn first, then the edges. "round" and "repeat" tile the edges; any
     * other value, null included, stretches them.
     */
    private void drawEffectBitmap(@NonNull RenderCanvas canvas, int limitWidth, int limitHeight, int[] xPoints, int[] yPoints) {
        drawVertexBitmap(canvas, limitWidth, limitHeight, xPoints, yPoints);

        String renderImageRepeat = mInfo.getNinePatchRenderImageRepeat();
        if ("round".equals(renderImageRepeat)) {
            drawRepeatBitmap(canvas, limitWidth, limitHeight, xPoints, yPoints, true);
        } else if ("repeat".equals(renderImageRepeat)) {
            drawRepeatBitmap(canvas, limitWidth, limitHeight, xPoints, yPoints, false);
        } else {
            drawStretchSliceBitmap(canvas, limitWidth, limitHeight, xPoints, yPoints);
        }
    }

    /**
     * Each corner fills the rectangle between the canvas edge and the nearest cut lines, so a
     * zero-width or zero-height border gives an empty rectangle.
     */
    private void drawVertexBitmap(RenderCanvas canvas, int limitWidth, int limitHeight, int[] xPoints, int[] yPoints) {
        Bitmap[] bitmaps = mSliceBitmap;
        if (bitmaps == null) {
            return;
        }
        mDrawRect.set(0, 0, xPoints[0], yPoints[0]);
        drawSliceBitmap(canvas, bitmaps[0], mDrawRect, mPaint);
        mDrawRect.set(xPoints[1], 0, limitWidth, yPoints[0]);
        drawSliceBitmap(canvas, bitmaps[2], mDrawRect, mPaint);

        // 内边框不绘制中心区域
        if (!(mInfo instanceof InnerBorderElementModel)) {
            mDrawRect.set(xPoints[0], yPoints[0], xPoints[1], yPoints[1]);
            drawSliceBitmap(canvas, bitmaps[4], mDrawRect, mPaint);
        }

        mDrawRect.set(0, yPoints[1], xPoints[0], limitHeight);
        drawSliceBitmap(canvas, bitmaps[6], mDrawRect, mPaint);
        mDrawRect.set(xPoints[1], yPoints[1], limitWidth, limitHeight);
        drawSliceBitmap(canvas, bitmaps[8], mDrawRect, mPaint);
    }

    /**
     * Each edge slice is stretched to fill the whole strip between the two cut lines on its side.
     */
    private void drawStretchSliceBitmap(RenderCanvas canvas, int limitWidth, int limitHeight, int[] xPoints, int[] yPoints) {
        Bitmap[] bitmaps = mSliceBitmap;
        if (bitmaps == null) {
            return;
        }
        mDrawRect.set(xPoints[0], 0, xPoints[1], yPoints[0]);
        drawSliceBitmap(canvas, bitmaps[1], mDrawRect, mPaint);
        mDrawRect.set(0, yPoints[0], xPoints[0], yPoints[1]);
        drawSliceBitmap(canvas, bitmaps[3], mDrawRect, mPaint);
        mDrawRect.set(xPoints[1], yPoints[0], limitWidth, yPoints[1]);
        drawSliceBitmap(canvas, bitmaps[5], mDrawRect, mPaint);
        mDrawRect.set(xPoints[0], yPoints[1], xPoints[1], limitHeight);
        drawSliceBitmap(canvas, bitmaps[7], mDrawRect, mPaint);
    }

    /**
     * This returns the tile length for the left and right edge strips. It is the source edge
     * length (natural height minus top and bottom insets) scaled by width/left (width/right for the
     * right strip), so tiles keep the source aspect. In round mode the length is adjusted to fit a
     * whole number of tiles. With height=100 and a tile length of 30, there are round(3.33)=3 tiles
     * of 33.3 each.
     */
    private float getVerticalSliceHeight(int width, int height, boolean isRoundRender, boolean isRightEdge) {
        // A zero result tells drawRepeatScaleBitmap to draw nothing for that strip.
        if (width == 0 || height == 0 || mInfo == null) {
            return 0.0F;
        }
        ImageSlice wh = mInfo.getNinePatchRenderImageSlice();
        float globalScale = mIsGenerate ? 1F : mInfo.getGlobalScale();
        float maxWidth = (mInfo.getNinePatchRenderNaturalHeight() - wh.getTop() - wh.getBottom()) * globalScale;
        float minWidth = (isRightEdge ? wh.getRight() : wh.getLeft()) * globalScale;
        float aspectRatio = minWidth / width;
        float imageRatio = maxWidth / aspectRatio;
        if (!isRoundRender) {
            return imageRatio;
        }
        // Math.round picks the nearest whole tile count, and the guard keeps a count of 0 from
        // becoming a division by zero.
        int ceil = Math.round(height / imageRatio);
        return (1.0f * height) / (ceil == 0 ? 1 : ceil);
    }

    /**
     * This is the horizontal counterpart for the top and bottom strips. It uses the source width
     * minus the left and right insets, scaled by height/top (height/bottom for the bottom strip).
     */
    private float getHorizontalSliceWidth(int width, int height, boolean isRoundRender, boolean isBottomEdge) {
        if (width == 0 || height == 0 || mInfo == null) {
            return 0.0F;
        }
        ImageSlice wh = mInfo.getNinePatchRenderImageSlice();
        // As in draw, generate mode uses no global scale, so tile lengths match the unscaled
        // border sizes.
        float globalScale = mIsGenerate ? 1F : mInfo.getGlobalScale();
        float maxWidth = (mInfo.getNinePatchRenderNaturalWidth() - wh.getLeft() - wh.getRight()) * globalScale;
        float minWidth = (isBottomEdge ? wh.getBottom() : wh.getTop()) * globalScale;
        float aspectRatio = minWidth / height;
        float imageRatio = maxWidth / aspectRatio;
        if (!isRoundRender) {
            return imageRatio;
        }
        // For example, a width of 100 and a tile of 40 give Math.round(2.5) = 3 tiles of 33.3
        // each.
        int ceil = Math.round(width / imageRatio);
        return (1.0f * width) / (ceil == 0 ? 1 : ceil);
    }


    /**
     * Each strip's tile length comes from its own size and its own inset: top and bottom use the
     * top and bottom insets, left and right use the left and right ones.
     */
    private void drawRepeatBitmap(RenderCanvas canvas, int width, int height, int[] xsPoints, int[] ysPoints, boolean isRound) {
        Bitmap[] bitmaps = mSliceBitmap;
        if (bitmaps == null) {
            return;
        }

        int x0 = xsPoints[0];
        int w = xsPoints[1] - x0;
        int h = ysPoints[0];
        float gridWidth = getHorizontalSliceWidth(w, h, isRound, false);
        drawRepeatScaleBitmap(canvas, bitmaps[1], x0, 0, true,
            xsPoints[1] - xsPoints[0], ysPoints[0], gridWidth, mPaint, isRound);

        int y0 = ysPoints[0];
        h = ysPoints[1] - y0;
        w = xsPoints[0];
        float gridHeight = getVerticalSliceHeight(w, h, isRound, false);
        drawRepeatScaleBitmap(canvas, bitmaps[3], 0, y0, false,
            xsPoints[0], ysPoints[1] - ysPoints[0], gridHeight, mPaint, isRound);

        x0 = xsPoints[1];
        w = width - x0;
        h = ysPoints[1] - y0;
        gridHeight = getVerticalSliceHeight(w, h, isRound, true);
        drawRepeatScaleBitmap(canvas, bitmaps[5], x0, y0, false,
            width - xsPoints[1], ysPoints[1] - ysPoints[0], gridHeight, mPaint, isRound);

        y0 = ysPoints[1];
        x0 = xsPoints[0];
        w = xsPoints[1] - x0;
        h = height - y0;
        gridWidth = getHorizontalSliceWidth(w, h, isRound, true);
        drawRepeatScaleBitmap(canvas, bitmaps[7], x0, y0, true,
            xsPoints[1] - xsPoints[0], height - ysPoints[1], gridWidth, mPaint, isRound);
    }

    /**
     * Tiles are drawn from the strip's origin in a translated space that is restored at the end.
     * Round mode draws the rounded-up number of tiles. Repeat mode draws only whole tiles, then
     * one cropped tile for the rest.
     */
    private void drawRepeatScaleBitmap(@NonNull RenderCanvas canvas, @Nullable Bitmap bitmap, float left, float top, boolean isHorizontal, int w, int h, float sliceSize, GDPaint paint, boolean isRound) {
        if (bitmap == null) {
            return;
        }
        // A zero tile length comes from an empty strip; returning here also avoids dividing by
        // zero for the tile count.
        if (sliceSize == 0.0F) {
            return;
        }

        int i = 0;
        int size = 0;
        canvas.getCanvas().save();
        canvas.getCanvas().translate(left, top);
        if (isHorizontal) {
            double fixedSize = isRound ? Math.ceil(w / sliceSize) : Math.floor(w / sliceSize);
            for (i = 0, size = (int) fixedSize; i < size; i++) {
                int beginX = (int) (i * sliceSize);
                int endX = (int) ((i + 1) * sliceSize);
                // This stops tiling once a tile would start at or past the end of the strip.
                if (beginX >= w) {
                    break;
                }
                mDrawRect.set(beginX, 0, endX, h);
                canvas.getCanvas().drawBitmap(bitmap, null, mDrawRect, paint);
            }
        } else {
            double fixedSize = isRound ? Math.ceil(h / sliceSize) : Math.floor(h / sliceSize);
            for (i = 0, size = (int) fixedSize; i < size; i++) {
                int beginY = (int) (i * sliceSize);
                int endY = (int) ((i + 1) * sliceSize);
                if (beginY >= h) {
                    break;
                }
                mDrawRect.set(0, beginY, w, endY);
                canvas.getCanvas().drawBitmap(bitmap, null, mDrawRect, paint);
            }
        }

        // For example, w 100 and a tile of 30 give three tiles ending at 90. The remainder ratio
        // is 10 / 30, so the left third of the source is drawn into 90 to 100.
        if (!isRound) {
            Rect fromRect = new Rect();
            if (isHorizontal) {
                float sliceRemainder = (w % sliceSize) / sliceSize;
                fromRect.set(0, 0, (int) (bitmap.getWidth() * sliceRemainder), bitmap.getHeight());
                mDrawRect.set((int) (size * sliceSize), 0, w, h);
            } else {
                float sliceRemainder = (h % sliceSize) / sliceSize;
                fromRect.set(0, 0, bitmap.getWidth(), (int) (bitmap.getHeight() * sliceRemainder));
                mDrawRect.set(0, (int) (size * sliceSize), w, h);
            }
            canvas.getCanvas().drawBitmap(bitmap, fromRect, mDrawRect, paint);
        }

        canvas.getCanvas().restore();
    }

    /**
     * Only left and top count, because draw translates by just these two values.
     */
    private boolean hasContentInset() {
        if (mContentInset == null) {
            return false;
        }
        return mContentInset.left > 0.0F || mContentInset.top > 0.0F;
    }

    /**
     * A null slice comes from a zero-sized region and is skipped. Otherwise the whole slice is
     * scaled into rect.
     */
    private void drawSliceBitmap(@NonNull RenderCanvas canvas, @Nullable Bitmap bitmap, @NonNull Rect rect, @NonNull GDPaint paint) {
        if (bitmap == null) {
            return;
        }
        canvas.getCanvas().drawBitmap(bitmap, null, rect, paint);
    }

    /**
     * The insets are in natural-size units, so they are multiplied by the ratio of loaded pixels
     * to natural width. For example, a natural width of 200 and a 400-pixel bitmap give a scale of
     * 2, so an inset of 10 becomes 20 pixels. The same width ratio is used for the vertical
     * insets.
     */
    @WorkerThread
    private void onOriginBitmapLoaded(@NonNull Bitmap bitmap, @NonNull NinePatchRenderInfo info, @Nullable CommonBackgroundRenderer.CommonBackgroundLoadListener listener) {
        float ninePatchRenderNaturalWidth = info.getNinePatchRenderNaturalWidth();
        if (ninePatchRenderNaturalWidth <= 0) {
            ninePatchRenderNaturalWidth = bitmap.getWidth();
            info.setNinePatchRenderNaturalWidth(bitmap.getWidth());
            info.setNinePatchRenderNaturalHeight(bitmap.getHeight());
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = w / ninePatchRenderNaturalWidth;

        // 九宫格各区域宽高
        ImageSlice imageSlice = info.getNinePatchRenderImageSlice();
        int imgLeft = Math.round(imageSlice.getLeft() * scale);
        int imgTop = Math.round(imageSlice.getTop() * scale);
        int imgRight = Math.round(imageSlice.getRight() * scale);
        int imgBottom = Math.round(imageSlice.getBottom() * scale);

        // The slices are written in place into the shared array. After release it is null, so
        // nothing is stored, yet the listener is still notified.
        Bitmap[] bitmaps = mSliceBitmap;
        if (bitmaps != null) {
            bitmaps[0] = createSliceBitmap(bitmap, 0, 0, imgLeft, imgTop);
            bitmaps[1] = createSliceBitmap(bitmap, imgLeft, 0, w - imgRight - imgLeft, imgTop);
            bitmaps[2] = createSliceBitmap(bitmap, w - imgRight, 0, imgRight, imgTop);
            bitmaps[3] = createSliceBitmap(bitmap, 0, imgTop, imgLeft, h - imgBottom - imgTop);
            bitmaps[4] = createSliceBitmap(bitmap, imgLeft, imgTop, w - imgRight - imgLeft, h - imgBottom - imgTop);
            bitmaps[5] = createSliceBitmap(bitmap, w - imgRight, imgTop, imgRight, h - imgBottom - imgTop);
            bitmaps[6] = createSliceBitmap(bitmap, 0, h - imgBottom, imgLeft, imgBottom);
            bitmaps[7] = createSliceBitmap(bitmap, imgLeft, h - imgBottom, w - imgRight - imgLeft, imgBottom);
            bitmaps[8] = createSliceBitmap(bitmap, w - imgRight, h - imgBottom, imgRight, imgBottom);
        }

        // The listener is always called on the UI thread, even though slicing happens on a worker
        // thread.
        HandlerUtils.runOnUiThread(() -> {
            if (listener != null) {
                listener.onBackgroundEffectLoaded();
            }
        });
    }

    /**
     * This returns null when an inset is zero or the insets leave no room in between, and every
     * draw step skips null slices.
     */
    @Nullable
    private Bitmap createSliceBitmap(@NonNull Bitmap bitmap, int x, int y, int w, int h) {
        if (w > 0 && h > 0) {
            return BitmapLoader.createBitmap(bitmap, x, y, w, h);
        }
        return null;
    }

    /**
     * Once the array is dropped, later loads store no slices and every slice-drawing step returns
     * without drawing.
     */
    @Override
    public void release() {
        mSliceBitmap = null;
    }
}
