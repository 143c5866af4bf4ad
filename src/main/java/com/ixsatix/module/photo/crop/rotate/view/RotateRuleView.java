/*
 * Draws a horizontal angle ruler from -180 to 180 degrees that the user drags to pick a rotation,
 * with a fixed center indicator and faded edges. All geometry depends on tickSpacing, which
 * updateScale sets to one twenty-fourth of the width, each spacing standing for 3 degrees, so 72
 * degrees are visible at once. The angle is held as scrollOffset, a pixel distance from the -180
 * position, and every path that sets it goes through snapToTick, which clamps it and pulls it onto
 * a 15-degree mark when within 2 pixels. Touch events feed a GestureDetector whose scroll handler
 * moves the offset, vibrates on 15-degree marks and reports start, change and end to the callback.
 */
package com.ixsatix.module.photo.crop.rotate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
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

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.VibrationHelper;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.photo.crop.R;

/**
 * 旋转标尺
 */
public class RotateRuleView extends View {
    private final Paint tickPaint = new Paint();
    private final Paint labelPaint = new Paint();
    private final Path indicatorPath = new Path();
    private final Rect clipRect = new Rect();
    /**
     * Pixel distance between neighbouring ticks, one per 3 degrees; zero until the first layout.
     */
    private float tickSpacing;
    private float tickWidth;
    private float markerInset;
    private float labelOffset;
    private float indicatorHeight;
    private float longTickHeight;
    private float shortTickHeight;
    private float labelSize;
    private float triangleHeight;
    private float triangleHalfWidth;
    private float rulerGap;
    @ColorInt
    private int activeColor;
    @ColorInt
    private int inactiveColor;
    /**
     * True between the first scroll of a gesture and the following up or cancel, so onRotateStart
     * fires once per drag.
     */
    private boolean scrolling;
    /**
     * Pixels the ruler has moved from the -180 degree position: 0 is -180, 60 tick spacings is 0
     * and 120 spacings is 180 degrees.
     */
    private float scrollOffset;
    // 尚未布局时设置的角度，布局后再应用
    private float pendingDegree;
    private GradientDrawable leftFade;
    private GradientDrawable rightFade;
    private GestureDetector gestureDetector;
    /**
     * Receives start, change and end of each drag; may be null, so every use is guarded.
     */
    @Nullable
    private RotateCallback callback;

    public RotateRuleView(Context context) {
        super(context);
        init();
    }

    public RotateRuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotateRuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * 获得左侧的起始偏移像素值
     *
     * @return pixel
     */
    private float getLeftEdgeX() {
        // The -180 tick sits at the view center when scrollOffset is 0 and moves left as the
        // offset grows, so the tick under the center always shows the current angle.
        return -scrollOffset + getWidth() / 2f;
    }

    /**
     * 获得最小的滚动位移像素值
     *
     * @return pixel
     */
    private float getMinScrollValue() {
        return 0f;
    }

    /**
     * 获得最大的滚动位移像素值
     *
     * @return pixel
     */
    private float getMaxScrollValue() {
        // 120 spacings at 3 degrees each span the full 360 degrees.
        return 120f * tickSpacing;
    }

    /**
     * 角度转滚动距离
     *
     * @param degree 角度
     * @return 像素
     */
    private float degreeToScroll(@FloatRange(from = -180.0, to = 180.0) float degree) {
        // Dividing by degrees per pixel gives pixels; with tickSpacing 30, 45 degrees becomes 225
        // / 0.1 = 2250, already a multiple of the 150-pixel 15-degree step, so snapping leaves it
        // unchanged.
        return snapToTick((degree + 180f) / (3f / tickSpacing));
    }

    /**
     * 获得标尺顶部的位置
     *
     * @return pixel
     */
    private float getRulerTop() {
        return DensityUtil.dp2px(getContext(), 28f);
    }

    /**
     * 获得角度指示三角的位置
     *
     * @return pixel
     */
    private float getTriangleTop() {
        // The triangle sits rulerGap below the bottom of the center bar.
        return getRulerTop() + indicatorHeight + rulerGap;
    }

    /**
     * 角度转 x
     *
     * @param degree 角度
     * @return 像素
     */
    private float degreeToX(@FloatRange(from = -180.0, to = 180.0) float degree) {
        // Example: width 720, tickSpacing 30, scrollOffset 1800 (0 degrees) gives 360 - 1800 + 180
        // * 10 = 360, the view center.
        return getLeftEdgeX() + (degree + 180f) * (tickSpacing / 3f);
    }

    private float toDp(float dp) {
        return DensityUtil.dp2px(getContext(), dp);
    }

    private void drawFades(@NonNull Canvas canvas) {
        leftFade.draw(canvas);
        rightFade.draw(canvas);
    }

