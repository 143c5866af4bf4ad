package com.ixsatix.painter.editor.element.path.render;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.RenderCanvas;
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.utils.ColorFormatter;
import com.ixsatix.painter.editor.element.path.model.PathElementModel;
import com.ixsatix.painter.editor.util.CGRect;

/**
 * Draws a path element: its path stroked in its colour and width.
 */
public class PathElementRenderer extends ElementRenderer<PathElementModel> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private CGRect effectedRect;

    public PathElementRenderer() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void setElementSync(boolean isGenerate, @NonNull PathElementModel element, @NonNull ElementLoadListener listener) {
        super.setElementSync(isGenerate, element, listener);
        Path path = element.getPathInfo();
        if (path != null) {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            float half = element.getStrokeWidth() / 2f;
            bounds.inset(-half, -half);
            effectedRect = CGRect.toCGRect(bounds);
        } else {
            effectedRect = null;
        }
        listener.onLoadSuccess();
    }

    /**
     * The rect the stroked path covers, in the element's units; null before loading or without a
     * path.
     */
    @Nullable
    public CGRect getEffectedRect() {
        return effectedRect;
    }

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        PathElementModel element = getElementModel();
        Path path = element == null ? null : element.getPathInfo();
        if (path != null) {
            paint.setColor(ColorFormatter.toColorInt(element.getStroke()));
            paint.setStrokeWidth(element.getStrokeWidth());
            canvas.getAndroidCanvas().drawPath(path, paint);
        }
        drawComplete();
    }
}
