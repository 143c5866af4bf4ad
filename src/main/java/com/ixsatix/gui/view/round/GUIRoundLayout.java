/*
 * A RelativeLayout that draws its background and children into an offscreen layer, erases the four
 * corners outside quarter-circle arcs, then draws an optional solid or dashed border along the
 * rounded outline before compositing the layer back. Radii, fill color, border color, border width
 * and the dash flag come from the RLRoundLayout XML attributes or from the setters. The corner
 * helpers and drawStroke share one Path and one RectF as scratch space, and each resets the path
 * after drawing, so they must run one after another inside dispatchDraw.
 */
package com.ixsatix.gui.view.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixsatix.gui.R;

/**
 * 利用PorterDuffXfermode(PorterDuff.DST_OUT)来实现圆角效果
 */
public class GUIRoundLayout extends RelativeLayout {

    /**
     * Scratch path reused by every corner helper and by drawStroke; it is emptied after each
     * drawPath so the next helper starts with no leftover contour.
     */
    private Path path;
    private RectF layerBounds;
    private RectF arcRect;
    //圆角Paint
    private Paint maskPaint;
    //图层Paint
    private Paint layerPaint;
    //描边Paint
    private Paint strokePaint;
    //背景颜色
    private int solidColor;

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    //是否开启虚线
    private boolean dashLineOpen;
    private DashPathEffect dashPathEffect;
    //描边颜色
    private int strokeColor;
    private float strokeWidth;

    public GUIRoundLayout(Context context) {
        this(context, null);
    }