    /**
     * 绘制刻度
     *
     * @param canvas 画布
     */
    private void drawTicks(@NonNull Canvas canvas) {
        float rulerTop = getRulerTop();
        // Long ticks are bottom-aligned with the center bar, which is indicatorHeight tall from
        // rulerTop.
        float longTop = rulerTop + (indicatorHeight - longTickHeight);
        // Short ticks start lower so their bottoms line up with the long ticks.
        float shortTop = longTickHeight - shortTickHeight + longTop;
        // ascent is negative, so the baseline lands labelOffset plus the text ascent below the
        // view top, keeping labels fully inside.
        float labelY = labelOffset - labelPaint.ascent();
        float startX = getLeftEdgeX();
        // Ticks are culled only once they are more than three spacings past either edge.
        float overflow = (tickSpacing * 3f);
        // For a positive angle the zero tick lies left of the center, so the highlighted stretch
        // runs from zero to center; otherwise from center to zero.
        boolean reverse = getCurrentDegree() > 0;
        float center = getWidth() / 2f;
        float zeroX = degreeToX(0f);
        float litStart = reverse ? zeroX : center;
        float litEnd = reverse ? center : zeroX;
        // 121 -> (180 + 180) / 3 + 1
        for (int i = 0; i < 121; i++) {
            float left = startX - tickWidth / 2f;
            float right = startX + tickWidth / 2f;
            if (left > getWidth() + overflow || right < -overflow) {
                startX += tickSpacing;
                continue;
            }

            // i runs 0 to 120, giving angles -180, -177 and so on up to 180.
            int angle = i * 3 - 180;
            // Ticks between the zero tick and the center are drawn active to show how far the
            // angle has moved from zero; the zero tick itself is always active.
            if (angle != 0 && (startX < litStart || startX > litEnd)) {
                tickPaint.setColor(inactiveColor);
            } else {
                tickPaint.setColor(activeColor);
            }

            // 每 15 度为长刻度
            if (angle % 15 == 0) {
                // Labels are centered on the tick and keep labelPaint's inactive color regardless
                // of the tick highlight.
                canvas.drawText(String.valueOf(angle), startX, labelY, labelPaint);
                canvas.drawRect(left, longTop, right, longTop + longTickHeight, tickPaint);
            } else {
                canvas.drawRect(left, shortTop, right, shortTop + shortTickHeight, tickPaint);
            }

            startX += tickSpacing;
        }
    }

    /**
     * 绘制中间的指示线及三角
     *
     * @param canvas 画布
     */
    private void drawIndicator(@NonNull Canvas canvas) {
        // tickPaint is shared with drawTicks, so its color must be reset here after the tick loop
        // left it on whatever the last visible tick used.
        tickPaint.setColor(activeColor);

        float x = getWidth() / 2f - tickWidth / 2f;
        float y = getRulerTop();
        canvas.drawRect(x, y, x + tickWidth, y + indicatorHeight, tickPaint);
        // indicatorPath is rebuilt in updateIndicatorPath, so it reflects the width from the last
        // layout.
        canvas.drawPath(indicatorPath, tickPaint);
    }

    /**
     * 校准 15 度步进
     *
     * @param scrollValue 指定距离
     * @return pixel
     */
    private float snapToTick(float scrollValue) {
        // 从左侧为 -180 度，右侧为 180 度处理
        float min = getMinScrollValue();
        float max = getMaxScrollValue();
        // Clamping first keeps the result within -180 to 180 degrees for any input, including
        // drags past either end.
        scrollValue = clamp(scrollValue, min, max);

        // 每 15 度停留，可以容纳的容差误差为 2个像素点
        float hitDiff = 2f;
        // Pixels per 15 degrees, that is five tick spacings.
        double tickValue = 15f / (3f / tickSpacing);
        double offset = scrollValue % tickValue;
        int index = (int) (scrollValue / tickValue);
        // With tickSpacing 30 (step 150): 301 has remainder 1 and snaps down to 300 (-150
        // degrees); 449 has remainder 149, at least 148, and snaps up to 450 (-135 degrees); 375
        // stays as it is.
        if (offset <= hitDiff) {
            return (float) (index * tickValue);
        } else if (offset >= tickValue - hitDiff) {
            return (float) ((index + 1) * tickValue);
        } else {
            return scrollValue;
        }
    }

