package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.ttxs.photoedit.R;

public class CircleProgressView extends View {

  private final Paint strokePaint = new Paint();
  private int progress = 0; // 当前进度
  private final RectF arcBounds = new RectF();

  public CircleProgressView(Context context) {
    super(context);
    initPaint();
  }

  public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  private void initPaint() {

    int progressColor = getContext().getResources().getColor(R.color.white_a);

    strokePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 2.0f)); // 设置画笔宽度
    strokePaint.setAntiAlias(true); // 抗锯齿
    strokePaint.setColor(progressColor); // 设置画笔颜色
    strokePaint.setStyle(Paint.Style.STROKE); // 设置只有描边没有填充
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int width = getWidth();
    int height = getHeight();

    float centerX = width / 2.0f;
    float centerY = height / 2.0f;
    // The stroke is centred on the path, so removing a full stroke width keeps it inside the view.
    // For example, a 48px view with a 6px stroke gives a radius of 21.
    float radius = (Math.min(width, height) - strokePaint.getStrokeWidth()) / 2.0f;

    // About 30% opacity for the track. The same paint is used for the arc, so alpha must be set
    // back to 255 before drawing it.
    strokePaint.setAlpha(76);
    // 最外层的圆
    canvas.drawCircle(centerX, centerY, radius, strokePaint);

    // 进度
    arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

    strokePaint.setAlpha(255);
    // The arc starts at 12 o'clock (-90°) and sweeps clockwise; progress 25 gives 90°.
    canvas.drawArc(arcBounds, -90, progress / 100f * 360, false, strokePaint);

  }

  public void setProgressValue(@IntRange(from = 0, to = 100) int progress) {
    this.progress = progress;
    invalidate();
  }
}
