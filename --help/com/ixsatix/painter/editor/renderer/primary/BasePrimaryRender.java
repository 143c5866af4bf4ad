package com.ixsatix.painter.editor.renderer.primary;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.graphics.GDPaint;
import com.ixsatix.painter.core.paint.renderer.PrimaryRenderer;

import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * Base for the sub-renderers, sharing paint defaults. Subclasses set mIsDrawComplete once their
 * draw has run.
 */
public abstract class BasePrimaryRender implements PrimaryRenderer {

    protected final GDPaint mPaint = new GDPaint();
    protected boolean mIsDrawComplete;
    protected boolean mIsGenerate;

    protected BasePrimaryRender(final boolean isGenerate) {
        mIsGenerate = isGenerate;

        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(GDPaint.Join.ROUND);
        mPaint.setStrokeCap(GDPaint.Cap.ROUND);
        mPaint.setStyle(GDPaint.Style.FILL);
    }

    public boolean isDrawComplete() {
        return mIsDrawComplete;
    }

    public boolean isGenerate() {
        return mIsGenerate;
    }

    public abstract void draw(@NonNull final RenderCanvas canvas);

    @Override
    public abstract void release();

}
