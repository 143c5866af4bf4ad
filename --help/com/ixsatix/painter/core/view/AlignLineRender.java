package com.ixsatix.painter.core.view;

import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.ElementAlignLine;
import com.ixsatix.painter.core.paint.RenderCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the align lines shown while an element is dragged, moved by the edit view's offset.
 */
public class AlignLineRender {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ElementAlignLine> lines = new ArrayList<>();
    private float offsetX;
    private float offsetY;

    public AlignLineRender() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(0xFFFF2D7A);
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setAlignLines(@Nullable List<ElementAlignLine> lineList) {
        lines.clear();
        if (lineList != null) {
            lines.addAll(lineList);
        }
    }

    public void draw(@NonNull RenderCanvas canvas) {
        for (ElementAlignLine line : lines) {
            canvas.getAndroidCanvas().drawLine(line.getStart().x + offsetX, line.getStart().y + offsetY,
                    line.getStop().x + offsetX, line.getStop().y + offsetY, paint);
        }
    }
}
