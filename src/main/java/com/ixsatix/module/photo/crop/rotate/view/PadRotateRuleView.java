/*
 * Draws a scrollable angle ruler from -180 to 180 degrees in 3-degree ticks and turns drag
 * gestures into rotation callbacks. One scrollOffset holds the angle, measured as the distance
 * from the -180 tick to the view's center line. degreeToScroll and getCurrentDegree convert
 * between offset and angle using tickSpacing, which onSizeChanged sets through updateLayout.
 * onDraw lays the ticks out from that offset, so the current angle's tick sits under the fixed
 * center indicator, and gradients fade both ends. onScroll moves the offset and reports the start
 * of a drag and each change, and onTouchEvent reports the end when the finger lifts or the gesture
 * is cancelled.
 */
package com.ixsatix.module.photo.crop.rotate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.photo.crop.R;

public class PadRotateRuleView extends View {

    private final Paint tickPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Path indicatorPath = new Path();
    private final Rect textBounds = new Rect();
    /**
     * Selects horizontal or vertical geometry for measuring, layout and drawing; it starts false,
     * which gives the vertical ruler.
     */
    private boolean horizontal = false;
    /**
     * True from the first onScroll of a gesture until UP or CANCEL, so onRotateStart fires once
     * per drag.
     */
    private boolean scrolling;
    /**
     * Pixels from the -180 tick to the view's center along the ruler, kept between 0 and 120 tick
     * spacings; e.g. with tickSpacing 20 an offset of 1200 means 0 degrees.
     */
    private float scrollOffset;
    /** Degree last set by the caller, applied once the view has a size. */
    private float pendingDegree;
    /**
     * Pixels between neighbouring 3-degree ticks; it is zero until the first size change, which is
     * why updateScaleMetrics can fall back to pendingDegree.
     */
    private float tickSpacing;
    private float indicatorLength;
    private float indicatorGap;
    private float labelTopMargin;
    private float labelSpacing;
    private float majorTickLength;
    private float minorTickLength;
    private float tickWidth;
    private float arrowLength;
    private float arrowBaseWidth;
    private float paddingEnd;
    @ColorInt
    private int activeColor;
    @ColorInt
    private int inactiveColor;
    private GestureDetector gestureDetector;
    /**
     * Fade strips over both ends of the ruler, sized in updateGradientBounds.
     */
    private GradientDrawable startGradient;
    private GradientDrawable endGradient;
    @Nullable
    private RotateCallback callback;

    public PadRotateRuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PadRotateRuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PadRotateRuleView(Context context) {
        super(context);
        initView();
    }

    private void updateGradientBounds() {
        // Each strip is five tick spacings deep, along the top and bottom edges; it reads
        // tickSpacing, so it must run after updateScaleMetrics.
        int gradientSize = (int) (5 * tickSpacing);
        startGradient.setBounds(0, 0, getWidth(), gradientSize);
        endGradient.setBounds(0, getHeight() - gradientSize, getWidth(), getHeight());
    }

    private void updateIndicatorPath() {
        // Builds the arrow triangle just past the ruler band: its tip sits at getRulerSize() on
        // the center line, and its base, arrowBaseWidth wide, lies arrowLength further out, the
        // space that onMeasure adds to the cross-axis size.
        indicatorPath.reset();
        float startY = getRulerSize();
        // 箭头顶部位置
        if (horizontal) {
            float x = getWidth() / 2f;
            indicatorPath.moveTo(x, startY);
            startY += arrowLength;
            indicatorPath.lineTo(x - arrowBaseWidth / 2f, startY);
            indicatorPath.lineTo(x + arrowBaseWidth / 2f, startY);
            indicatorPath.close();
        } else {
            float y = getHeight() / 2f;
            indicatorPath.moveTo(startY, y);
            startY += arrowLength;
            indicatorPath.lineTo(startY, y - arrowBaseWidth / 2f);
            indicatorPath.lineTo(startY, y + arrowBaseWidth / 2f);
            indicatorPath.close();
        }
    }

    private void updateScaleMetrics() {
        // Before the first layout tickSpacing is 0, so degreeToScroll divides by 3 / 0 and gets 0,
        // and the clamp range is 0 to 0; the offset cannot hold the angle, so pendingDegree
        // supplies it.
        float degree = tickSpacing > 0 ? getCurrentDegree() : pendingDegree;
        if (horizontal) {
            // 24 spacings span the long side, so 72 degrees are visible at once; e.g. a width of
            // 480 gives 20 pixels per tick.
            tickSpacing = getWidth() * 1f / 24;
        } else {
            tickSpacing = getHeight() * 1f / 24;
        }
        // Every size change keeps the current angle, or the one set before the first layout.
        scrollOffset = degreeToScroll(degree);
    }

