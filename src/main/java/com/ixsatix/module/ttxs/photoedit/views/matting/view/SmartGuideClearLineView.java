/*
 * Runs an onboarding slider: a circle the user drags down a column while a looping frame animation
 * plays. playFrame decodes one frame from the smart_matting_pics array every 28 ms and loops,
 * keeping the pending runnable in frameTick so pauseAnimation can cancel it and resumeAnimation
 * can restart from frameIndex. Dragging moves lineY, and onDraw tints the area above it and erases
 * the frame there, then draws the circles. The first move sends one local broadcast and a move
 * past the bottom sends another, while window visibility restarts the animation only while the
 * circle sits at its start.
 */
package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.ttxs.photoedit.R;

import com.ixsatix.foundations.sdk.core.ColorParser;

/**
 * 描述 智能抠图(新手引导 - 去线稿)
 */
public class SmartGuideClearLineView extends View {

    private int radius;

    private Paint paint;

    private BlurMaskFilter blurFilter;

    private int blurRadius;

    /**
     * Drawable ids read from the array resource, one per animation frame; lastFrameIndex marks the
     * final entry.
     */
    private int[] frameResIds;

    /**
     * The current animation frame; each tick recycles it and replaces it. onDraw needs it to be
     * non-null.
     */
    private Bitmap frameBitmap;

    /**
     * Index of the frame most recently scheduled, used by resumeAnimation to continue where the
     * animation stopped.
     */
    private int frameIndex;

    /**
     * 触摸按下时的Y坐标
     */
    private int touchStartY;

    private int frameWidth;

    private int frameHeight;

    private int lastFrameIndex;

    private boolean isPaused;

    /**
     * The pending tick, kept so that removeCallbacks can cancel it.
     */
    private Runnable frameTick;

    /**
     * 当前绘制页面时经过了一次拖动
     */
    private boolean hasSentMoveBroadcast;

    /**
     * 手指按下 到 移动的距离
     */
    private int dragOffset;

    /**
     * 上下移动线
     */
    private int lineY;

    /**
     * 图层高度
     */
    private int viewHeight;

    /**
     * 图层宽度
     */
    private int viewWidth;

    /**
     * Largest lineY, set in onSizeChanged to height minus radius; onDraw divides by it to get the
     * sliding circle's opacity.
     */
    private float maxLineY;

    public SmartGuideClearLineView(Context context) {
        super(context);
        initView();
    }

    public SmartGuideClearLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SmartGuideClearLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private int[] getResourceIds(int arrRes) {
        TypedArray arr = getResources().obtainTypedArray(arrRes);
        int[] ids = new int[arr.length()];
        for (int i = 0; i < ids.length; i++) {
            // Entries that are not resources come back as -1.
            int id = arr.getResourceId(i, -1);
            ids[i] = id;
        }
        // A TypedArray must be recycled once it has been read.
        arr.recycle();
        return ids;
    }

