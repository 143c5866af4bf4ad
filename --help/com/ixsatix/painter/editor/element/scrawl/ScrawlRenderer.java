package com.ixsatix.painter.editor.element.scrawl;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.paint.RenderCanvas;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.utils.ColorFormatter;

/**
 * Draws a scrawl: its brush path stroked in its colour and width, with round ends.
 */
public class ScrawlRenderer extends ElementRenderer<ScrawlElementModel> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScrawlRenderer() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        ScrawlElementModel element = getElementModel();
        Path path = element == null ? null : element.getPathInfo();
        if (path != null) {
            paint.setColor(ColorFormatter.toColorInt(element.getStroke()));
            paint.setStrokeWidth(element.getStrokeWidth());
            canvas.getAndroidCanvas().drawPath(path, paint);
        }
        drawComplete();
    }
}