    /**
     * None of these steps depends on the view size; width-based values are set later by
     * updateLayout.
     */
    private void init() {
        initDimensions();
        initPaints();
        initGradients();
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new ScrollListener());
    }

    private void initGradients() {
        // The fades run from the white_a color at the outer edge to transparent toward the center.
        int fading = getContext().getResources().getColor(R.color.white_a);
        int clear = getContext().getResources().getColor(android.R.color.transparent);
        leftFade = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{fading, clear});
        rightFade = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{clear, fading});
    }

    private void initPaints() {
        activeColor = getContext().getResources().getColor(R.color.black_232a34);
        inactiveColor = getContext().getResources().getColor(R.color.black_c);

        tickPaint.setAntiAlias(true);
        tickPaint.setColor(inactiveColor);

        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(toDp(10f));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(inactiveColor);
    }

    private void initDimensions() {
        labelOffset = toDp(10f);
        markerInset = toDp(2f);
        tickWidth = toDp(2f);
        indicatorHeight = toDp(18f);
        longTickHeight = toDp(18f);
        shortTickHeight = toDp(14f);
        rulerGap = toDp(3f);
        labelSize = toDp(11f);
        triangleHalfWidth = toDp(7f);
        triangleHeight = toDp(6f);
    }

    private void updateFadeBounds() {
        // Each fade covers five tick spacings, that is 15 degrees at each edge.
        int fadeWidth = (int) (tickSpacing * 5f);
        leftFade.setBounds(0, 0, fadeWidth, getHeight());
        rightFade.setBounds(getWidth() - fadeWidth, 0, getWidth(), getHeight());
    }

    private void updateIndicatorPath() {
        float centerX = getWidth() / 2f;
        indicatorPath.reset();

        float top = getTriangleTop();
        indicatorPath.moveTo(centerX, top);
        // The apex points up at the bar; the base lies triangleHeight below and is
        // triangleHalfWidth wide in total.
        indicatorPath.lineTo(centerX - triangleHalfWidth / 2f, top + triangleHeight);
        indicatorPath.lineTo(centerX + triangleHalfWidth / 2f, top + triangleHeight);
        indicatorPath.close();
    }

    private void updateScale() {
        // Before the first layout tickSpacing is 0 and no angle can be derived from the offset, so
        // the angle saved by setCurrentDegree is used instead.
        float degree = tickSpacing > 0f ? getCurrentDegree() : pendingDegree;
        // Keeping pendingDegree in step means a later resize still restores this angle.
        pendingDegree = degree;
        // 每 3 度的距离是 tickSpacing
        tickSpacing = getWidth() * 1f / 24f;
        // Every rescale keeps the current angle, including one set before layout.
        scrollOffset = degreeToScroll(degree);
    }

    /**
     * @return degree 当前角度
     */
    @FloatRange(from = -180.0, to = 180.0)
    public float getCurrentDegree() {
        // Reading the angle also snaps and stores the offset, so this getter changes scrollOffset.
        scrollOffset = snapToTick(scrollOffset);
        // Example: tickSpacing 30 and offset 2250 give -180 + 2250 * 0.1 = 45.
        return -180f + scrollOffset * (3f / tickSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTicks(canvas);
        drawIndicator(canvas);
        // Fades are drawn last so they lie over the ticks and indicator at both edges.
        drawFades(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed to the ruler top, bar, gap, triangle and one label size, whatever the
        // parent's height spec.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (getTriangleTop() + triangleHeight + labelSize), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width drives tickSpacing, so every size change rebuilds scale, indicator and fades.
        updateLayout();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first so scrolls are handled before the end check
        // below.
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // onRotateEnd fires on every up or cancel, even for a tap with no scroll.
            scrolling = false;

            if (callback != null) {
                callback.onRotateEnd(getCurrentDegree());
            }
        }
        // Returning true claims the whole gesture so later move and up events keep arriving.
        return true;
    }

    public void setCallback(@Nullable RotateCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置角度值
     *
     * @param degree 角度
     */
    public void setCurrentDegree(@FloatRange(from = -180.0, to = 180.0) float degree) {
        pendingDegree = degree;
        // Before layout the offset cannot be computed yet; pendingDegree lets updateScale apply
        // the angle once the width is known.
        scrollOffset = degreeToScroll(degree);
        invalidate();
    }

    /**
     * Public so callers can force a rescale; it relies on the view's current width.
     */
    public void updateLayout() {
        updateScale();
        updateIndicatorPath();
        updateFadeBounds();
        invalidate();
    }

    private class ScrollListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            // Angle before this step, used for the 15-degree vibration check and the delta passed
            // to onRotate.
            float currentDegree = getCurrentDegree();
            float currentOffset = RotateRuleView.this.scrollOffset;
            // distanceX is the previous x minus the current one, so dragging left increases the
            // offset and the angle, moving the ruler with the finger.
            scrollOffset = RotateRuleView.this.scrollOffset + distanceX;
            scrollOffset = snapToTick(scrollOffset);
            float newDegree = getCurrentDegree();
            // Vibrates only when the step lands on a new multiple of 15, which the 2-pixel snap
            // window in snapToTick makes easy to hit.
            if (currentDegree != newDegree && newDegree % 15f == 0f) {
                // 每到 15 度震动提醒
                VibrationHelper.vibrate(IxsatixApplication.getContext(), 10L);
            }
            // The first scroll of a drag reports onRotateStart with the angle after this step.
            if (!scrolling) {
                scrolling = true;
                if (callback != null) {
                    callback.onRotateStart(newDegree);
                }
            }
            // At either end the clamp can leave the offset unchanged; then no onRotate or redraw
            // happens.
            if (currentOffset != scrollOffset) {
                if (callback != null) {
                    callback.onRotate(newDegree, newDegree - currentDegree, true);
                }
                invalidate();
            }
            return true;
        }
    }

}
