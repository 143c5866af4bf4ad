package com.ixsatix.painter.editor.renderer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.sdk.core.ColorParser;
import com.ixsatix.painter.core.graphics.GDPaint;
import com.ixsatix.painter.editor.element.imagebox.render.ImageBoxRenderer;
import com.ixsatix.painter.editor.model.watermark.WatermarkImageElementModel;

import com.ixsatix.painter.core.paint.RenderCanvas;

public class WatermarkImageRenderer extends ImageBoxRenderer<WatermarkImageElementModel> {
    private final GDPaint mTintPaint = new GDPaint();

    public WatermarkImageRenderer() {
        mTintPaint.setFilterBitmap(true);
        mTintPaint.setXfermodeMode(5);
    }

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        String color = mElementModel != null ? mElementModel.getColor() : null;
        //如果没有颜色则使用父类的Render即可
        if (TextUtils.isEmpty(color)) {
            super.draw(canvas);
            return;
        }

        // When generating, the layer covers the element's size. Otherwise it covers the whole
        // canvas.
        float width = mIsGenerate ? getElementWidth() : canvas.getWidth();
        float height = mIsGenerate ? getElementHeight() : canvas.getHeight();

        // The tint goes into its own layer, so the paint's transfer mode combines it only with the
        // image drawn inside this layer. restoreToCount then merges the layer back.
        int newLayerCount = canvas.getCanvas().saveLayer(0, 0, width, height);

        //1.绘制原始的图片
        super.draw(canvas);

        //2.叠加一层在图像之上
        mTintPaint.setSolidColor(ColorParser.parseColor(color));
        // The rectangle covers the whole layer. The Xfermode set in the constructor decides which
        // pixels keep the color.
        canvas.getCanvas().drawRect(0, 0, width, height, mTintPaint);

        //恢复图层
        canvas.getCanvas().restoreToCount(newLayerCount);
    }

}
