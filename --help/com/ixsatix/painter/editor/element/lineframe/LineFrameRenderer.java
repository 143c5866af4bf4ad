package com.ixsatix.painter.editor.element.lineframe;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.paint.RenderCanvas;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.utils.ColorFormatter;

/**
 * Draws a line frame: its box filled with its fill colour and outlined with its stroke, rounded by
 * its radius.
 */
public class LineFrameRenderer extends ElementRenderer<LineFrameElementModel> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        LineFrameElementModel element = getElementModel();
        if (element != null) {
            float inset = element.getStrokeWidth() / 2f;
            RectF box = new RectF(inset, inset, getElementWidth() - inset, getElementHeight() - inset);
            if (!TextUtils.isEmpty(element.getFill())) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(ColorFormatter.toColorInt(element.getFill()));
                canvas.getAndroidCanvas().drawRoundRect(box, element.getRadius(), element.getRadius(), paint);
            }
            if (element.getStrokeWidth() > 0 && !TextUtils.isEmpty(element.getStroke())) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(element.getStrokeWidth());
                paint.setColor(ColorFormatter.toColorInt(element.getStroke()));
                canvas.getAndroidCanvas().drawRoundRect(box, element.getRadius(), element.getRadius(), paint);
            }
        }
        drawComplete();
    }
}
