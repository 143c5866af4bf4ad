/*
 * Extends LinearLayout with the same additions as its frame-layout counterpart. A ViewDelegate
 * owns drawing and measuring and reaches LinearLayout's own passes through drawContent and
 * measureContent. A checked state toggles on click and is merged into the drawable state. While
 * animating, each draw rotates the view and invalidates itself, which forms a frame loop that runs
 * until animating is cleared or the view stops being shown. Values set in the constructor give way
 * to the sll_auto_check and sll_checked attributes, and the animation settings can only be changed
 * through the setters.
 */
package com.ixsatix.foundations.uikit.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.uikit.R;
import com.ixsatix.foundations.uikit.container.delegate.AspectRatio;

import superview.CheckableView;
import superview.ViewDelegate;

public class SuperLinearLayout extends LinearLayout implements CheckableView, ViewDelegate.DrawMeasureHooks {
    private boolean animating;
    private boolean autoCheck;
    private boolean checked;
    private boolean clockwise;
    private int duration;
    private ViewDelegate helper;
    private float intervalDegree;
    private int intervalTime;
    private long lastRotateTime;
    private boolean shown;
    private boolean smooth;
    /**
     * Set on the first animated frame and never reset here, so smooth angles stay measured from
     * that first frame even after a stop and restart.
     */
    private long startTime;
    /**
     * Offset added to each smooth angle. It stays 0 within this class.
     */
    private float startAngle = 0.0f;
    /**
     * Accumulated stepped angle, which keeps growing past 360 rather than wrapping.
     */
    private float rotation = 0.0f;

    public SuperLinearLayout(Context context) {
        this(context, null);
    }

    // While animating, rotates either smoothly over the duration or in fixed steps per interval.
    @Override
    public void draw(Canvas canvas) {
        this.helper.draw(canvas);
        if (this.animating && isShown()) {
            if (0 == this.startTime) {
                this.startTime = System.currentTimeMillis();
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (this.smooth) {
                // Elapsed time modulo duration gives the fraction of a turn, so duration must be
                // positive. For example, with duration 500 and 750 ms elapsed, 250/500 gives 180
                // degrees either way, and 1000 ms elapsed gives 0 clockwise or 360
                // counter-clockwise.
                setRotation((!this.clockwise ? 360.0f - ((currentTimeMillis - this.startTime) * 1.0f) % this.duration / this.duration * 360.0f : 360.0f * ((currentTimeMillis - this.startTime) % this.duration * 1.0f / this.duration)) + this.startAngle);
            } else {
                long lastTime = this.lastRotateTime;
                // lastRotateTime is 0 until the first step, so that step happens at once. Each
                // later step waits until more than intervalTime ms have passed, so a slow frame
                // rate yields fewer steps, not bigger ones.
                if (0 == lastTime || currentTimeMillis - lastTime > this.intervalTime) {
                    float angle = this.rotation + ((this.clockwise ? 1 : -1) * this.intervalDegree);
                    this.rotation = angle;
                    setRotation(angle);
                    this.lastRotateTime = System.currentTimeMillis();
                }
            }
            // Each frame asks for the next, so the spin continues only while animating and shown.
            invalidate();
        }
    }

    public float getAspectRatio() {
        return this.helper.getAspectRatio();
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare entry so the checked state can be merged in without overflowing the
        // array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            View.mergeDrawableStates(drawableState, CheckableView.CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.helper.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The delegate decides the size. LinearLayout's own measuring runs only through
        // measureContent.
        this.helper.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // INVISIBLE or GONE stops the animation.
        if (visibility == View.VISIBLE) {
            // Redrawing on becoming visible restarts the frame loop if animating is still set.
            this.shown = true;
            invalidate();
            return;
        }
        stopAnimating();
    }

    @Override
    public boolean performClick() {
        // The toggle runs before super.performClick, so click listeners observe the updated state.
        if (this.autoCheck) {
            toggle();
        }
        return super.performClick();
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.helper.setAspectRatio(aspectRatio);
        // Requests layout so the delegate measures again with the new ratio.
        requestLayout();
    }

    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    public void setBorderColor(int color) {
        this.helper.setBorderColor(color);
    }

    public void setBorderWidth(int width) {
        this.helper.setBorderWidth(width);
    }

    @Override
    public void setChecked(boolean checked) {
        // The XOR filters out calls that would not change the state, so refreshDrawableState runs
        // only on a real flip.
        if (checked ^ this.checked) {
            this.checked = !this.checked;
            refreshDrawableState();
        }
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }

    public void setCorner(int corner) {
        this.helper.setCorner(corner);
        // The corner change goes through a new layout pass, as setAspectRatio does.
        requestLayout();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIntervalDegree(float intervalDegree) {
        this.intervalDegree = intervalDegree;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    public SuperLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The delegate is assigned only after the LinearLayout constructor returns, so anything
        // run during super(...) sees it as null.
        this.helper = new ViewDelegate(this);
        this.autoCheck = true;
        this.checked = false;
        this.smooth = false;
        this.intervalTime = 100;
        this.intervalDegree = 30.0f;
        this.clockwise = true;
        this.duration = 500;
        // The defaults just assigned are fallbacks for missing attributes. Only auto-check and
        // checked are read directly, the delegate reads its own attributes, and the array can't be
        // used after recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SuperLinearLayout);
        this.autoCheck = typedArray.getBoolean(R.styleable.SuperLinearLayout_sll_auto_check, this.autoCheck);
        this.checked = typedArray.getBoolean(R.styleable.SuperLinearLayout_sll_checked, this.checked);
        this.helper.initAttrs(typedArray);
        typedArray.recycle();
        // Without this, the ViewGroup would skip onDraw, and the delegate's onDraw would never be
        // called.
        setWillNotDraw(false);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Runs LinearLayout's draw directly, skipping the rotation code in this class's draw
        // override.
        super.draw(canvas);
    }

    @Override
    public void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        // Gives the delegate LinearLayout's normal measurement of its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    public void startAnimating() {
        // Invalidates so draw runs and begins the frame loop.
        this.animating = true;
        invalidate();
    }

    public void stopAnimating() {
        // Clears the flag only. The view keeps its current rotation, and the loop stops after the
        // next draw.
        this.animating = false;
    }
}
