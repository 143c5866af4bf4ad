package com.ixsatix.painter.editor.renderer;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * The cover of a fullscreen watermark in the editor: a dashed outline of the page area it tiles.
 */
public class FullscreenCoverRenderer<T extends BaseElement> {

    @Nullable
    private T element;
    private boolean isGenerate;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FullscreenCoverRenderer() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(0x992254F4);
        paint.setPathEffect(new DashPathEffect(new float[]{8f, 8f}, 0));
    }

    public void setInfo(boolean isGenerate, @NonNull T element) {
        this.isGenerate = isGenerate;
        this.element = element;
    }

    /**
     * Nothing is drawn into a generated page.
     */
    public void draw(@NonNull RenderCanvas canvas) {
        if (element == null || isGenerate) {
            return;
        }
        canvas.getAndroidCanvas().drawRect(0, 0, element.getWidthByMode(false), element.getHeightByMode(false), paint);
    }
}
