/*
 * Draws a round colour swatch inside an ImageView, but only when no drawable is set. The circle
 * fills the padded content area in the colour given to setColor. A white swatch also gets a thin
 * outline in a resource colour, so it stays visible on a light background. The outline is drawn
 * with the same Paint, which is switched to stroke mode and then restored.
 */
package com.ixsatix.module.ttxs.imageedit.watermark.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.ttxs.photoedit.R;

@SuppressLint("AppCompatCustomView")
public class WatermarkCircleView extends ImageView {

    /**
     * Shared by both circle passes; it normally stays in FILL mode with the swatch colour between
     * draws.
     */
    private final Paint paint = new Paint();
    /**
     * Stroke width of the outline around a white swatch, 1dp converted to pixels.
     */
    private float borderWidth = DensityUtil.dp2px(IxsatixApplication.getContext(), 1.f);
    private int borderColor = IxsatixApplication.getContext().getResources().getColor(R.color.black_c);

    public WatermarkCircleView(Context context) {
        super(context);
        initPaint();
    }

    public WatermarkCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WatermarkCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    private float getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) {
            return;
        }
        // The radius comes from the smaller content side. For example, a 48x38 view with 4px
        // padding has 40x30 content, which gives a radius of 15.
        float radius = Math.min(getContentWidth(), getContentHeight()) / 2;

        final int color = paint.getColor();
        final float cx = getPaddingLeft() + getContentWidth() / 2;
        final float cy = getPaddingTop() + getContentHeight() / 2;
        // The radius is reduced by half the border width because a stroke straddles its path. This
        // keeps the outline inside the content area, and the fill uses the same radius so the two
        // line up.
        canvas.drawCircle(cx, cy, radius - borderWidth / 2, paint);
        // a white fill gets an outline so it stays visible on a light background
        if (color == Color.WHITE) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawCircle(cx, cy, radius - borderWidth / 2, paint);
            // Style and colour must be restored. Otherwise the next draw would fill with the
            // border colour and would no longer detect white.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
    }

    /**
     * Only updates the paint; the colour is applied on the next onDraw.
     */
    public void setColor(@ColorInt int color) {
        paint.setColor(color);
    }
}
