/*
 * Draws a circular download-progress indicator. While progress is zero it only paints the optional
 * start drawable, stretched over the whole view. Once progress is positive it paints a track ring,
 * a filled square in the centre and a coloured arc over the track. All styling comes from XML
 * attributes read once in the constructor. A single anti-aliased Paint is shared by the draw
 * steps, and each step resets its style and colour before use.
 */
package com.ixsatix.module.ttxs.imageedit.text.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.photoedit.R;

public class FontCircleProgress extends View {
    private Paint paint;
    private Drawable initDrawable;
    private int circleColor;// 圆环颜色
    private float circleWidth;// 圆环宽度
    private int progressColor;// 进度颜色
    private float progressWidth;// 进度宽度
    private int centerRectColor;
    private float centerRectWidth;
    /**
     * Denominator for the arc sweep; zero suppresses the arc entirely.
     */
    private int max;// 最大值
    /**
     * Kept between 0 and max by setProgress; zero or less switches onDraw to the start drawable.
     */
    private int progress;

    public FontCircleProgress(Context context) {
        this(context, null);
    }

    public FontCircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontCircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(attrs);
    }

    private void drawProgressArc(Canvas canvas, float centerXY, float radius) {
        // 绘制进度圆ProgressArc
        paint.setStyle(Paint.Style.STROKE); // 空心
        paint.setColor(progressColor);// 进度颜色
        paint.setStrokeWidth(progressWidth);// 进度宽度
        RectF rectF = new RectF(centerXY - radius, centerXY - radius, centerXY + radius, centerXY + radius);// 进度扇弧的外接矩形
        // Guards the division below when max is zero; the track and the centre square have already
        // been drawn by then.
        if (max == 0) {
            return;
        }
        // Integer sweep from the top (-90 degrees), clockwise: progress 25 of max 100 gives
        // 25*360/100 = 90 degrees, a quarter ring, and the division truncates, so 1 of 7 gives 51
        // degrees.
        canvas.drawArc(rectF, -90, progress * 360 / max, false, paint);// 拖拽角为顺时针方向
    }

    private void drawCenterRect(Canvas canvas, float centerXY) {
        //中间矩形块
        paint.setStyle(Paint.Style.FILL); // 实心
        paint.setColor(centerRectColor);// 中间矩形颜色
        // Square of side centerRectWidth centred on (centerXY, centerXY): side 4 at centre 50
        // spans 48 to 52.
        canvas.drawRect(centerXY - centerRectWidth / 2, centerXY - centerRectWidth / 2,
                centerXY + centerRectWidth / 2, centerXY + centerRectWidth / 2, paint);
    }

    private void drawCircleTrack(Canvas canvas, float centerXY, float radius) {
        // 绘制圆环circle
        paint.setStyle(Paint.Style.STROKE); // 空心
        paint.setColor(circleColor);// 圆环颜色
        paint.setStrokeWidth(circleWidth);// 圆环宽度
        canvas.drawCircle(centerXY, centerXY, radius, paint);
    }

    private void drawInitDrawable(Canvas canvas) {
        if (initDrawable == null) {
            return;
        }

        initDrawable.setBounds(0, 0, getWidth(), getHeight());
        initDrawable.draw(canvas);
    }

    private void initPaint(@Nullable AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //get attr
        loadAttributes(attrs);
    }

    private void loadAttributes(@Nullable AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FontCircleProgress);
        initDrawable = typedArray.getDrawable(R.styleable.FontCircleProgress_circleProgress_initDrawable);
        circleColor = typedArray.getColor(R.styleable.FontCircleProgress_circleProgress_circleColor, Color.GRAY);
        // getDimension defaults are used as raw pixels, so without the attribute the ring is 2 px
        // wide.
        circleWidth = typedArray.getDimension(R.styleable.FontCircleProgress_circleProgress_circleWidth, 2);
        progressColor = typedArray.getColor(R.styleable.FontCircleProgress_circleProgress_progressColor, Color.RED);
        // The default follows whatever circleWidth resolved to, so both strokes match unless one
        // is overridden.
        progressWidth = typedArray.getDimension(R.styleable.FontCircleProgress_circleProgress_progressWidth, circleWidth);
        centerRectColor = typedArray.getColor(R.styleable.FontCircleProgress_circleProgress_centerRectColor, Color.BLACK);
        centerRectWidth = typedArray.getDimension(R.styleable.FontCircleProgress_circleProgress_centerRectWidth, 4);
        max = typedArray.getInteger(R.styleable.FontCircleProgress_circleProgress_max, 100);
        progress = typedArray.getInteger(R.styleable.FontCircleProgress_circleProgress_progress, 0);
        typedArray.recycle();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0) {
            drawInitDrawable(canvas);
            return;
        }
        // The centre on both axes comes from the width alone, so the drawing assumes a square
        // view.
        float centerXY = getWidth() / 2f;
        // Insetting by half the stroke keeps the ring inside the view: width 100 and circleWidth 4
        // give centre 50 and radius 48, so the stroke covers 46 to 50 from the centre.
        float radius = centerXY - circleWidth / 2f;

        // This draw order puts the arc on top of the track and the square.
        drawCircleTrack(canvas, centerXY, radius);
        drawCenterRect(canvas, centerXY);
        drawProgressArc(canvas, centerXY, radius);
    }

    public void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        // Takes effect on the next redraw; nothing is invalidated here.
        this.max = max;
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so 150 with max 100 stores 100.
        if (progress > max) {
            progress = max;
        }

        this.progress = progress;
        // postInvalidate lets this be called from a worker thread as well as the UI thread.
        postInvalidate();
    }
}