    private float getLeftEdgeX() {
        // Screen position of the -180 tick; because the offset is counted from that tick to the
        // center, the current angle's tick lands at width / 2.
        return -scrollOffset + getWidth() / 2f;
    }

    private float getMaxScrollValue() {
        // 121 ticks leave 120 gaps, so the offset runs from 0 (-180 degrees) to 120 spacings (180
        // degrees).
        return 120 * tickSpacing;
    }

    private float getMinScrollValue() {
        return 0;
    }

    private float getTopEdgeY() {
        return -scrollOffset + getHeight() / 2f;
    }

    private float degreeToPosition(@FloatRange(from = -180, to = 180) float degree) {
        if (horizontal) {
            // Each degree spans a third of a spacing; e.g. 0 degrees lies 60 spacings past the
            // -180 tick.
            return getLeftEdgeX() + (degree + 180) * (tickSpacing / 3f);
        }
        return getTopEdgeY() + (degree + 180) * (tickSpacing / 3f);
    }

    private float degreeToScroll(@FloatRange(from = -180, to = 180) float degree) {
        // Inverse of getCurrentDegree: with tickSpacing 20, 90 degrees gives 270 × 20 / 3 = 1800
        // pixels, which is then clamped into the scroll range.
        float value = (degree + 180) / (3f / tickSpacing);
        return clampScroll(value);
    }

    private float getLabelBaseOffset() {
        // Cross-axis start of the indicator bar and the tick band, past the top margin, the label
        // space and the spacing; the vertical ruler sizes its label space by the width of "-90".
        if (horizontal) {
            return labelTopMargin + getTextHeight() + labelSpacing;
        }
        return labelTopMargin + getTextWidth() + labelSpacing;
    }

    private float getTextHeight() {
        textPaint.getTextBounds("0", 0, 1, textBounds);
        return textBounds.height();
    }

    private float getTextWidth() {
        textPaint.getTextBounds("-90", 0, "-90".length(), textBounds);
        return textBounds.width();
    }

    /**
     * Cross-axis distance from the edge to the arrow's tip: the label area, then the indicator
     * bar, then the gap after it.
     */
    private float getRulerSize() {
        if (horizontal) {
            return labelTopMargin + getTextHeight() + labelSpacing + indicatorLength + indicatorGap;
        }
        return labelTopMargin + getTextWidth() + labelSpacing + indicatorLength + indicatorGap;
    }

    private float dpToPx(float dp) {
        return DensityUtil.dp2px(getContext(), dp);
    }

    private void drawGradients(@NonNull Canvas canvas) {
        startGradient.draw(canvas);
        endGradient.draw(canvas);
    }

    private void drawHorizontalTicks(@NonNull Canvas canvas) {
        float baseline = getLabelBaseOffset();
        // Because ascent is negative, this baseline puts the top of the text at labelTopMargin.
        float labelCenterY = labelTopMargin - textPaint.ascent();
        // Major and minor ticks both end on the same line as the end of the indicator bar; each
        // starts its own length before that line.
        float tickStartX = baseline + indicatorLength - majorTickLength;
        float tickStartY = tickStartX + majorTickLength - minorTickLength;
        float left = getLeftEdgeX();
        // Ticks more than three spacings outside the view are skipped, but their position still
        // advances so the ticks after them stay aligned.
        float extraWidth = tickSpacing * 3f;
        // 判断左右两侧
        boolean isRight = getCurrentDegree() > 0f;
        float middle = getWidth() / 2f;
        float middleX = degreeToPosition(0f);
        float start = isRight ? middleX : middle;
        float end = isRight ? middle : middleX;
        for (int i = 0; i < 121; ++i) {
            float leftX = left - tickWidth / 2f;
            float rightX = left + tickWidth / 2f;
            if (leftX > getWidth() + extraWidth || rightX < -extraWidth) {
                left += tickSpacing;
                continue;
            }
            // Tick i stands for i × 3 - 180 degrees, so i = 60 is 0.
            int degree = i * 3 - 180;
            // 零刻度及零刻度与中心之间的刻度高亮
            if (degree == 0 || (left >= start && left <= end)) {
                tickPaint.setColor(activeColor);
            } else {
                tickPaint.setColor(inactiveColor);
            }
            // Every fifth tick (multiples of 15 degrees) gets a label and the longer mark.
            if (degree % 15 == 0) {
                canvas.drawText(String.valueOf(degree), left, labelCenterY, textPaint);
                canvas.drawRect(leftX, tickStartX, rightX, tickStartX + majorTickLength, tickPaint);
            } else {
                canvas.drawRect(leftX, tickStartY, rightX, tickStartY + minorTickLength, tickPaint);
            }

            left += tickSpacing;
        }
    }

