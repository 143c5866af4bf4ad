package com.ixsatix.painter.editor.renderer.primary.border;

import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.paint.renderer.BorderElementInfo;

import com.ixsatix.painter.core.model.BorderInfo;
import com.ixsatix.painter.editor.renderer.primary.BasePrimaryRender;

import java.util.List;

import com.ixsatix.painter.core.utils.ColorFormatter;
import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * 元素边框、分割线渲染
 * 1. 支持单个边、任意组合边渲染
 * 2. 目前仅绘制纯色，渐变与图片暂未实现
 */
public class BorderRenderer extends BasePrimaryRender {

    @NonNull
    private BorderElementInfo mInfo;
    // 内范围
    private RectF mContentInset;

    public BorderRenderer(boolean isGenerate, @NonNull BorderElementInfo info) {
        super(isGenerate);
        setInfo(info);
    }

    @Override
    public void release() {

    }

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        // Unknown types draw nothing. "image" and "gradient" are empty for now. In every case
        // mIsDrawComplete is still set afterwards.
        switch (mInfo.getBorderInfo().getType()) {
            case "color":
                drawColor(canvas);
                break;
            case "image":
                drawImage();
                break;
            case "gradient":
                drawGradient();
                break;
            default:
                break;
        }
        mIsDrawComplete = true;
    }

    // 绘制纯色边框/分隔线（类型优化为4条边边框）
    private void drawColor(@NonNull RenderCanvas canvas) {
        // Forces anti-aliasing and bitmap filtering for everything drawn on this canvas. The first
        // argument is 0, so no flags are cleared.
        canvas.getDrawer().setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // 线条向内偏移半个线宽，使描边完整落在内范围之内
        BorderInfo borderInfo = mInfo.getBorderInfo();
        boolean isGenerate = isGenerate();
        // A stroke is centred on its line, so shifting by half the width keeps it inside the
        // content inset. For example, width 4 gives offset 2, and the top edge then covers y from
        // top to top+4.
        float offset = getStrokeWidth() / 2f;

        // Top -> Right -> Bottom -> Left
        List<Integer> direction = borderInfo.getDirection();
        // A null or empty direction list draws no sides.
        if (direction == null || direction.size() == 0) {
            return;
        }

        for (int i = 0; i < direction.size(); i++) {
            // The index picks the side in the order Top, Right, Bottom, Left, and a value of 0
            // skips that side. Entries past index 3 match no case and are ignored.
            if (direction.get(i) == 0) continue;
            switch (i) {
                case 0: // Top
                    canvas.getDrawer().drawLine(mContentInset.left + offset, mContentInset.top + offset, mContentInset.left + mInfo.getWidthByMode(isGenerate) - offset, mContentInset.top + offset, mPaint);
                    break;
                case 1: // Right
                    canvas.getDrawer().drawLine(mContentInset.left + mInfo.getWidthByMode(isGenerate) - offset, mContentInset.top + offset, mContentInset.left + mInfo.getWidthByMode(isGenerate) - offset, mContentInset.top + mInfo.getHeightByMode(isGenerate) - offset, mPaint);
                    break;
                case 2: // Bottom
                    canvas.getDrawer().drawLine(mContentInset.left + offset, mContentInset.top + mInfo.getHeightByMode(isGenerate) - offset, mContentInset.left + mInfo.getWidthByMode(isGenerate) - offset, mContentInset.top + mInfo.getHeightByMode(isGenerate) - offset, mPaint);
                    break;
                case 3: // Left
                    canvas.getDrawer().drawLine(mContentInset.left + offset, mContentInset.top + offset, mContentInset.left + offset, mContentInset.top + mInfo.getHeightByMode(isGenerate) - offset, mPaint);
                    break;
            }
        }
    }

    private void drawImage() {

    }

    private void drawGradient() {

    }

    public void setInfo(@NonNull BorderElementInfo info) {
        mInfo = info;

        // 设置元素内范围
        mContentInset = info.getContentInset(isGenerate());

        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);

        // mInfo must be assigned first because getStrokeWidth reads it. Colour and stroke width
        // are fixed here, not recomputed on each draw.
        BorderInfo borderInfo = mInfo.getBorderInfo();
        mPaint.setSolidColor(ColorFormatter.toColorInt(ColorFormatter.normalize(borderInfo.getColor())));
        mPaint.setStrokeWidth(getStrokeWidth());
    }

    // 根据模式返回对应的描边宽度
    private float getStrokeWidth() {
        // Generate mode uses the raw border width. Otherwise the width is scaled, e.g. width 2
        // with global scale 1.5 gives 3.
        return mIsGenerate ? mInfo.getBorderInfo().getWidth() : mInfo.getBorderInfo().getWidth() * mInfo.getGlobalScale();
    }
}
