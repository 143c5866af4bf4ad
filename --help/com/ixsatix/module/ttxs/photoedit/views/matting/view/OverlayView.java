package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.photoedit.R;

import com.ixsatix.foundations.sdk.core.ColorParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 叠加在抠图view 之上的圈
 */
public class OverlayView extends View {
    private Paint paint;
    private Matrix matrix;
    private float strokeWidth = 3;
    private List<Path> paths = new ArrayList<>();
    private int viewWidth, viewHeight;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void drawPathOutlines(@NonNull Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ColorParser.parseColor("#fff373"));//黄色
        canvas.save();
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    private void initPaint() {
        // A software layer gives this view its own buffer, so DST_OUT erases only this overlay's
        // tint and not the image beneath.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void clearPaths() {
        paths.clear();
        postInvalidate();
    }

    /**
     * Paths are in bitmap coordinates. The matrix maps them to screen, and viewWidth and
     * viewHeight are taken as the bitmap size that gets tinted.
     */
    public void setPaths(Matrix matrix, @NonNull List<Path> newLists, int viewWidth, int viewHeight) {
        paths.clear();
        paths.addAll(newLists);
        this.matrix = matrix;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Everything below is drawn in bitmap space through the matrix from setPaths, which must
        // already be set.
        canvas.concat(matrix);
        paint.setColor(ColorParser.parseColor("#FF0C0C"));
        // Set after setColor, because setColor overwrites the alpha.
        paint.setAlpha(50);
        paint.setStyle(Paint.Style.FILL);

        // 绘制一个覆盖整个画布的大矩形，然后取反被选区域。
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);

        // 使用DST_OUT模式，挖掉路径部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Under DST_OUT only the source alpha counts, so this colour just decides how fully the
        // selection is cut out.
        paint.setColor(getResources().getColor(R.color.matting_overlay_line));
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }

        // 清除混合模式
        paint.setXfermode(null);
        // Outlines are drawn after the xfermode is cleared, so they paint normally on top.
        drawPathOutlines(canvas);
    }
}
