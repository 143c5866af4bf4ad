package com.ixsatix.foundations.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixsatix.foundations.uikit.R;

public class StartPointSeekBar extends View {
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap thumbBitmap;
    private final Bitmap thumbPressedBitmap;
    private final float thumbWidth;
    private final float thumbHalfWidth;
    private final float thumbHalfHeight;
    private final float trackHeight;
    private final float horizontalPadding;
    private final int defaultBackgroundColor;
    private final int defaultRangeColor;
    private final int centerRangeColor;
    //indicator text color
    private final int textColor;
    private RectF rectZero;
    private RectF rectQuarter;
    private RectF rectHalf;
    private RectF rectThreeQuarter;
    private RectF rectFull;
    private static final int fallbackRangeColor = Color.argb(255, 0x33, 0xb5, 0xe5);
    private double minValue;
    private double maxValue;
    private double normalizedValue = 0.5;
    private int touchSlop;
    private boolean dragging;
    private boolean pressedZero;
    private boolean pressedFull;
    private boolean pressedMiddle;
    private boolean thumbPressed;
    private float touchX;
    private  boolean enabledState = true;
    /**
     * This is a placeholder id until ACTION_DOWN assigns the real pointer id.
     */
    private int activePointerId = 0xFF;

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StartPointSeekBar, defStyle, 0);
        Drawable thumbDrawable = typedArray.getDrawable(R.styleable.StartPointSeekBar_thumbDrawable);
        if (thumbDrawable == null) {
            thumbDrawable = getResources().getDrawable(R.drawable.ic_thumb);
        }
        // This cast requires a BitmapDrawable; any other drawable type throws ClassCastException.
        thumbBitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
        Drawable thumbPressedDrawable = typedArray.getDrawable(R.styleable.StartPointSeekBar_thumbPressedDrawable);
        if (thumbPressedDrawable == null) {
            thumbPressedDrawable = getResources().getDrawable(R.drawable.ic_thumb);
        }
        thumbPressedBitmap = ((BitmapDrawable) thumbPressedDrawable).getBitmap();
        minValue = typedArray.getFloat(R.styleable.StartPointSeekBar_minValue, -100);
        maxValue = typedArray.getFloat(R.styleable.StartPointSeekBar_maxValue, 100);
        defaultBackgroundColor = typedArray.getColor(R.styleable.StartPointSeekBar_defaultBackgroundColor, Color.GRAY);
        defaultRangeColor = typedArray.getColor(R.styleable.StartPointSeekBar_defaultBackgroundRangeColor, fallbackRangeColor);
        centerRangeColor = typedArray.getColor(R.styleable.StartPointSeekBar_centerBackgroundRangeColor, fallbackRangeColor);
        textColor = typedArray.getColor(R.styleable.StartPointSeekBar_defaultTextColor, Color.GRAY);
        typedArray.recycle();
        thumbWidth = thumbBitmap.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight = 0.5f * thumbBitmap.getHeight();
        // The track is 5% of the thumb height. For example, a 40 px thumb gives a half-height of
        // 20 and a track height of 2.
        trackHeight = 0.1f * thumbHalfHeight;
        // Padding by half the thumb width keeps the thumb inside the view at both ends.
        horizontalPadding = thumbHalfWidth;
        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public double getProgress() {
        return normalizedToValue(normalizedValue);
    }

    public void setProgress(double progress) {
        double normalizedProgress = valueToNormalized(progress);

        if (progress > maxValue || progress < minValue) {
            throw new IllegalArgumentException("Value should be in the middle of max and min value");
        }
        normalizedValue = normalizedProgress;
        invalidate();
    }

    void startDragging() {
        dragging = true;
    }

    void stopDragging() {
        dragging = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cast truncates to an int, and the quarter positions below use integer division. For
        // example, width 300, padding 20 and track 2 give 258, so a quarter is 64.
        int trackWidth = (int) (getWidth() - 2 * horizontalPadding - trackHeight);
        // draw text tips
        paint.setColor(textColor);
        paint.setTextSize(thumbHalfHeight * 0.6f);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setFakeBoldText(true);
        float text1Width = paint.measureText("-90");
        float text2Width = paint.measureText("-45");
        float text3Width = paint.measureText("0");
        float text4Width = paint.measureText("45");
        float text5Width = paint.measureText("90");
        // All labels share one baseline, placed 1.1 thumb half-heights above the top of the track.
        canvas.drawText("-90", horizontalPadding - text1Width / 2, (getHeight() - trackHeight) * 0.618f - thumbHalfHeight * 1.1f, paint);
        canvas.drawText("-45", horizontalPadding + (trackWidth / 4) - text2Width / 2, (getHeight() - trackHeight) * 0.618f - thumbHalfHeight * 1.1f, paint);
        canvas.drawText("0", horizontalPadding + (trackWidth / 2) - text3Width / 2, (getHeight() - trackHeight) * 0.618f - thumbHalfHeight * 1.1f, paint);
        canvas.drawText("45", horizontalPadding + (trackWidth * 3 / 4) - text4Width / 2, (getHeight() - trackHeight) * 0.618f - thumbHalfHeight * 1.1f, paint);
        canvas.drawText("90", horizontalPadding + trackWidth - text5Width / 2, (getHeight() - trackHeight) * 0.618f - thumbHalfHeight * 1.1f, paint);

        paint.setColor(defaultBackgroundColor);
        //draw progress bar
        RectF grey = new RectF(horizontalPadding, (getHeight() - trackHeight) * 0.618f, getWidth() - horizontalPadding, (getHeight() + trackHeight) * 0.618f);
        canvas.drawRect(grey, paint);
        // These rects are rebuilt on every draw and are also the hit areas that onTouchEvent
        // tests, so they exist only after the first onDraw. Their tops rise 7 px above the track
        // (15 px for the centre mark) so the marks stand out.
        rectZero = new RectF(horizontalPadding, (getHeight() - trackHeight) * 0.618f - 7, horizontalPadding + trackHeight, (getHeight() + trackHeight) * 0.618f);
        rectQuarter = new RectF(horizontalPadding + trackWidth / 4, (getHeight() - trackHeight) * 0.618f - 7, horizontalPadding + trackHeight + trackWidth / 4, (getHeight() + trackHeight) * 0.618f);
        rectHalf = new RectF(horizontalPadding + trackWidth / 2, (getHeight() - trackHeight) * 0.618f - 15, horizontalPadding + trackHeight + trackWidth / 2, (getHeight() + trackHeight) * 0.618f + 15);
        rectThreeQuarter = new RectF(horizontalPadding + trackWidth * 3 / 4, (getHeight() - trackHeight) * 0.618f - 7, horizontalPadding + trackHeight + trackWidth * 3 / 4, (getHeight() + trackHeight) * 0.618f);
        rectFull = new RectF(horizontalPadding + trackWidth, (getHeight() - trackHeight) * 0.618f - 7, horizontalPadding + trackHeight + trackWidth, (getHeight() + trackHeight) * 0.618f);
        // The end marks are drawn before any colour change, so they always use
        // defaultBackgroundColor.
        canvas.drawRect(rectZero, paint);
        canvas.drawRect(rectFull, paint);
        // The thresholds are in value units, not normalized units. The colour set here stays on
        // the paint for the quarter mark; otherwise it is still the background colour.
        if (normalizedToValue(normalizedValue) <= -45) {
            paint.setColor(centerRangeColor);
        }
        canvas.drawRect(rectQuarter, paint);
        // The paint is reset when this mark is not highlighted, so the earlier highlight does not
        // carry over.
        if (normalizedToValue(normalizedValue) >= 45) {
            paint.setColor(centerRangeColor);
        } else {
            paint.setColor(defaultBackgroundColor);
        }
        canvas.drawRect(rectThreeQuarter, paint);
        // The centre mark always uses centerRangeColor.
        paint.setColor(centerRangeColor);
        canvas.drawRect(rectHalf, paint);

        // The filled range runs from the centre to the thumb, on whichever side the thumb is. The
        // grey rect is reused with only its horizontal edges changed.
        if (valueToPosition(valueToNormalized(0)) < valueToPosition(normalizedValue)) {
            grey.left = (float) (horizontalPadding + (getWidth() - 2 * horizontalPadding + trackHeight / 2) * 0.5);
            grey.right = valueToPosition(normalizedValue);
        } else {
            grey.right = (float) (horizontalPadding + (getWidth() - 2 * horizontalPadding - trackHeight / 2) * 0.5);
            grey.left = valueToPosition(normalizedValue);
        }
        paint.setColor(defaultRangeColor);
        canvas.drawRect(grey, paint);
        //draw seek bar thumb
        drawThumb(valueToPosition(normalizedValue), thumbPressed, canvas);
        double value = normalizedToValue(normalizedValue);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 200;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // The height is the thumb height plus 100 px, capped by the spec size unless the mode is
        // UNSPECIFIED. The width defaults to 200 only when UNSPECIFIED.
        int height = 100 + thumbBitmap.getHeight();
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Draws the "normal" resp. "pressed" thumb image on specified x-coordinate.
     *
     * @param screenCoord The x-coordinate in screen space where to draw the image.
     * @param pressed     Is the thumb currently in "pressed" state?
     * @param canvas      The canvas to draw upon.
     */
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        canvas.drawBitmap(pressed ? thumbPressedBitmap : thumbBitmap, screenCoord - thumbHalfWidth, (float) getHeight() * 0.618f - thumbHalfHeight, paint);
    }

    /**
     * Decides whether the thumb is touched by the given x-coordinate.
     *
     * @param touchX The x-coordinate of a touch event in screen space.
     * @return true if the thumb has been touched, false otherwise.
     */
    private boolean isTouchOnThumb(float touchX) {
        return isThumbAt(touchX, normalizedValue);
    }

    //judge rect is pressed
    private boolean isTouchInRect(RectF rect, float touchX) {
        // The tolerance is thumbHalfHeight on each side horizontally; the vertical position is not
        // checked.
        return rect.left - thumbHalfHeight <= touchX && rect.right + thumbHalfHeight >= touchX;
    }

    /**
     * Decides if given x-coordinate in screen space needs to be interpreted as "within" the normalized thumb x-coordinate.
     *
     * @param touchX               The x-coordinate in screen space to check.
     * @param normalizedThumbValue The normalized x-coordinate of the thumb to check.
     * @return true if x-coordinate is in thumb range, false otherwise.
     */
    private boolean isThumbAt(float touchX, double normalizedThumbValue) {
        // A touch counts as on the thumb when it is within half the thumb width of its centre.
        return Math.abs(touchX - valueToPosition(normalizedThumbValue)) <= thumbHalfWidth;
    }

    /**
     * Converts a normalized value to a value between the min and max value.
     *
     * @param normalizedValue Normalized value.
     * @return Value between the min and max value.
     */
    private double normalizedToValue(double normalizedValue) {
        // With the default range -100..100, 0.5 gives 0 and 0.25 gives -50.
        return minValue + normalizedValue * (maxValue - minValue);
    }

    /**
     * Converts a value (e.g. user input) to a normalized value.
     *
     * @param value The value to convert.
     * @return Normalized value.
     */
    private double valueToNormalized(double value) {
        if (0 == maxValue - minValue) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        return (value - minValue) / (maxValue - minValue);
    }

    /**
     * Converts a screen space x-coordinate into a normalized value.
     *
     * @param screenCoord The x-coordinate in screen space to convert.
     * @return The normalized value.
     */
    private double positionToNormalized(float screenCoord) {
        // When the view is no wider than both paddings, the divisor would be zero or negative, so
        // 0 is returned instead.
        if (getWidth() <= 2 * horizontalPadding) {
            return 0d;
        } else {
            // Divides by the whole span between the paddings, without the trackHeight inset that
            // valueToPosition uses. The result is clamped to [0, 1]. For example, width 300,
            // padding 20 and x 150 give 130 / 260 = 0.5.
            double normalized = (screenCoord - horizontalPadding) / (getWidth() - 2 * horizontalPadding);
            return Math.min(1, Math.max(0d, normalized));
        }
    }

    /**
     * Converts a normalized value to a internal Indicator (x-coordinate) value. This is the reverse operation of {@link #positionToNormalized(float)}.
     *
     * @param normalized The normalized x-coordinate value.
     * @return The converted value in "screen space".
     */
    private float valueToPosition(double normalized) {
        // Maps a normalized value to an x-coordinate. The range is inset by trackHeight, then
        // shifted by half of it, so the thumb centre lands on the tick rects. For example, width
        // 300, horizontalPadding 20 and trackHeight 2 give 0 → 21, 0.5 → 150 and 1 → 279.
        return (float) (horizontalPadding + normalized * (getWidth() - 2 * horizontalPadding - trackHeight) + trackHeight / 2);
    }

    private void handlePointerUp(MotionEvent event) {
        // This extracts the index of the pointer that went up from the action bits.
        int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            int newPointerIndex = 0 == pointerIndex ? 1 : 0;
            touchX = event.getX(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }

    private void setNormalizedValue(double value) {
        // Only the lower bound is applied here; positionToNormalized already caps at 1.
        this.normalizedValue = Math.max(0, value);
        invalidate();
    }

    private void trackTouchEvent(MotionEvent event) {
        int pointerIndex = event.findPointerIndex(activePointerId);
        float x = event.getX(pointerIndex);
        setNormalizedValue(positionToNormalized(x));
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Handles thumb selection and movement.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If this StartPointSeekBar has been disabled, then do nothing.
        if (!isEnabled()) {
            return false;
        }
        // ACTION_MASK strips the pointer index bits, so the multi-touch cases below match.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The last pointer in the event becomes the tracked one.
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                touchX = event.getX(event.findPointerIndex(activePointerId));
                pressedZero = pressedMiddle = pressedFull = false;
                // A thumb hit takes priority over the tick marks. If nothing is hit, the result of
                // super is returned, and that decides whether the rest of the gesture is delivered
                // here.
                this.thumbPressed = isTouchOnThumb(touchX);
                if (!thumbPressed) {
                    // Only the press is recorded here; the snap to a mark happens on ACTION_UP.
                    if (isTouchInRect(rectZero, event.getX())) {
                        pressedZero = true;
                    } else if (isTouchInRect(rectQuarter, event.getX())) {
                        pressedMiddle = true;
                    } else if (isTouchInRect(rectHalf, event.getX())) {
                        pressedMiddle = true;
                    } else if (isTouchInRect(rectThreeQuarter, event.getX())) {
                        pressedMiddle = true;
                    } else if (isTouchInRect(rectFull, event.getX())) {
                        pressedFull = true;
                    } else {
                        return super.onTouchEvent(event);
                    }
                } else {
                    setPressed(true);
                    invalidate();
                    startDragging();
                    trackTouchEvent(event);
                    disallowParentIntercept();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (thumbPressed) {
                    if (dragging) {
                        // We are dragging. Calculate the new indicator value and update the screen.
                        trackTouchEvent(event);
                    } else {
                        final int pointerIndex = event.findPointerIndex(activePointerId);
                        final float x = event.getX(pointerIndex);

                        // Dragging starts only after movement beyond the touch slop, so a small
                        // jitter does not move the thumb.
                        if (Math.abs(x - touchX) > touchSlop) {
                            // Begin dragging. Set the pressed state of the indicator.
                            setPressed(true);
                            invalidate();

                            startDragging();
                            trackTouchEvent(event);
                            disallowParentIntercept();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both branches move the thumb to the release x. The mark snapping below runs
                // afterwards, so a matching mark overrides that position.
                if (dragging) {
                    trackTouchEvent(event);
                    stopDragging();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold should be interpreted as a tap-seek to that location.
                    startDragging();
                    trackTouchEvent(event);
                    stopDragging();
                }
                thumbPressed = false;
                invalidate();
                // The release must fall in the same mark's band that was pressed. A flag is
                // cleared here only when its mark matches; any flag left set is cleared on the
                // next ACTION_DOWN.
                if (pressedZero && isTouchInRect(rectZero, event.getX())) {
                    normalizedValue = 0;
                    pressedZero = false;
                } else if (pressedMiddle && isTouchInRect(rectQuarter, event.getX())) {
                    normalizedValue = 0.25;
                    pressedMiddle = false;
                } else if (pressedMiddle && isTouchInRect(rectHalf, event.getX())) {
                    normalizedValue = 0.5;
                    pressedMiddle = false;
                } else if (pressedMiddle && isTouchInRect(rectThreeQuarter, event.getX())) {
                    normalizedValue = 0.75;
                    pressedMiddle = false;
                } else if (pressedFull && isTouchInRect(rectFull, event.getX())) {
                    normalizedValue = 1;
                    pressedFull = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newest pointer becomes the tracked one, and touchX is reset for the slop
                // check.
                final int index = event.getPointerCount() - 1;
                touchX = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only ends the drag; the value is left where tracking last put it.
                if (dragging) {
                    stopDragging();
                    setPressed(false);
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener mOnSeekBarChangeListener) {
    }

    public interface OnSeekBarChangeListener {
    }

}
