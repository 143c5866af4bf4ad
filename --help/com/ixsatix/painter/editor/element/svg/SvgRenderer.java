package com.ixsatix.painter.editor.element.svg;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.exception.DataException;
import com.ixsatix.painter.core.paint.RenderCanvas;
import com.ixsatix.painter.core.paint.renderer.CacheElementRenderer;
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener;
import com.ixsatix.painter.core.svg.SvgCoreCXX;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Draws an svg element: its svg (the inline data, else the local file of its url) rendered at
 * the element's size.
 */
public class SvgRenderer<T extends SvgElementModel> extends CacheElementRenderer<T> {

    private Bitmap svgBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    protected void loadElementIfNoCache(boolean isDataChanged, @NonNull T element, @NonNull ElementLoadListener listener) {
        String svg = element.getSvgData();
        if ((svg == null || svg.isEmpty()) && element.getUrl() != null) {
            String path = element.getUrl().startsWith("file://") ? element.getUrl().substring(7) : element.getUrl();
            try {
                svg = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            } catch (IOException | RuntimeException e) {
                svg = null;
            }
        }
        int width = Math.max(1, Math.round(getElementWidth()));
        int height = Math.max(1, Math.round(getElementHeight()));
        if (svg == null || svg.isEmpty()) {
            listener.onLoadFail(new DataException(-1, "no svg for " + element.getUrl()));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        SvgCoreCXX.renderSvg(svg, bitmap);
        svgBitmap = bitmap;
        listener.onLoadSuccess();
    }

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        super.draw(canvas);
        if (svgBitmap != null && !svgBitmap.isRecycled()) {
            canvas.getAndroidCanvas().drawBitmap(svgBitmap, null, new RectF(0, 0, getElementWidth(), getElementHeight()), paint);
        }
        drawComplete();
    }
}
