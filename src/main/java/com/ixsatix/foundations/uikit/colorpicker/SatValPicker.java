/*
 * A ViewGroup that shows the saturation/value square for one hue and a draggable thumb child. The
 * thumb's x maps to saturation 0..1 from left to right, and its y maps to value 1..0 from top to
 * bottom. The background bitmap is built on AsyncTask's serial executor: a white-to-black vertical
 * gradient multiplied by a white-to-hue horizontal one, cached per hue, with rounded corners. The
 * first measure records the size, places the thumb from the stored saturation and value, and
 * starts the background. Touches move the thumb and report the HSV colour to the listener, except
 * the very first report, which is swallowed.
 */
package com.ixsatix.foundations.uikit.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixsatix.foundations.sdk.core.DisplayUtils;
import com.ixsatix.foundations.uikit.R;

public class SatValPicker extends ViewGroup {

  private Context context;
  private ImageView thumbView;
  private Paint paint;
  private GradientCache cache;
  /**
   * Set when setSatVal could not place the thumb. The next applied background then positions the
   * thumb from saturation and value rather than from the last thumb coordinates.
   */
  private boolean needsRedraw = false;
  private int blurRadius;
  private Shader verticalShader;
  private Shader horizontalShader;
  private float hue;
  private float saturation;
  private float value = 1.0F;
  private boolean initPending;
  private int viewWidth, viewHeight;
  private SatValColorListener colorListener;
  /**
   * Swallows the first notifyColorChanged, which the first measure triggers when it places the
   * thumb.
   */
  private boolean ignoreNextCallback = true;
  /**
   * saves latest thumb position
   */
  private float thumbX, thumbY;

  public SatValPicker(Context context) {
    super(context);
    init(context);
  }

  public SatValPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SatValPicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private Bitmap createHueBitmap(float hue, int width, int height) {

    Rect rect = new Rect(0, 0, width, height);

    if (verticalShader == null) {
      // Built once at the first call's size and reused for every later bitmap.
      verticalShader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom,
          0xffffffff,
          0xff000000,
          Shader.TileMode.CLAMP);
    }