    private void initView() {
        blurRadius = DensityUtil.dp2px(getContext(), 1f);
        blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID);
        // Decoded up front so onDraw has a frame before the first tick; this first frame is not
        // scaled to frame size.
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.smart_matting_00000);
        paint = new Paint();
        frameResIds = getResourceIds(R.array.smart_matting_pics);
        lastFrameIndex = frameResIds.length - 1;
        // Every animation frame is scaled to 6 by 181 dp before it is drawn.
        frameWidth = DensityUtil.dp2px(getContext(), 6f);
        frameHeight = DensityUtil.dp2px(getContext(), 181f);
    }

    /**
     * The returned bitmap comes from createScaledBitmap with filtering, at exactly newWidth by
     * newHeight.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int scaleWidth = newWidth / width;
        int scaleHeight = newHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public void pauseAnimation() {
        if (isPaused) {
            return;
        }
        isPaused = true;
        removeCallbacks(frameTick);
    }

    /**
     * Each tick shows frame index and schedules the next one, wrapping from lastFrameIndex to 0,
     * so the loop runs until a pause removes the pending tick. resumeAnimation cancels the pending
     * tick before calling this, so only one chain runs.
     */
    public void playFrame(final int index) {
        frameIndex = index;
        postDelayed(frameTick = new Runnable() {
            @Override
            public void run() {
                // A tick that fires after a pause only records its index, so a later resume
                // replays that same frame.
                if (isPaused) {
                    frameIndex = index;
                    return;
                }
                // The previous frame is recycled before the next one replaces it.
                if (frameBitmap != null && !frameBitmap.isRecycled()) {//动画内存回收
                    frameBitmap.recycle();
                }
                frameBitmap = BitmapFactory.decodeResource(getResources(), frameResIds[index]);
                frameBitmap = scaleBitmap(frameBitmap, frameWidth, frameHeight);
                invalidate();
                if (index == lastFrameIndex) {
                    playFrame(0);
                } else {
                    playFrame(index + 1);
                }
            }
        }, 28L);
    }

    public void resumeAnimation() {
        removeCallbacks(frameTick);
        isPaused = false;
        playFrame(frameIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The tint appears only once the circle has left its start position, where lineY equals
        // radius.
        if (lineY > radius) {//小于半径 无图
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(ColorParser.parseColor("#CCFF527B"));
            paint.setAlpha(76);
            // The rect reaches one radius below lineY, so its rounded bottom follows the circle's
            // lower edge.
            RectF rectF = new RectF(0, 0, viewWidth, lineY + radius);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }

        //画图层没这么高，跟着蒙版变化
        //使用离屏方式实现画面裁剪
        int sc = canvas.saveLayer(0, 0,
                getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        paint.reset();
        // The frame is centered horizontally, and its top sits viewWidth below the view's top, one
        // circle diameter down.
        canvas.drawBitmap(frameBitmap, (viewWidth - frameBitmap.getWidth()) / 2, viewWidth, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, viewWidth, lineY + radius);
        // Erases the frame above the circle's lower edge, so the column above the dragged circle
        // no longer shows the animation.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        //恢复混合模式并合成离屏图层
        paint.setXfermode(null);
        canvas.restoreToCount(sc);

        //画滑动圈
        paint.reset();
        paint.setMaskFilter(blurFilter);
        paint.setColor(Color.WHITE);
        paint.setAlpha(76);

        //底部
        canvas.drawCircle(viewWidth / 2, viewHeight - radius, radius - blurRadius, paint);
        //滑动
        float percent = lineY / maxLineY * 0.7f + 0.3f;
        paint.setAlpha((int) (percent * 255));
        canvas.drawCircle(viewWidth / 2, lineY, radius - blurRadius, paint);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The circle spans the full width, and at its start position its top touches the view's
        // top.
        radius = w / 2;//半径
        lineY = radius;//初始状态圆心下移一个半径
        maxLineY = h - radius;//滑动线最大位置
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dragOffset is measured from the press point, so a positive value means the
                // finger is below where it went down.
                dragOffset = (int) event.getY() - touchStartY;
                int centerY = (int) event.getY();
                //圆心滑到顶部(<= 0) 底部(> h - radius) ，就不滑了
                if (centerY <= 0) {//滑到顶部，圆心就不上移了
                    lineY = viewWidth / 2;
                } else if (centerY > viewHeight - radius) {//滑动到底部
                    // 通知 清除线稿线
                    Intent intent = new Intent("com.ixsatix.ttsx.smart_guide_draw_clear_line");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    lineY = viewHeight - radius;//圆心位于底部
                } else {
                    lineY = centerY;
                }
                // Only a downward drag pauses the animation and requests a redraw; an upward move
                // updates lineY without invalidating here.
                if (dragOffset > 0) {
                    pauseAnimation();
                    invalidate();
                }
                // This is sent for the first move event the view receives, and the flag is never
                // reset in this class.
                if (!hasSentMoveBroadcast) {
                    hasSentMoveBroadcast = true;
                    Intent intent = new Intent("com.ixsatix.ttsx.smart_guide_move_clear_line");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The animation restarts only while the circle is at or above its start position;
        // otherwise, including when the window is hidden, it stays paused.
        if (visibility == VISIBLE && lineY <= radius) {
            resumeAnimation();
        } else {
            pauseAnimation();
        }
    }


}
