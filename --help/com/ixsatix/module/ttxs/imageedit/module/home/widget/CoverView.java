package com.ixsatix.module.ttxs.imageedit.module.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

@Deprecated
public class CoverView extends View {

    private Bitmap bitmap;
    private RectF bounds = new RectF();

    private Paint paint;

    public CoverView(Context context) {
        super(context);
        paint = new Paint();
    }

    public CoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public CoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }


    /**
     * Drawn after super.draw, so the bitmap covers background and content. It is stretched to the
     * full view size without keeping its aspect ratio.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (bitmap == null) {
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }

    /**
     * Passing null removes the cover on the next draw.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }
}