    // The gradient is redrawn only when the hue differs from the cached one. The bitmap and its
    // canvas are allocated on the first call at that call's size and reused afterwards.
    if (cache == null || cache.hue != hue) {

      if (cache == null) {
        cache = new GradientCache();
      }

      if (cache.bitmap == null) {

        cache.bitmap = Bitmap.createBitmap(rect.width(), rect.height(),
            Bitmap.Config.ARGB_8888);
      }

      if (cache.canvas == null) {
        cache.canvas = new Canvas(cache.bitmap);
      }

      horizontalShader = new LinearGradient(rect.left, rect.top, rect.right, rect.top,
          0xffffffff,
          Color.HSVToColor(new float[]{hue, 1f, 1f}),
          Shader.TileMode.CLAMP);
      // MULTIPLY gives white at the top-left, the pure hue at the top-right and black along the
      // bottom, so the pixel at (s, v) is the white-to-hue mix for s darkened by v.
      ComposeShader compose = new ComposeShader(verticalShader, horizontalShader,
          PorterDuff.Mode.MULTIPLY);
      paint.setShader(compose);
      cache.canvas.drawRect(0.0F, 0.0F, cache.bitmap.getWidth(), cache.bitmap.getHeight(), paint);
      cache.hue = hue;
    }
    return cache.bitmap;

  }


  private void notifyColorChanged(float hue, float sat, float val) {

    int validatedColor = Color.HSVToColor(new float[]{hue, sat, val});
    // The colour is computed before this check, but a swallowed call discards it.
    if (ignoreNextCallback) {
      ignoreNextCallback = false;
      return;
    }

    if (colorListener != null) {
      colorListener.onColorChanged(validatedColor);
    }
  }

  /**
   * 改变拖动圆点位置
   */
  private void moveThumb(float rawX, float rawY) {

    // Before the first measure there is no size to map onto, so touches and placements are
    // ignored.
    if (viewWidth <= 0 || viewHeight <= 0) {
      return;
    }

    float x = rawX;
    float y = rawY;

    // Clamping keeps saturation and value in 0..1. For example, a touch at x=-5 becomes 0, which
    // gives saturation 0.
    if (x < 0) {
      x = 0;
    } else if (x > viewWidth) {
      x = viewWidth;
    }

    if (y < 0) {
      y = 0;
    } else if (y > viewHeight) {
      y = viewHeight;
    }

    // The thumb is 24dp square, so offsetting by 12dp centres it on the touched point.
    thumbView.setX(x - DisplayUtils.dp2px(context, 12f));
    thumbView.setY(y - DisplayUtils.dp2px(context, 12f));

    thumbView.setImageDrawable(context.getResources().getDrawable(R.drawable.thumb_white));

    setPickedPosition(x, y);
  }


  /**
   * 设置拖动圆点位置
   */
  private void setPickedPosition(float x, float y) {

    thumbX = x;
    thumbY = y;

    // With width 300 and height 200, x=150 and y=50 give saturation 0.5 and value 0.75.
    saturation = x / viewWidth;
    value = (viewHeight - y) / viewHeight;

    notifyColorChanged(hue, saturation, value);
  }

  /**
   * common init
   */
  public void init(Context context) {
    this.context = context;
    // Makes the first onMeasure place the thumb and start the background.
    this.initPending = true;
    needsRedraw = false;


    paint = new Paint();

    blurRadius = DisplayUtils.dp2px(this.context, 8f);

    // Inflated without a parent and added with explicit 24dp layout params to match the 12dp
    // centring offset.
    thumbView = (ImageView) LayoutInflater.
        from(this.context).
        inflate(R.layout.sat_val_thumb, null);
    thumbView.setPivotX(DisplayUtils.dp2px(this.context, 12f));
    thumbView.setPivotY(DisplayUtils.dp2px(this.context, 12f));

    final LayoutParams layoutParams = generateDefaultLayoutParams();
    layoutParams.width = DisplayUtils.dp2px(this.context, 24f);
    layoutParams.height = DisplayUtils.dp2px(this.context, 24f);
    addView(thumbView, layoutParams);

  }

  @Override
  synchronized protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    final int count = super.getChildCount();

    int curWidth, curHeight, curLeft, curTop, maxHeight;
    // Get the available size of child view
    final int childLeft = this.getPaddingLeft();
    final int childTop = this.getPaddingTop();
    // Children are flowed left to right and wrap to a new row when they reach the right edge. The
    // thumb is then moved with setX and setY, which offset it from this laid-out position.
    final int childRight = this.getMeasuredWidth() - this.getPaddingRight();
    final int childBottom = this.getMeasuredHeight() - this.getPaddingBottom();
    final int childWidth = childRight - childLeft;
    final int childHeight = childBottom - childTop;

    maxHeight = 0;
    curLeft = childLeft;
    curTop = childTop;

    for (int i = 0; i < count; i++) {

      View child = this.getChildAt(i);
      // A GONE child ends the layout pass, so no later children are laid out.
      if (child.getVisibility() == GONE)
        return;


      child.measure(MeasureSpec.makeMeasureSpec(childWidth,
          MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(childHeight,
          MeasureSpec.AT_MOST));


      curWidth = child.getMeasuredWidth();
      curHeight = child.getMeasuredHeight();

      // wrap is reach to the end
      if (curLeft + curWidth >= childRight) {
        curLeft = childLeft;
        curTop += maxHeight;
        maxHeight = 0;
      }
      // do the layout
      child.layout(curLeft, curTop, curLeft + curWidth, curTop + curHeight);
      // store the max height
      if (maxHeight < curHeight)
        maxHeight = curHeight;
      curLeft += curWidth;
    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The size is cached for moveThumb, setSatVal, setHue and the background task.
    viewWidth = getMeasuredWidth();
    viewHeight = getMeasuredHeight();

    if (initPending) {

      initPending = false;
      // Setup can notify twice: once from placing the thumb here, which ignoreNextCallback
      // swallows, and once when the background task re-reports the thumb position.
      setSatVal(saturation, value, true);
      setHue(hue);
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // DOWN and MOVE move the thumb and consume the event. UP and CANCEL return false.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        moveThumb(event.getX(), event.getY());
        return true;

      case MotionEvent.ACTION_UP:
        break;

      case MotionEvent.ACTION_CANCEL:
        break;
    }
    return false;
  }

  public void setHue(float hue) {

    this.hue = hue;

    // Before the first measure only the hue is stored; the first onMeasure then starts the task.
    if (viewWidth > 0 && viewHeight > 0) {
      new SatValPicker.SatValGradientTask()
          .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Float[]{hue});

    }
  }

  public void setSatVal(float saturation, float value, boolean notifyListener) {

    this.saturation = saturation;
    this.value = value;


    // If the view is unmeasured or no notification is wanted, the thumb is not moved now. The flag
    // tells the next applied background to place it.
    if (viewWidth > 0 && viewHeight > 0 && notifyListener) {
      moveThumb(saturation * viewWidth, viewHeight - (value * viewHeight));
    } else {
      needsRedraw = true;
    }

  }

  /**
   * Only stores the three components, with no redraw or notification. They take effect on the
   * first onMeasure or through later setHue and setSatVal calls.
   */
  public void setHSVValue(float hsv[]) {
    this.hue = hsv[0];
    this.saturation = hsv[1];
    this.value = hsv[2];
  }

  public void setOnColorSelectedListener(SatValColorListener listener) {
    this.colorListener = listener;
  }

  public interface SatValColorListener {
    void onColorChanged(int color);
  }

  private static class GradientCache {
    public Bitmap bitmap;
    public Canvas canvas;
    public float hue;
  }


  /**
   * Runs createHueBitmap off the UI thread using the shared cache and paint. The serial executor
   * lets only one task run at a time.
   */
  private class SatValGradientTask extends AsyncTask {

    float hue;

    protected BitmapDrawable generateBitmap(Float... values) {

      BitmapDrawable result = null;

      try {
        hue = values[0];
        final Bitmap huevals = createHueBitmap(hue, viewWidth, viewHeight);
        // Corners are rounded with blurRadius, which is 8dp.
        result = new BitmapDrawable(getResources(), ColorPickerBitmaps.roundCorners(huevals, blurRadius));
      } catch (Exception e) {
        // Any failure yields a null drawable, which applyBackground then sets as the background.
        e.printStackTrace();
      }

      return result;
    }


    /**
     * applies given background to this view
     */
    protected void applyBackground(BitmapDrawable d) {
      super.onPostExecute(d);
      setBackground(d);

      // If the flag is set, the thumb is moved to the stored saturation and value. Otherwise the
      // last thumb position is reported again, so the listener gets the colour for the new hue.
      if (needsRedraw) {
        moveThumb(saturation * viewWidth, viewHeight - (value * viewHeight));
      } else {
        setPickedPosition(thumbX, thumbY);
      }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
      return generateBitmap((Float[]) objects);
    }

    @Override
    protected void onPostExecute(Object result) {
      applyBackground((BitmapDrawable) result);
    }
  }


}
