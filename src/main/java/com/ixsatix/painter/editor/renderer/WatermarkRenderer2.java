/*
 * Renders a watermark element in one of two ways. A normal watermark is drawn by a GroupRenderer
 * loaded with the element's fixed template. A fullscreen watermark is loaded by exporting the
 * template once into a cell bitmap. Drawing then tiles that bitmap over an area one cell larger
 * than the watermark on every side, applying the template's transform to each cell and shifting
 * alternate rows by the left indent. Each load is stamped with its start time so that a result
 * older than the last accepted one is dropped.
 */
package com.ixsatix.painter.editor.renderer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.FloatUtils;
import com.ixsatix.painter.core.exception.DataException;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.export.GDElementExporter;
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.editor.model.GroupElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkFullscreenInfo;

import com.ixsatix.painter.core.utils.BitmapLoader;

import com.ixsatix.painter.core.paint.RenderCanvas;

import com.ixsatix.painter.core.config.EditorConfig2;

import com.ixsatix.painter.editor.renderer.FullscreenCoverRenderer;

public class WatermarkRenderer2 extends ElementRenderer<WatermarkElementModel> {

    /**
     * 用于渲染水印的主体效果
     */
    @Nullable
    private GroupRenderer<GroupElementModel> mGroupRenderer = new GroupRenderer<>();

    /**
     * 方格全屏的水印按照导出bitmap来渲染
     */
    @Nullable
    private Bitmap mCellBitmap;

    /**
     * 全屏水印的遮罩渲染器
     */
    @Nullable
    private FullscreenCoverRenderer<WatermarkElementModel> mFullscreenCoverRenderer;

    /**
     * 绘制方格时使用的临时区域
     */
    private final RectF mCellRectF = new RectF();
    /**
     * Bounding box of one cell after the template transform is applied around the cell center,
     * with its origin at 0,0. drawRepeats offsets it to each cell position for the visibility
     * test.
     */
    private final RectF mCellTransformRectF = new RectF();
    /**
     * Watermark bounds grown by one cell on each side; cells whose transformed box misses it are
     * skipped. For example, a 1000x800 watermark with 200x100 cells gives -200,-100 to 1200,900.
     */
    private final RectF mVisibleRectF = new RectF();
    /**
     * Scratch matrix for computing mCellTransformRectF, reset on every draw.
     */
    private final Matrix mTempMatrix = new Matrix();

    /**
     * 最近一次生效的加载开始时间
     * 用于丢弃过期的加载结果
     */
    private long mCurrentShowTimestamp;

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        WatermarkElementModel elementModel = mElementModel;
        GroupRenderer<GroupElementModel> groupRenderer = mGroupRenderer;
        // Without a model, or after release has cleared the group renderer, there is nothing to
        // draw, so only completion is reported.
        if (elementModel == null || groupRenderer == null) {
            drawComplete();
            return;
        }

        if (!elementModel.isFullscreenWaterType()) {
            groupRenderer.draw(canvas);

            drawComplete();
            return;
        }

        // Until a fullscreen load has produced a cell bitmap, draw returns without calling
        // drawComplete.
        Bitmap cellBitmap = mCellBitmap;
        if (cellBitmap == null || cellBitmap.isRecycled()) {
            return;
        }

        WatermarkFullscreenInfo fullscreenInfo = elementModel.getFullScreenInfo();
        if (fullscreenInfo == null) {
            return;
        }

        float globalScale = getGlobalScale();

        float cellWidth = getCellWidth(elementModel);
        float cellHeight = getCellHeight(elementModel);

        // The watermark size is scaled like the cells, so both the visible area and the tiles use
        // the same units.
        float watermarkWidth = elementModel.getWidth() * globalScale;
        float watermarkHeight = elementModel.getHeight() * globalScale;

        // 对水印画布进行拓展
        mVisibleRectF.set(0, 0, watermarkWidth, watermarkHeight);
        mVisibleRectF.inset(-cellWidth, -cellHeight);

        // 水印模板的rect
        mCellTransformRectF.set(0, 0, cellWidth, cellHeight);

