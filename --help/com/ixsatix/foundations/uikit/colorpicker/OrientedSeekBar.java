package com.ixsatix.foundations.uikit.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.ixsatix.foundations.uikit.R;

/**
 * A SeekBar that draws rotated by -90 degrees for any orientation other than
 * LinearLayout.VERTICAL. The default VERTICAL value keeps the stock behavior.
 */
public class OrientedSeekBar extends AppCompatSeekBar {

  protected int orientation = LinearLayout.VERTICAL;
  private OnSeekBarChangeListener changeListener;


  public OrientedSeekBar(Context context) {
    super(context);
  }

  public OrientedSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrientedSeekBar, 0, 0);

    try {
      orientation = a.getInt(R.styleable.OrientedSeekBar_orientation, LinearLayout.VERTICAL);
    } finally {
      a.recycle();
    }
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    if (orientation != LinearLayout.VERTICAL) {
      // Rotating and then shifting by the height puts the bar's start at the bottom edge, so
      // progress grows upward.
      canvas.rotate(-90f);
      canvas.translate(-getHeight(), 0);
    }

    super.onDraw(canvas);

    // Reapplies the swapped size so the superclass recomputes thumb and track bounds for the
    // current progress.
    onSizeChanged(getWidth(), getHeight(), 0, 0);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (orientation == LinearLayout.VERTICAL) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    } else {
      // Specs and results are swapped so the superclass measures along the long axis and the view
      // takes the transposed box.
      super.onMeasure(heightMeasureSpec, widthMeasureSpec);
      setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (orientation == LinearLayout.VERTICAL) {
      super.onSizeChanged(w, h, oldw, oldh);
    } else {
      super.onSizeChanged(h, w, oldh, oldw);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    if (orientation == LinearLayout.VERTICAL) {
      return super.onTouchEvent(event);
    }

    if (!isEnabled()) {
      return false;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The top of the view maps to max and the bottom to 0. With max 100 and height 200, y 50
        // gives 100 - ceil(25) = 75.
        setProgress(getMax() - (int) Math.ceil(getMax() * event.getY() / getHeight()));
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (changeListener != null) {
          changeListener.onStartTrackingTouch(this);
        }
        break;

      case MotionEvent.ACTION_MOVE:
        setProgress(getMax() - (int) Math.ceil(getMax() * event.getY() / getHeight()));
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;

      // Cancel reports the end of tracking without changing progress.
      case MotionEvent.ACTION_CANCEL:
        if (changeListener != null) {
          changeListener.onStopTrackingTouch(this);
        }
        break;

      case MotionEvent.ACTION_UP:
        setProgress(getMax() - (int) Math.ceil(getMax() * event.getY() / getHeight()));
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (changeListener != null) {
          changeListener.onStopTrackingTouch(this);
        }
        break;
    }
    return true;
  }

  @Override
  public void setOnSeekBarChangeListener(OnSeekBarChangeListener changeListener) {
    this.changeListener = changeListener;
    super.setOnSeekBarChangeListener(changeListener);
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  @Override
  public synchronized void setProgress(int progress) {
    super.setProgress(progress);
    onSizeChanged(getWidth(), getHeight(), 0, 0);
  }


}
