package com.ixsatix.painter.editor.renderer.primary.alpha;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.painter.core.graphics.GDPaint;
import com.ixsatix.painter.editor.R;
import com.ixsatix.painter.editor.renderer.primary.BasePrimaryRender;

import com.ixsatix.painter.core.utils.BitmapLoader;

import com.ixsatix.painter.core.paint.renderer.RenderInfo;

import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * Fills the display area with a tiled transparency grid, only while editing.
 */
public class AlphaBackgroundRenderer extends BasePrimaryRender {

    private final GDPaint mRepeatPaint = new GDPaint();

    private Rect mDrawRect = new Rect();
    private RenderInfo renderInfo;

    public AlphaBackgroundRenderer(boolean isGenerate, RenderInfo renderInfo) {
        super(isGenerate);
        mRepeatPaint.setFilterBitmap(true);
        mRepeatPaint.setDither(true);
        mRepeatPaint.setAntiAlias(true);

        this.renderInfo = renderInfo;

        setShader();
    }

    private void setShader() {
        Bitmap bitmap = BitmapLoader.decodeResource(IxsatixApplication.getApplication(), R.drawable.editor_ic_apha_grid);
        // REPEAT on both axes tiles the grid from the canvas origin across any rect size.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mRepeatPaint.setShader(shader);
    }

    @Override
    public void draw(@NonNull final RenderCanvas canvas) {
        // In generate mode nothing is drawn, but completion is still marked so the frame can
        // finish.
        if (isGenerate()) {
            mIsDrawComplete = true;
            return;
        }
        // Display sizes are truncated to whole pixels.
        mDrawRect.set(0,0,(int) renderInfo.getDisplayWidth(),(int) renderInfo.getDisplayHeight());
        canvas.getCanvas().drawRect(new android.graphics.RectF(mDrawRect), mRepeatPaint);
        mIsDrawComplete = true;
    }

    @Override
    public void release() {

    }

    /**
     * The next draw uses the new info; nothing is redrawn here.
     */
    public void setRenderInfo(RenderInfo renderInfo) {
        this.renderInfo = renderInfo;
    }
}