    private void drawIndicator(@NonNull Canvas canvas) {
        // Drawn after the ticks, so the center bar and arrow cover them, and always in the active
        // colour.
        tickPaint.setColor(activeColor);
        if (horizontal) {
            float centerX = getWidth() / 2f;
            float left = centerX - tickWidth / 2f;
            float top = getLabelBaseOffset();
            canvas.drawRect(left, top, left + tickWidth, top + indicatorLength, tickPaint);
        } else {
            float centerX = getHeight() / 2f;
            float left = getLabelBaseOffset();
            float top = centerX - tickWidth / 2f;
            canvas.drawRect(left, top, left + indicatorLength, top + tickWidth, tickPaint);
        }
        canvas.drawPath(indicatorPath, tickPaint);
    }

    private void drawVerticalTicks(@NonNull Canvas canvas) {
        final float baseline = getLabelBaseOffset();
        float tickStartX = baseline + indicatorLength - majorTickLength;
        float tickStartY = tickStartX + majorTickLength - minorTickLength;
        float top = getTopEdgeY();
        float extraWidth = tickSpacing * 3f;
        // 判断上下位置
        boolean isTop = getCurrentDegree() > 0f;
        float middle = getHeight() / 2f;
        float middleY = degreeToPosition(0f);
        float start = isTop ? middleY : middle;
        float end = isTop ? middle : middleY;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        for (int i = 0; i < 121; ++i) {
            float topY = top - tickWidth / 2f;
            float bottomY = top + tickWidth / 2f;
            if (topY > getHeight() + extraWidth || bottomY < -extraWidth) {
                top += tickSpacing;
                continue;
            }
            int degree = i * 3 - 180;
            // 零刻度及零刻度与中心之间的刻度高亮
            if (degree == 0 || (top >= start && top <= end)) {
                tickPaint.setColor(activeColor);
            } else {
                tickPaint.setColor(inactiveColor);
            }
            if (degree % 15 == 0) {
                String text = String.valueOf(degree);
                // Labels are centred across the label column, which is as wide as "-90".
                float labelCenterX = labelTopMargin + getTextWidth() / 2f;
                // Shifts the baseline so the font's full height is centred on the tick position:
                // the text spans baseline plus fontMetrics.top to baseline plus
                // fontMetrics.bottom, and the midpoint of that span works out to the tick's own
                // coordinate.
                float offset = top - fontMetrics.bottom + (fontMetrics.bottom - fontMetrics.top) / 2f;
                canvas.drawText(text, labelCenterX, offset, textPaint);

                canvas.drawRect(tickStartX, topY, tickStartX + majorTickLength, bottomY, tickPaint);
            } else {
                canvas.drawRect(tickStartY, topY, tickStartY + minorTickLength, bottomY, tickPaint);
            }
            top += tickSpacing;
        }
    }

    /**
     * Bounds an offset to the range for -180..180 degrees; getCurrentDegree and onScroll both rely
     * on it to keep the reported angles in that range.
     */
    private float clampScroll(float value) {
        float minValue = getMinScrollValue();
        float maxValue = getMaxScrollValue();

        if (value < minValue) {
            value = minValue;
        } else if (value > maxValue) {
            value = maxValue;
        }
        return value;
    }

