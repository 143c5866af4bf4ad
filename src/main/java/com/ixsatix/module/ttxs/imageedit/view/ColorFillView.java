/*
 * Swatch view that fills a circle or rounded rectangle with one color, can stroke a border and can
 * draw a diagonal line across it. Attributes give the starting colors, corner radius, line width
 * and shape. onSizeChanged stores the size and the inset rectangle that onDraw uses. setColor
 * switches between a real color and an empty state that shows the diagonal line with a border.
 */
package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.ttxs.photoedit.R;

import com.ixsatix.foundations.sdk.core.ColorParser;

public class ColorFillView extends View {

  private int viewWidth;
  private int viewHeight;

  private boolean isCircle;

  /**
   * The fill color.
   */
  private int fillColor;

  /**
   * The color of the border.
   */
  private int borderColor;

  /**
   * The color of the forbidden line.
   */
  private int forbiddenLineColor;

  /**
   * Stroke width for both the border and the diagonal line.
   */
  private float lineWidth;

  /**
   * The size of the corner radius.
   */
  private float cornerRadius;
  /**
   * Indicates whether to show the border.
   */
  private boolean showBorder;

  /**
   * Indicates whether to show the forbidden line.
   */
  private boolean showForbiddenLine;

  /**
   * How far the line ends sit from the view edges, set to a third of cornerRadius.
   */
  private float forbiddenInset;

  /**
   * The fill paint.
   */
  private Paint fillPaint;

  /**
   * The border paint, also used for the forbidden line.
   */
  private Paint borderPaint;

  /**
   * The content rect.
   */
  private RectF contentRect;

  public ColorFillView(Context context) {
    super(context);
    initAttributes(null);
  }

  public ColorFillView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs);
  }

  public ColorFillView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(attrs);
  }

  private void initAttributes(@Nullable AttributeSet attrs) {
    final TypedArray a = getContext().obtainStyledAttributes(
      attrs, R.styleable.ColorFillView);
    fillColor = a.getColor(R.styleable.ColorFillView_colorFillView_color, Color.TRANSPARENT);
    showBorder = a.getBoolean(R.styleable.ColorFillView_colorFillView_showBorder, true);
    borderColor = a.getColor(R.styleable.ColorFillView_colorFillView_borderColor, ColorParser.parseColor("#99A0AA"));
    forbiddenLineColor = a.getColor(R.styleable.ColorFillView_colorFillView_forbiddenLineColor, ColorParser.parseColor("#E81C3F"));
    showForbiddenLine = a.getBoolean(R.styleable.ColorFillView_colorFillView_showForbiddenLine, false);
    cornerRadius = a.getDimension(R.styleable.ColorFillView_colorFillView_borderCornerSize, DensityUtil.dp2px(IxsatixApplication.getAppContext(), 4.0f));
    // For example, the 4 dp default at density 3 is 12 px, which gives a 4 px inset.
    forbiddenInset = cornerRadius / 3;
    lineWidth = a.getDimension(R.styleable.ColorFillView_colorFillView_lineWidth, DensityUtil.dp2px(IxsatixApplication.getAppContext(), 1.0f));
    isCircle = a.getBoolean(R.styleable.ColorFillView_colorFillView_isCircle, false);
    a.recycle();
    initPaints();
    contentRect = new RectF();
  }

  private void initPaints() {
    fillPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setFilterBitmap(true);
    borderPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
    borderPaint.setAntiAlias(true);
    borderPaint.setStyle(Paint.Style.STROKE);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    fillPaint.setColor(fillColor);
    if (isCircle) {
      // The radius is half the shorter side, and the border is pulled in by half a stroke so it
      // lies fully inside the fill.
      float radius = Math.min(viewWidth * 0.5F, viewHeight * 0.5F);
      canvas.drawCircle(viewWidth * 0.5F, viewHeight * 0.5F, radius, fillPaint);
      if (showBorder) {
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(lineWidth);
        canvas.drawCircle(viewWidth * 0.5F, viewHeight * 0.5F, radius - lineWidth / 2f, borderPaint);
      }
    } else {
      // contentRect is inset by half the line width so the stroked border is not clipped at the
      // view edge.
      canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, fillPaint);
      if (showBorder) {
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(lineWidth);
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, borderPaint);
      }
    }

    if (showForbiddenLine) {
      borderPaint.setColor(forbiddenLineColor);
      borderPaint.setStrokeWidth(lineWidth);
      float halfLineWidth = lineWidth / 2f;
      // The line runs from bottom-left to top-right, and each end is inset by forbiddenInset plus
      // half a stroke; e.g. a 100x100 view with inset 4 and width 2 draws from (5,95) to (95,5).
      canvas.drawLine(forbiddenInset + halfLineWidth, viewHeight - forbiddenInset - halfLineWidth, viewWidth - forbiddenInset - halfLineWidth, forbiddenInset + halfLineWidth, borderPaint);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = h;
    float halfLineWidth = lineWidth / 2f;
    // onDraw reads these cached values, which stay zero until the first size change.
    contentRect.set(0f + halfLineWidth, 0f + halfLineWidth, w - halfLineWidth, h - halfLineWidth);
  }

  public void setColor(String color) {
    // Only strings that start with '#' and parse to a non-transparent value count as colors; any
    // other input, including null or empty, falls to the empty state.
    if (!TextUtils.isEmpty(color) && color.startsWith("#") && ColorParser.parseColor(color) != Color.TRANSPARENT) {
      fillColor = ColorParser.parseColor(color);
      showForbiddenLine = false;
      // A border is shown only when the parsed color equals Color.WHITE.
      showBorder = fillColor == Color.WHITE;
    } else {
      fillColor = Color.TRANSPARENT;
      showForbiddenLine = true;
      showBorder = true;
    }
    // postInvalidate lets setColor be called from any thread.
    postInvalidate();
  }
}
