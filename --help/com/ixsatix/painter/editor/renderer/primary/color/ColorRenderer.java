package com.ixsatix.painter.editor.renderer.primary.color;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.paint.renderer.ColorElementInfo;

import com.ixsatix.foundations.sdk.core.ColorParser;
import com.ixsatix.painter.editor.renderer.primary.BasePrimaryRender;

import com.ixsatix.painter.core.paint.RenderCanvas;

public class ColorRenderer extends BasePrimaryRender {

    @NonNull
    private ColorElementInfo mInfo;
    // 内范围
    private RectF mContentInset;

    public ColorRenderer(boolean isGenerate, @NonNull ColorElementInfo info) {
        super(isGenerate);
        setInfo(info);
    }

    @Override
    public void release() {

    }

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        boolean isGenerate = isGenerate();
        float left = mContentInset.left;
        float top = mContentInset.top;
        // The rect starts at the inset origin and spans the element size for the mode. The inset's
        // right and bottom are not used. For example, left 10 with width 100 gives right 110.
        float right = left + mInfo.getWidthByMode(isGenerate);
        float bottom = mContentInset.top + mInfo.getHeightByMode(isGenerate);

        canvas.getDrawer().drawRect(left, top, right, bottom, mPaint);

        mIsDrawComplete = true;
    }

    public void setInfo(@NonNull ColorElementInfo info) {
        mInfo = info;

        // 设置元素内范围
        mContentInset = info.getContentInset(isGenerate());

        // The colour is parsed only here, so a changed info needs setInfo again.
        mPaint.setSolidColor(ColorParser.parseColor(mInfo.getSolidColor()));
    }
}