    private void initView() {
        // Runs once from each constructor; values that depend on the view's size wait for
        // onSizeChanged.
        initDimensions();
        initPaints();
        initGradients();
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new ScrollListener());
    }

    private void initGradients() {
        final int startColor = getContext().getResources().getColor(R.color.black);
        final int endColor = getContext().getResources().getColor(android.R.color.transparent);
        final GradientDrawable.Orientation orientation;
        if (horizontal) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        } else {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        }
        // The start strip fades from black to transparent and the end strip mirrors it, darkening
        // the ruler toward both ends.
        startGradient = new GradientDrawable(orientation, new int[]{startColor, endColor});
        endGradient = new GradientDrawable(orientation, new int[]{endColor, startColor});
    }

    private void initPaints() {
        activeColor = getContext().getResources().getColor(R.color.white);
        inactiveColor = Color.parseColor("#4cffffff");

        tickPaint.setAntiAlias(true);
        tickPaint.setDither(true);
        tickPaint.setColor(inactiveColor);
        tickPaint.setStyle(Paint.Style.FILL);

        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(dpToPx(10.5f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(inactiveColor);
    }

    private void initDimensions() {
        labelTopMargin = dpToPx(1.125f);
        labelSpacing = dpToPx(7.5f);
        tickWidth = dpToPx(1.5f);
        indicatorLength = dpToPx(19.5f);
        majorTickLength = dpToPx(16.5f);
        minorTickLength = dpToPx(14.25f);
        indicatorGap = dpToPx(3.75f);
        paddingEnd = dpToPx(0f);
        arrowBaseWidth = dpToPx(9f);
        arrowLength = dpToPx(6.75f);
    }

    @FloatRange(from = -180, to = 180)
    public float getCurrentDegree() {
        // Clamps scrollOffset in place before converting; e.g. an offset of 1800 with tickSpacing
        // 20 gives -180 + 1800 × 3 / 20 = 90.
        scrollOffset = clampScroll(scrollOffset);
        return -180f + scrollOffset * (3f / tickSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawing order sets the layering: ticks first, the indicator over them, then the fade
        // gradients over everything.
        if (horizontal) {
            drawHorizontalTicks(canvas);
        } else {
            drawVerticalTicks(canvas);
        }
        drawIndicator(canvas);
        drawGradients(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixes the cross-axis size to the ruler band plus the arrow and the end padding, and
        // passes the other dimension through as given.
        if (horizontal) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getRulerSize() + arrowLength + paddingEnd), MeasureSpec.EXACTLY);
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getRulerSize() + arrowLength + paddingEnd), MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Each resize recomputes the spacing, the arrow and the gradients while keeping the
        // current angle.
        updateLayout();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the whole gesture coming to this view; onRotateEnd fires on each UP
        // or CANCEL, even for a tap with no scroll, and reports the clamped current angle.
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            scrolling = false;
            if (callback != null) {
                callback.onRotateEnd(getCurrentDegree());
            }
        }
        return true;
    }

    public void setCallback(@Nullable RotateCallback callback) {
        this.callback = callback;
    }

    public void setCurrentDegree(@FloatRange(from = -180, to = 180) float degree) {
        // Keeps the angle for the next size change and converts it now; before the first layout
        // the offset becomes 0 and pendingDegree carries the value.
        pendingDegree = degree;
        scrollOffset = degreeToScroll(degree);
        invalidate();
    }

    public void updateLayout() {
        // The spacing must be set before the gradient bounds, which read it; the arrow path
        // depends only on fixed dimensions and the text size.
        updateScaleMetrics();
        updateIndicatorPath();
        updateGradientBounds();
        invalidate();
    }

    /**
     * GestureDetector reports each distance as the previous position minus the current one, so
     * dragging toward the start edge raises the offset and the angle; e.g. a distanceY of 10 with
     * tickSpacing 20 adds 1.5 degrees.
     */
    private class ScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // getCurrentDegree clamps first, so beforeOffset is already within range.
            float beforeDegree = getCurrentDegree();
            float beforeOffset = scrollOffset;
            scrollOffset += horizontal ? distanceX : distanceY;
            scrollOffset = clampScroll(scrollOffset);
            float afterDegree = getCurrentDegree();
            // onRotateStart fires on the first scroll event of a gesture, with the angle as it
            // stands after that first move.
            if (!scrolling) {
                scrolling = true;
                if (callback != null) {
                    callback.onRotateStart(afterDegree);
                }
            }
            // At either end the clamp leaves the offset unchanged, so no onRotate call or redraw
            // happens; the reported delta is the angle after minus the angle before.
            if (beforeOffset != scrollOffset) {
                if (callback != null) {
                    callback.onRotate(afterDegree, afterDegree - beforeDegree, true);
                }
                invalidate();
            }
            return true;
        }
    }
}
