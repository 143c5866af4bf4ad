/*
 * Plays a looping frame animation as the view background until the user touches the ring, then
 * lets the user drag a knob clockwise around the circle from its bottom point. Touch events feed
 * updateAngle, which turns the finger position into a sweep angle from 0 to 360. onDraw uses that
 * angle to reveal the circle-line image inside a pie wedge, hide the first frame image there, and
 * rotate the knob. The wedge is drawn only while paused, and a touch that starts a drag pauses the
 * animation, so the two never show together. Local broadcasts announce the first drag movement and
 * the closing of the circle.
 */
package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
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

/**
 * <pre>
 *     desc   : 画圈动画控件
 * </pre>
 */
public class ManualMattingCircleView extends View {

    // 播放速度
    private static final int FRAME_DELAY = 28;
    /**
     * Knob opacity at a sweep of 0; the ratio below is added in proportion to the sweep, so 0.3 +
     * 0.7 gives full opacity at 360 degrees.
     */
    private static final float STATIC_TRANS_OVAL_COLOR_ALPHA = 0.3f;
    private static final float ANIMATE_TRANS_OVAL_COLOR_ALPHA_RATIO = 0.7f;
    //起始节点的位置
    private float startAngle;

    //扇形开始的角度 对应手机的90度角
    private static final int START_ANGLE = 90;

    //扇形末尾的角度，和扇形的长度的计算方法相同
    private float sweepAngle = 0;

    // 扇形末尾的角度
    private float touchAngle;
    // 最后一帧的下标
    private int lastIndex;

    //画笔
    private Paint paint;
    // 圆点的模糊滤镜
    private BlurMaskFilter blurFilter;
    /**
     * Used by the second layer in onDraw so only the part of the circle-line image under the wedge
     * stays visible.
     */
    private PorterDuffXfermode srcInXfermode;

    /**
     * Whole-view oval that the pie wedge is cut from.
     */
    private RectF arcBounds;
    /**
     * A knobRadius-wide box centred on the bottom edge, the 0 point of the sweep; canvas rotation
     * moves it along the circle.
     */
    private RectF knobBounds;

    //图片宽度(view)
    private int viewWidth;
    //图片高度(view)
    private int viewHeight;

    //中心位置的坐标
    private int centerX;
    private int centerY;

    /**
     * knobRadius is 22 dp in pixels and also sets the width of the touch band; blurRadius feeds
     * the SOLID blur drawn around the knob.
     */
    private int knobRadius;
    private int blurRadius;

    //圈圈的大小
    private int innerRadius;
    private int outerRadius;

    //扇形状态：1代表第一象限状态，2代表第二象限状态，3代表第三象限状态,4代表第四象限状态
    private int state = 1;

    /**
     * Both are scaled to the view size in onSizeChanged: eraseBitmap is the first animation frame
     * shown outside the wedge, maskBitmap the circle line shown inside it.
     */
    private Bitmap eraseBitmap;
    private Bitmap maskBitmap;

    // 随手指移动的角度
    private float lastAngle = 0;

    //是否手指点击到圆圈
    private boolean dragging = false;

    /**
     * guideSent limits the move broadcast to one per view; paused stops frame callbacks and
     * enables wedge drawing; pendingIndex is the frame to continue from on resume.
     */
    private boolean guideSent = false;
    private boolean paused = false;
    private int pendingIndex = 0;
    /**
     * Only the latest scheduled frame; playFrame removes it before posting a new one, so at most
     * one frame chain runs.
     */
    private Runnable frameRunnable;

    public ManualMattingCircleView(Context context) {
        this(context, null);
        initView();
    }

