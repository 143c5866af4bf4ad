/*
 * Clips a view to a rounded rectangle or a circle and can draw a border along that outline, using
 * a Path, Paint, bounds and Region shared by all its methods. loadAttributes must run first
 * because it creates those objects. onSizeChanged then records the size and calls refreshRegion to
 * rebuild the path. draw uses that path to erase everything outside it, and drawableStateChanged
 * picks a border color for the view's current state.
 */
package com.ixsatix.foundations.uikit.widget.round;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.ixsatix.foundations.uikit.R;

import java.util.ArrayList;
import java.util.List;

import stroke.StrokeColorTarget;

/**
 * View delegate
 */
public class RoundViewDelegate {
    public Path path;
    public Paint paint;
    public boolean clipBackground;
    public RectF bounds;
    /**
     * Eight values in the order Path.addRoundRect expects: an x and y radius for top-left,
     * top-right, bottom-right, then bottom-left, with each pair set equal so every corner is a
     * circular arc.
     */
    public float[] cornerRadii = new float[8];
    public int strokeWidth;
    public int strokeColor;
    public ColorStateList strokeColorStateList;
    /**
     * Fallback used when the state list has no entry for the current states; it is white when no
     * stroke_color attribute is given.
     */
    public int defaultStrokeColor;
    public boolean roundAsCircle = false;
    public Region clipRegion;
    public boolean sizeDirty;

    /**
     * Every other method dereferences bounds, path, clipRegion or paint, which are only created
     * here, so this must be called before any of them.
     */
    public void loadAttributes(Context context, AttributeSet attrs) {
        // 获取属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);

        roundAsCircle = ta.getBoolean(R.styleable.RCAttrs_round_as_circle, false);
        strokeColorStateList = ta.getColorStateList(R.styleable.RCAttrs_stroke_color);
        if (strokeColorStateList != null) {
            strokeColor = strokeColorStateList.getDefaultColor();
            defaultStrokeColor = strokeColorStateList.getDefaultColor();
        } else {
            strokeColor = Color.WHITE;
            defaultStrokeColor = Color.WHITE;
        }
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RCAttrs_stroke_width, 0);
        clipBackground = ta.getBoolean(R.styleable.RCAttrs_clip_background, false);

        // Each corner attribute falls back to round_corner; for example, round_corner 8px with
        // round_corner_top_left 16px gives radii 16,16,8,8,8,8,8,8.
        int cornerRadius = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0);
        int topLeftRadius = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, cornerRadius);
        int topRightRadius = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, cornerRadius);
        int bottomLeftRadius = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, cornerRadius);
        int bottomRightRadius = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, cornerRadius);
        ta.recycle();
        cornerRadii[0] = cornerRadii[1] = topLeftRadius;
        cornerRadii[2] = cornerRadii[3] = topRightRadius;
        cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
        cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;

        bounds = new RectF();
        path = new Path();
        clipRegion = new Region();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    /**
     * Meant to run after the view's content is drawn. The Paint is shared and keeps its last
     * xfermode, so each pass sets mode, color and style again before drawing.
     */
    public void draw(Canvas canvas) {
        if (strokeWidth > 0) {
            // DST_OUT first erases the content under the border, so the stroke color lands on
            // cleared pixels instead of blending with what the view drew there.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            // The stroke is centred on the path and its outer half is erased by the mask below,
            // which leaves a visible band of exactly strokeWidth inside the outline.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Both branches leave only the inside of the path. Up to Android 8.1, DST_IN keeps the
        // pixels under the filled path; later versions erase the view rectangle minus the path
        // with DST_OUT.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(path, paint);
        } else {
            // Clear everything outside the clip path
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path from = new Path();
            from.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
            from.op(path, Path.Op.DIFFERENCE);
            canvas.drawPath(from, paint);
        }
    }

    /**
     * Bounds always start at 0,0 and hold the full view size; padding is applied later, in
     * refreshRegion.
     */
    public void onSizeChanged(View view, int w, int h) {
        bounds.set(0, 0, w, h);
        refreshRegion(view);
    }

    /**
     * Acts only for views that implement StrokeColorTarget, and only when the stroke colors vary
     * by state. It builds the state set from the view's flags, looks up the matching color with
     * defaultStrokeColor as fallback, and passes it to the view.
     */
    public void drawableStateChanged(View view) {
        if (view instanceof StrokeColorTarget) {
            List<Integer> stateList = new ArrayList<>();
            if (view instanceof Checkable) {
                stateList.add(android.R.attr.state_checkable);
                if (((Checkable) view).isChecked()) {
                    stateList.add(android.R.attr.state_checked);
                }
            }
            if (view.isEnabled()) {
                stateList.add(android.R.attr.state_enabled);
            }
            if (view.isFocused()) {
                stateList.add(android.R.attr.state_focused);
            }
            if (view.isPressed()) {
                stateList.add(android.R.attr.state_pressed);
            }
            if (view.isHovered()) {
                stateList.add(android.R.attr.state_hovered);
            }
            if (view.isSelected()) {
                stateList.add(android.R.attr.state_selected);
            }
            if (view.isActivated()) {
                stateList.add(android.R.attr.state_activated);
            }
            if (view.hasWindowFocus()) {
                stateList.add(android.R.attr.state_window_focused);
            }
            if (strokeColorStateList != null && strokeColorStateList.isStateful()) {
                int[] stateListArray = new int[stateList.size()];
                for (int i = 0; i < stateList.size(); i++) {
                    stateListArray[i] = stateList.get(i);
                }
                int color = strokeColorStateList.getColorForState(stateListArray, defaultStrokeColor);
                ((StrokeColorTarget) view).setStrokeColor(color);
            }
        }
    }

    /**
     * Builds the outline inside the padding. For example, a 200x100 view with 10px padding gives a
     * 180x80 inner rect, so a circle gets radius 40 (half the smaller side) and is centred on the
     * whole view at 100,50.
     */
    public void refreshRegion(View view) {
        int w = (int) bounds.width();
        int h = (int) bounds.height();
        RectF newBounds = new RectF();
        newBounds.left = view.getPaddingLeft();
        newBounds.top = view.getPaddingTop();
        newBounds.right = w - view.getPaddingRight();
        newBounds.bottom = h - view.getPaddingBottom();

        // Resetting first keeps repeated size changes from stacking outlines in the same Path.
        path.reset();
        if (roundAsCircle) {
            float radius = newBounds.width() < newBounds.height() ? newBounds.width() / 2 : newBounds.height() / 2;
            PointF point = new PointF(w / 2, h / 2);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                path.addCircle(point.x, point.y, radius, Path.Direction.CW);
                path.moveTo(0, 0);
                path.moveTo(w, h);
            } else {
                path.moveTo(newBounds.left, point.y - radius);
                path.addCircle(point.x, point.y - radius + radius, radius, Path.Direction.CW);
            }
        } else {
            path.addRoundRect(newBounds, cornerRadii, Path.Direction.CW);
        }
        // setPath intersects the path with this rectangle, so clipRegion never reaches into the
        // padding.
        Region clip = new Region((int) newBounds.left, (int) newBounds.top, (int) newBounds.right, (int) newBounds.bottom);
        clipRegion.setPath(path, clip);
    }

    public interface RoundViewCallback {
    }
}