    public GUIRoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When attrs is null nothing is read, so every radius and the stroke width stay 0 and
     * solidColor stays 0, which draws no fill, no rounding and no border.
     */
    public GUIRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        path = new Path();
        layerBounds = new RectF();
        arcRect = new RectF();

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RLRoundLayout);
            solidColor = array.getColor(R.styleable.RLRoundLayout_RL_solidColor, 0);
            // roundRadius is only the fallback for each corner: with RL_roundRadius 10px and
            // RL_topLeftRadius 4px, the top-left radius is 4 and the other three are 10.
            float roundRadius = array.getDimension(R.styleable.RLRoundLayout_RL_roundRadius, 0f);
            topLeftRadius = array.getDimension(R.styleable.RLRoundLayout_RL_topLeftRadius, roundRadius);
            topRightRadius = array.getDimension(R.styleable.RLRoundLayout_RL_topRightRadius, roundRadius);
            bottomLeftRadius = array.getDimension(R.styleable.RLRoundLayout_RL_bottomLeftRadius, roundRadius);
            bottomRightRadius = array.getDimension(R.styleable.RLRoundLayout_RL_bottomRightRadius, roundRadius);
            dashLineOpen = array.getBoolean(R.styleable.RLRoundLayout_RL_openDashLine, false);
            strokeColor = array.getColor(R.styleable.RLRoundLayout_RL_strokeColor, 0);
            strokeWidth = array.getDimension(R.styleable.RLRoundLayout_RL_strokeWidth, 0f);
            // The TypedArray goes back to the pool here, so it must not be read after this line.
            array.recycle();
        }

        // Intervals of 8 on and 6 off in canvas pixels, starting at phase 0, used only when the
        // dash flag is on.
        dashPathEffect = new DashPathEffect(new float[]{8, 6}, 0);

        maskPaint = new Paint();
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the layer wherever this paint covers it, by the paint's alpha; the opaque
        // white color just gives full alpha so corners are erased completely.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // No xfermode, so restore composites the finished layer onto the parent canvas with normal
        // source-over blending.
        layerPaint.setXfermode(null);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        // SRC_IN keeps the border only where the layer already has pixels, so it never paints into
        // corners that were erased or into areas left transparent.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

    }

    /**
     * Builds the region between the square corner and the arc: with radius 10 the arc box is
     * (0,0,20,20) and the path goes (-1,10), (-1,-1), (10,-1), then the arc from (10,0) back to
     * (0,10); the -1 overshoot covers the anti-aliased edge pixels.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            arcRect.set(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            path.moveTo(-1, topLeftRadius);
            path.lineTo(-1, -1);
            path.lineTo(topLeftRadius, -1);
            path.arcTo(arcRect, -90, -90);
            path.close();
            canvas.drawPath(path, maskPaint);
            path.reset();
        }
    }

    private void drawTopRightCorner(Canvas canvas){
        if (topRightRadius > 0) {
            int width = getWidth();
            // Starting at angle 0 and sweeping -90 runs the arc from the right point (width, r) up
            // to the top point (width - r, 0).
            arcRect.set(width - topRightRadius * 2, 0, width, topRightRadius * 2);
            path.moveTo(width - topRightRadius, -1);
            path.lineTo(width + 1, -1);
            path.lineTo(width + 1, topRightRadius);
            path.arcTo(arcRect, 0, -90);
            path.close();
            canvas.drawPath(path, maskPaint);
            path.reset();
        }
    }

    private void drawBottomLeftCorner(Canvas canvas){
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            arcRect.set(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, (float)height);
            path.moveTo(-1, height - bottomLeftRadius);
            path.lineTo(-1, height + 1);
            path.lineTo(bottomLeftRadius, height + 1);
            // The arc goes from the bottom point (r, height) at 90 degrees to the left point (0,
            // height - r) at 180 degrees.
            path.arcTo(arcRect, 90, 90);
            path.close();
            canvas.drawPath(path, maskPaint);
            path.reset();
        }
    }

    private void drawBottomRightCorner(Canvas canvas){
        if (bottomRightRadius > 0) {
            int width = getWidth();
            int height = getHeight();
            arcRect.set(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, (float)height) ;
            path.moveTo(width - bottomRightRadius, height + 1);
            path.lineTo(width + 1, height + 1);
            path.lineTo(width + 1, height - bottomRightRadius);
            // The arc runs from the right point (width, height - r) to the bottom point (width -
            // r, height).
            path.arcTo(arcRect, 0, 90);
            path.close();
            canvas.drawPath(path, maskPaint);
            path.reset();
        }
    }

    /**
     * 画描边路径
     */
    private void drawStroke(Canvas canvas) {
        // A width of 0 or less draws no border at all.
        if (strokeWidth > 0) {
            int width = getWidth();
            int height = getHeight();
            // The path effect is set on every draw, so a change from setDashLineOpen shows on the
            // next redraw.
            if (dashLineOpen && dashPathEffect != null) {
                strokePaint.setPathEffect(dashPathEffect);
            } else {
                strokePaint.setPathEffect(null);
            }
            path.moveTo(0, topLeftRadius);
            if (topLeftRadius > 0) {
                arcRect.set(0, 0, topLeftRadius * 2, topLeftRadius * 2);
                // addArc starts its own contour at the arc's first point (0, topLeftRadius), which
                // matches the moveTo above; with a zero radius the outline simply starts at (0,0).
                path.addArc(arcRect, -180, 90);
            }
            path.lineTo(width - topRightRadius, 0);
            if (topRightRadius > 0) {
                arcRect.set(width - topRightRadius * 2, 0, width, topRightRadius * 2);
                path.arcTo(arcRect, -90, 90);
            }
            path.lineTo(width, height - bottomRightRadius);
            if (bottomRightRadius > 0) {
                arcRect.set(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, (float) height);
                path.arcTo(arcRect, 0, 90);
            }
            path.lineTo(bottomLeftRadius, height);
            if (bottomLeftRadius > 0) {
                arcRect.set(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, (float) height);
                path.arcTo(arcRect, 90, 90);
            }
            path.lineTo(0, topLeftRadius);
            path.close();
            // The outline lies on the view's edge and a stroke is centered on its path, so only
            // the inner half of the width lands inside the layer.
            canvas.drawPath(path, strokePaint);
            path.reset();
        }
    }

    /**
     *  利用图层颜色混合来实现圆角效果，改变设置画笔颜色及画笔XferMode，画笔颜色表示边缘以外的颜色，XferMode设置的是外部与边缘的混合效果
     *  可设置背景颜色，方便layout内外混合过渡
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        layerBounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
        // Drawing into a separate layer makes the DST_OUT mask erase only this view's pixels, not
        // whatever the parent already drew beneath it.
        canvas.saveLayer(layerBounds, layerPaint, Canvas.ALL_SAVE_FLAG);
        // A color of 0 is fully transparent, so the fill is skipped.
        if (solidColor != 0) {
           canvas.drawColor(solidColor);
        }
        super.dispatchDraw(canvas);
        // Corners are erased after the children draw, so child content in the corners is removed
        // as well.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // The border comes after the erasing so SRC_IN clips it to the rounded shape.
        drawStroke(canvas);
        canvas.restore();
    }

    /**
     * No invalidate here; the new color appears on the next redraw.
     */
    public void setSolidColor(int color) {
        solidColor = color;
    }

    /**
     * Applies the same radius to all four corners, replacing any per-corner values from XML.
     */
    public void setRadius(float radius) {
        topLeftRadius = bottomRightRadius = bottomLeftRadius = topRightRadius = radius;
        invalidate();
    }

    public void setDashLineOpen(boolean open) {
        dashLineOpen = open;
        invalidate();
    }

    /**
     * Updates the paint too, since drawStroke reads color only from strokePaint.
     */
    public void setStrokenColor(int color) {
        strokeColor = color;
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokenWidth(float width) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }
}