    public ManualMattingCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView();
    }

    public ManualMattingCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Sets up the paint, loads the frame list (lastIndex is its last position) and converts the
     * knob sizes from dp to pixels.
     */
    private void initView() {
        //扇形的开始角度
        startAngle = START_ANGLE;

        paint = new Paint();
        // 设置抖动
        paint.setDither(true);
        // 设置抗锯齿
        paint.setAntiAlias(true);

        // 设置扇形初始角度为0，所以在最开始时为空
        sweepAngle = 0;

        srcInXfermode = new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN);

        // 初始化资源
        picResIds = loadResIds(R.array.manual_matting_pics);
        lastIndex = picResIds.length - 1;

        knobRadius = DensityUtil.dp2px(getContext(), 22);
        blurRadius = DensityUtil.dp2px(getContext(), 1);

        blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID);

    }

    /**
     * Uses the current width and height rather than the cached centerX and centerY.
     */
    private double distanceToCenter(float x, float y) {
        int w = getWidth();
        int h = getHeight();
        return Math.hypot(x - w / 2, y - h / 2);
    }

    /**
     * A drag starts only inside the band from innerRadius to outerRadius; for a 600 by 600 view
     * and a 66 px knob that is 234 to 366 px from the centre.
     */
    private boolean isInsideRing(float x, float y) {
        double distance = distanceToCenter(x, y);
        return distance >= innerRadius && distance <= outerRadius;
    }


    /**
     * 取得bitmap
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // The result comes from createScaledBitmap, which stretches the source to exactly newWidth
        // by newHeight with filtering.
        int wNow = bitmap.getWidth();
        int hNow = bitmap.getHeight();
        int wBl = newWidth / wNow;
        int hBl = newHeight / hNow;
        Matrix matrix = new Matrix();
        matrix.postScale((float) wBl, (float) hBl);
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }


    //根据点击的位置确定所在扇形位置，并且计算角度
    private void updateAngle(float x, float y) {
        // Angles run clockwise from the bottom, matching drawArc with startAngle 90: below the
        // centre is 0, left 90, above 180, right 270 and the bottom again 360. Each quadrant adds
        // an offset to an arctangent, so a finger up and to the right at 45 degrees gives 180 + 45
        // = 225. The checks are separate ifs, so on an axis the later branch wins.
        int degree;
        float distanceX = x - centerX;
        float distanceY = y - centerY;
        //第一象限
        if (distanceX >= 0 && distanceY <= 0 && state != 4 && touchAngle > 0) {
            // The upper quadrants are taken only after some progress (touchAngle > 0) and before
            // completion, so the knob cannot jump straight from the bottom to the top.
            degree = START_ANGLE + 90 + (int) Math.toDegrees(Math.atan(distanceX / (distanceY * -1)));
            lastAngle = degree;
            state = 1;


        }
        if (distanceX <= 0 && distanceY <= 0 && state != 4 && touchAngle > 0) {//第二象限
            degree = START_ANGLE + (int) Math.toDegrees(Math.atan((distanceY * -1) / (distanceX * -1)));
            lastAngle = degree;
            state = 2;
        }
        if (distanceX <= 0 && distanceY >= 0) {//第三象限
            //0度到90度
            degree = (int) Math.toDegrees(Math.atan((distanceX * -1) / distanceY));
            lastAngle = degree;
            // Reaching the lower left after passing 270 closes the circle: the angle snaps to 360,
            // state 4 locks out the upper quadrants, and the finish broadcast is sent.
            if (touchAngle >= 270) {
                lastAngle = 360;
                state = 4;
                Intent intent = new Intent("com.ixsatix.ttsx.manual_guide_finish");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            } else {//越过一点位置就进入状态3
                state = 3;
            }
        }
        // Lower right: moving back past the start (touchAngle below 90) clamps to 0 instead of
        // wrapping to about 300; otherwise this is the last quarter, 270 to 360.
        if (distanceX >= 0 && distanceY >= 0 && state != 0 && touchAngle < 360) {//第四象限
            //270度到360度
            degree = START_ANGLE + 180 + (int) Math.toDegrees(Math.atan((distanceY) / distanceX));
            lastAngle = degree;
            if (touchAngle < 90) {
                lastAngle = 0;
                state = 3;
            } else {
                state = 4;
            }

        }
        // When no branch applies the previous angle is kept; the result is both the reference for
        // the next move and the drawn sweep.
        touchAngle = lastAngle;
        sweepAngle = touchAngle;
    }

    /**
     * Stops the pending frame; a callback that still runs later sees paused and records its index.
     */
    public void pause() {
        paused = true;
        removeCallbacks(frameRunnable);
    }

    /**
     * Posts frameIndex after FRAME_DELAY ms; when it runs, it shows that frame as the background
     * and posts the next one, wrapping from lastIndex to 0, so a loop of n frames takes about n
     * times 28 ms.
     */
    public void playFrame(final int frameIndex) {
        removeCallbacks(frameRunnable);
        pendingIndex = frameIndex;
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                // If paused between posting and running, the frame is not shown and the chain
                // ends; resume restarts from it.
                if (paused) {
                    pendingIndex = frameIndex;
                    return;
                }
                setBackgroundResource(picResIds[frameIndex]);
                if (frameIndex == lastIndex) playFrame(0);
                else playFrame(frameIndex + 1);
            }
        };
        postDelayed(frameRunnable, FRAME_DELAY);
    }

    /**
     * Clears paused and restarts the chain at the frame saved by pause or by the last playFrame.
     */
    public void resume() {
        paused = false;
        playFrame(pendingIndex);
    }

    private int[] picResIds;

    /**
     * Reads the resource ids of a typed array resource; an entry that is not a resource becomes
     * -1. The TypedArray is recycled before returning.
     */
    private int[] loadResIds(int resArrayId) {
        TypedArray ta = getResources().obtainTypedArray(resArrayId);
        int[] ids = new int[ta.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return ids;
    }

    /**
     * The wedge layers are drawn only while paused, with the frame background cleared first so
     * animation frames and wedge never overlap. paint.reset drops the mask filter left by the
     * previous knob draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();

        // 绘制透明圈
        if (sweepAngle >= 0 && paused) {
            //清除背景 防止动画叠加
            setBackground(null);
            // 绘制动画圈层
            int layerOuter = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
            // SRC_OUT keeps the first frame image only where the wedge was not drawn, so the swept
            // part disappears.
            paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_OUT));
            canvas.drawBitmap(eraseBitmap, 0, 0, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(layerOuter);
            // 先绘制一个圆弧，然后对于新画的制作使用paint.setXfermode 改 SRC_IN 混合模式，显示出圈线
            int layerInner = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
            paint.setFilterBitmap(false);
            // Second layer: the same wedge, then the circle-line image with SRC_IN, leaving the
            // line only inside the swept part.
            canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
            paint.setXfermode(srcInXfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(layerInner);
        }
        // 绘制圆点
        float alpha = sweepAngle / 360f * ANIMATE_TRANS_OVAL_COLOR_ALPHA_RATIO + STATIC_TRANS_OVAL_COLOR_ALPHA;
        // Opacity grows with the sweep: 0.3 at 0, 0.65 at 180 and 1.0 at 360, which is alpha 76,
        // 165 and 255.
        paint.setColor(0xffffffff);
        paint.setAlpha((int) (255f * alpha));
        paint.setMaskFilter(blurFilter);
        // Rotating by sweepAngle around the centre moves the knob from the bottom to the end of
        // the wedge.
        canvas.rotate(sweepAngle, viewWidth / 2, viewHeight / 2);
        canvas.drawOval(knobBounds, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Recomputes everything that depends on size: the scaled bitmaps, the arc and knob boxes, the
     * centre and the touch band from centerX - knobRadius to centerY + knobRadius.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.manual_matting_00000);
        Bitmap tempMask = BitmapFactory.decodeResource(getResources(), R.drawable.manual_matting_circle_line);
        //对图片的高宽进行重绘制
        eraseBitmap = scaleBitmap(tempBitmap, viewWidth, viewHeight);
        maskBitmap = scaleBitmap(tempMask, viewWidth, viewHeight);

        arcBounds = new RectF(0, 0, viewWidth, viewHeight);
        knobBounds = new RectF((viewWidth - knobRadius) / 2, viewHeight - knobRadius,
                (viewWidth + knobRadius) / 2, viewHeight);

        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        innerRadius = centerX - knobRadius;
        outerRadius = centerY + knobRadius;
    }

    /**
     * A down inside the ring pauses the animation and starts a drag; moves update the angle and
     * send the move broadcast once; up or cancel ends the drag. Every event is consumed and
     * triggers a redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInsideRing(x, y)) {
                    pause();
                    dragging = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateAngle(x, y);
                    if (!guideSent) {
                        guideSent = true;
                        Intent intent = new Intent("com.ixsatix.ttsx.manual_guide_move_line");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        invalidate();
        return true;
    }


    /**
     * The animation resumes only when the window becomes visible and no sweep has been made; any
     * other change pauses it.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE && sweepAngle <= 0) resume();
        else pause();
    }
}