        // 计算水印模板绕中心变换后的rect
        float centerX = cellWidth / 2;
        float centerY = cellHeight / 2;
        // Translating to the center, applying the template transform and translating back makes
        // rotation or scaling pivot on the cell center; mapRect then gives the axis-aligned box
        // around the transformed cell.
        mTempMatrix.reset();
        mTempMatrix.postTranslate(-centerX, -centerY);
        mTempMatrix.postConcat(getTemplateTransformMatrix(elementModel));
        mTempMatrix.postTranslate(centerX, centerY);
        mTempMatrix.mapRect(mCellTransformRectF);

        // 方格左上角（第一块）的坐标
        float left = fullscreenInfo.getLeft() * globalScale;
        float top = fullscreenInfo.getTop() * globalScale;
        // 上下左右的间距
        float rowGap = fullscreenInfo.getRowGap() * globalScale;
        float colGap = fullscreenInfo.getColGap() * globalScale;

        // 第一遍 从左到右 从上到下
        // 第1、3行会多一个间距
        drawRepeats(canvas, left, top, mVisibleRectF.right, mVisibleRectF.bottom, 0, true, true);

        // 第二遍 从左到右 从下到上
        // 第1、3行会多一个间距
        float rInitLeft = left;
        float rInitTop = top - cellHeight - rowGap;
        // Starting at row index -1 keeps indent parity continuous above the anchor, so row -1 is
        // shifted just like row 1.
        drawRepeats(canvas, rInitLeft, rInitTop, mVisibleRectF.right, mVisibleRectF.top - cellHeight - rowGap, -1, true, false);

        // 第三遍 从右到左 从上到下
        // 第3、1行会多一个间距
        float rlInitLeft = left - cellWidth - colGap;
        float rlInitTop = top;
        drawRepeats(canvas, rlInitLeft, rlInitTop, mVisibleRectF.left - cellWidth - colGap, mVisibleRectF.bottom, 0, false, true);

        // 第四遍 从右到左 从下到上
        // 第3、1行会多一个间距
        float rlRInitLeft = left - cellWidth - colGap;
        float rlRInitTop = top - cellHeight - rowGap;
        drawRepeats(canvas, rlRInitLeft, rlRInitTop, mVisibleRectF.left - cellWidth - colGap, mVisibleRectF.top - cellHeight - rowGap, -1, false, false);

        drawComplete();
    }

    /**
     * Walks rows from top toward bottom, up or down, and in each row walks cells from left toward
     * right, left or right. Steps are cell size plus gap, and bounds are exclusive. rowIndex
     * counts rows for the indent parity.
     */
    private void drawRepeats(@NonNull RenderCanvas canvasSession, float left, float top, float right, float bottom, final int rowIndex,
                             boolean widthForward, boolean heightForward) {
        Bitmap cellBitmap = mCellBitmap;
        if (cellBitmap == null) {
            return;
        }

        WatermarkElementModel elementModel = mElementModel;
        if (elementModel == null) {
            return;
        }

        float globalScale = getGlobalScale();

        float cellWidth = getCellWidth(elementModel);
        float cellHeight = getCellHeight(elementModel);

        final WatermarkFullscreenInfo fullscreenInfo = elementModel.getFullScreenInfo();

        Matrix transformMatrix = getTemplateTransformMatrix(elementModel);

        // 没有缩进时每行都一样，否则奇数行缩进
        int evenCount = FloatUtils.isEqual(fullscreenInfo.getLeftIndent(), 0f) ? 1 : 2;

        int r = rowIndex;
        float l;
        while (heightForward ? top < bottom : top > bottom) {
            l = left;
            if (Math.abs(r % evenCount) == 1) {
                l += fullscreenInfo.getLeftIndent() * globalScale;
            }

            while (widthForward ? l < right : l > right) {
                // The test uses the transformed bounding box at this position, so rotated cells
                // that only partly reach into view are still drawn.
                mCellRectF.set(mCellTransformRectF);
                mCellRectF.offset(l, top);
                if (RectF.intersects(mCellRectF, mVisibleRectF)) {
                    canvasSession.getCanvas().save();

                    // Same center-pivot sequence as in draw, this time applied to the canvas.
                    canvasSession.getCanvas().translate(l + cellWidth / 2, top + cellHeight / 2);
                    canvasSession.getCanvas().concat(transformMatrix);
                    canvasSession.getCanvas().translate(-cellWidth / 2, -cellHeight / 2);

                    mCellRectF.set(0, 0, cellWidth, cellHeight);
                    // A null source rect stretches the whole bitmap into the cell, so a bitmap
                    // exported at reduced resolution still fills the full cell size.
                    canvasSession.getCanvas().drawBitmap(cellBitmap, null, mCellRectF, null);

                    canvasSession.getCanvas().restore();
                }

                // For example, cell width 200 and colGap 10 at scale 1 give an x step of 210.
                float xStep = cellWidth + fullscreenInfo.getColGap() * globalScale;
                if (widthForward) {
                    l += xStep;
                } else {
                    l -= xStep;
                }
            }

            float yStep = cellHeight + fullscreenInfo.getRowGap() * globalScale;
            if (heightForward) {
                top += yStep;
                r++;
            } else {
                top -= yStep;
                r--;
            }
        }
    }

    @Override
    public void drawCover(@NonNull RenderCanvas canvason) {
        // 仅在配置开启时绘制遮罩
        if (!EditorConfig2.getInstance().isEnabled()) {
            return;
        }

        WatermarkElementModel elementModel = mElementModel;
        if (elementModel == null || !elementModel.isWatermarkEnable()) {
            return;
        }

        // Normal watermarks use the base cover. Fullscreen ones use a cover renderer created when
        // first needed and given the current mode and model on every draw.
        if (!elementModel.isFullscreenWaterType()) {
            super.drawCover(canvason);
        } else {
            if (mFullscreenCoverRenderer == null) {
                mFullscreenCoverRenderer = new FullscreenCoverRenderer<>();
            }

            mFullscreenCoverRenderer.setInfo(mIsGenerate, elementModel);
            mFullscreenCoverRenderer.draw(canvason);
        }
    }

    /**
     * Cell width in current render units: the template width times the global scale, or 0 without
     * a template.
     */
    private float getCellWidth(@NonNull WatermarkElementModel elementModel) {
        BaseElement fixedTemplate = elementModel.getFixedTemplate();
        if (fixedTemplate == null) {
            return 0;
        }

        return fixedTemplate.getWidth() * getGlobalScale();
    }

    private float getCellHeight(@NonNull WatermarkElementModel elementModel) {
        BaseElement fixedTemplate = elementModel.getFixedTemplate();
        if (fixedTemplate == null) {
            return 0;
        }

        return fixedTemplate.getHeight() * getGlobalScale();
    }

    @NonNull
    private Matrix getTemplateTransformMatrix(@NonNull WatermarkElementModel elementModel) {
        BaseElement fixedTemplate = elementModel.getFixedTemplate();
        if (fixedTemplate == null) {
            return new Matrix();
        }

        return fixedTemplate.getTransformMatrixCopy();
    }

    /**
     * Export rendering works in element units, so the scale is 1 in export mode or when no model
     * is set; otherwise it is the model's global scale.
     */
    private float getGlobalScale() {
        BaseElement elementModel = mElementModel;
        return !mIsGenerate && elementModel != null ? elementModel.getGlobalScale() : 1f;
    }

    /**
     * A missing model counts as complete. Fullscreen drawing only uses the prepared bitmap, so the
     * base state decides; normal mode also waits on the group renderer.
     */
    @Override
    public boolean isDrawComplete() {
        WatermarkElementModel elementModel = mElementModel;
        if (elementModel == null) {
            return true;
        }

        if (!elementModel.isFullscreenWaterType()) {
            ElementRenderer groupRenderer = mGroupRenderer;
            return super.isDrawComplete() && groupRenderer != null && groupRenderer.isDrawComplete();
        } else {
            return super.isDrawComplete();
        }
    }

    /**
     * Drops the cell bitmap reference and releases the group renderer. Afterwards draw only
     * reports completion, and a later normal-mode load fails because the renderer is gone.
     */
    @Override
    public void release() {
        mCellBitmap = null;
        GroupRenderer<GroupElementModel> groupRenderer = mGroupRenderer;
        if (groupRenderer != null) {
            groupRenderer.release();
        }
        mGroupRenderer = null;
    }

    @Override
    public void setElementSync(boolean highQualityMode, @NonNull WatermarkElementModel element, @NonNull final ElementLoadListener listener) {
        super.setElementSync(highQualityMode, element, listener);

        if (element.isFullscreenWaterType()) {
            // The start time identifies this load for the staleness checks in the callbacks.
            final long startTimestamp = System.currentTimeMillis();
            final GroupRenderer finalRenderer;
            //全屏模式
            //1. 取当前的渲染器
            GroupRenderer temp = mGroupRenderer;

            //2. 复制一份水印并重设水印类型
            final WatermarkElementModel watermarkElementModel = element.clone();
            watermarkElementModel.setWaterType(0);
            BaseElement fixedTemplate = watermarkElementModel.getFixedTemplate();
            if (fixedTemplate == null) {
                listener.onLoadFail(new DataException(2203, "fixedTemplate is null"));
                return;
            }
            watermarkElementModel.setWidth(fixedTemplate.getWidth());
            watermarkElementModel.setHeight(fixedTemplate.getHeight());

            //3. 非导出态时按全局缩放，并使用新的渲染器
            if (!mIsGenerate) {
                float scale = watermarkElementModel.getGlobalScale();
                watermarkElementModel.onParentScale(scale, scale);
                temp = new GroupRenderer<>();
            }

            // The clone's size, truncated to int, is passed to limitPixels with 1e6f. factor is
            // the resulting width over the clone width, so 500 after limiting for a width of 1000
            // gives 0.5, and the clone is scaled by it.
            int[] wh = new int[]{(int) watermarkElementModel.getWidth(), (int) watermarkElementModel.getHeight()};
            BitmapLoader.limitPixels(wh, 1e6f);
            final float factor = wh[0] * 1.0f / watermarkElementModel.getWidth();
            // 根据导出比例进行缩放
            watermarkElementModel.onParentScale(factor, factor);

            if (temp == null) {
                listener.onLoadFail(new DataException(2203, "finalRenderer == null"));
                return;
            }

            finalRenderer = temp;

            // Always loads in high quality, whatever highQualityMode says; both callbacks mark the
            // renderer loaded before any staleness check.
            finalRenderer.setElementSync(true, fixedTemplate, new ElementLoadListener() {
                @Override
                public void onLoadFail(DataException error) {
                    finalRenderer.setLoadResourcesComplete(true);

                    // A load that started before the last accepted one is dropped without notice.
                    // For example, with loads started at 100 and 200, if 200 succeeds first the
                    // stamp becomes 200 and the later result of 100 is ignored.
                    if (startTimestamp < mCurrentShowTimestamp) {
                        return;
                    }
                    listener.onLoadFail(new DataException(2203, "WatermarkRenderer fullscreen export failed"));
                }

                @Override
                public void onLoadSuccess() {
                    finalRenderer.setLoadResourcesComplete(true);

                    if (startTimestamp < mCurrentShowTimestamp) {
                        return;
                    }

                    // Exports the loaded template into the bitmap that becomes the tile for
                    // fullscreen drawing.
                    GDElementExporter.ExportResult exportResult = GDElementExporter.exportRenderer(finalRenderer,
                            false, null, false, false);

                    // Checked again after the export, in case a newer load was accepted while
                    // exporting.
                    if (startTimestamp < mCurrentShowTimestamp) {
                        return;
                    }

                    // Reaching this point advances the stamp and replaces the cell bitmap. A null
                    // export still replaces the old bitmap and then reports failure.
                    mCurrentShowTimestamp = startTimestamp;
                    mCellBitmap = exportResult.getBitmap();

                    if (mCellBitmap != null) {
                        listener.onLoadSuccess();
                    } else {
                        listener.onLoadFail(new DataException(2203, "WatermarkRenderer fullscreen export failed"));
                    }
                }
            });

        } else {
            // Normal mode loads the fixed template into the shared group renderer with the
            // caller's quality flag. The caller is notified before the renderer is marked as
            // loaded.
            final GroupElementModel elementModel = element.getFixedTemplate();
            if (elementModel == null) {
                listener.onLoadFail(new DataException(2203, "fixedTemplate is null"));
                return;
            }
            final GroupRenderer renderer = mGroupRenderer;

            if (renderer == null) {
                listener.onLoadFail(new DataException(2203, "finalRenderer == null"));
                return;
            }

            renderer.setElementSync(highQualityMode, elementModel, new ElementLoadListener() {
                @Override
                public void onLoadFail(DataException error) {
                    listener.onLoadFail(error);
                    renderer.setLoadResourcesComplete(true);
                }

                @Override
                public void onLoadSuccess() {
                    listener.onLoadSuccess();
                    renderer.setLoadResourcesComplete(true);
                }
            });
        }

    }

}
