package com.ixsatix.module.ttxs.imageedit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.ttxs.photoedit.R;

import com.ixsatix.foundations.sdk.core.ColorParser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带圆点标记的进度条：支持单方向与双方向两种绘制方式，以及进度吸附。
 */
public class MarkSeekBar extends View {

    /**
     * 进度条方向
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
        /**顺着进度从左向右*/
        int RIGHT = 1;
        /**以中点为起点向两侧绘制*/
        int DOUBLY = 2;
    }

    /**
     * Callbacks for progress changes. onStart and onStop bracket one user gesture and do nothing
     * by default.
     */
    public interface OnSeekListener {

        void onProgressChanged(MarkSeekBar seekBar, int progress, boolean fromUser);

        default void onStart(MarkSeekBar seekBar) {
        }

        default void onStop(MarkSeekBar seekBar) {
        }
    }

    private int minProgress = 0;
    private int maxProgress = 100;

    /**
     * Field initializers run before the constructor body, so the application context is used to
     * resolve the dp sizes below.
     */
    private Context context = IxsatixApplication.getAppContext();
    /**进度条高度*/
    private int barHeight = DensityUtil.dp2px(context, 3f);
    /**进度条圆角*/
    private int cornerRadius = DensityUtil.dp2px(context, 1.5f);

    /**未选中区背景*/
    @ColorInt
    private int unselectedColor = ColorParser.parseColor("#E2E4E9");
    /**选中区颜色*/
    @ColorInt
    private int selectedColor = ColorParser.parseColor("#212832");

    /**画笔*/
    private final Paint paint = new Paint();
    private final RectF rect = new RectF();

    private Bitmap dotBitmap;
    /**
     * Takes minProgress's initial value of 0. Later changes to minProgress do not move it.
     */
    private int progress = minProgress;

    @Nullable
    private OnSeekListener listener;
    /**
     * 手势拖拽后标记手势是在横向完成的，若是竖向则不拦截事件
     */
    private boolean dragging;
    private float lastX;
    private float lastY;

    /**滑动方向，默认是单方向水平：顺着进度的方向*/
    private int direction = Direction.RIGHT;
    /**吸附位置*/
    private int adsorbPosition;
    /**吸附区间（即在position+-区间的进度均会自动吸附到position）*/
    private int adsorbOffset = 0;

    public MarkSeekBar(Context context) {
        super(context);
        initPaint();
    }

    public MarkSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MarkSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * x -> progress @[min,max]
     */
    private int valueFromX(float x) {
        // Example: with view width 200, dot width 20 and range [0,100], the start x is 10 and the
        // track width is 180, so x=100 gives (90/180)*100 = 50. The value is clamped to [min,max]
        // before the int cast truncates it.
        return (int) Math.max(Math.min((x - getProgressStartX()) / getProgressWidth() * getTotalProgress() + minProgress, maxProgress), minProgress);
    }

    /**
     * progress @[min,max] -> start x
     */
    private float xFromValue(int progress) {
        // Inverse of valueFromX. With the same numbers, progress 50 gives 10 + 0.5*180 = 100.
        int totalProgress = getTotalProgress();
        float progressP = (progress - minProgress) * 1f / totalProgress;
        return getProgressStartX() + progressP * getProgressWidth();
    }

    private void notifyStart() {
        if (listener != null) {
            listener.onStart(this);
        }
    }

    private void notifyStop() {
        if (listener != null) {
            listener.onStop(this);
        }
    }

    private void initPaint() {
        // Decoded in every constructor because measuring, drawing and the x/progress mapping all
        // read its size.
        dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mark_seek_bar_dot_ic);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
    }

    private void resetDrag() {
        this.dragging = false;
        // Hands interception back to the parent so a later vertical scroll can reach it.
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    private int getProgressEndX() {
        return getProgressStartX() + getProgressWidth();
    }

    /**
     * 开始绘制点的位置，排除marker距离左部边界
     */
    private int getProgressStartX() {
        // Half the dot width, so a dot centred at the minimum stays inside the view.
        return dotBitmap.getWidth() / 2;
    }

    /**
     * 进度绘制长度，排除了mark距离两端
     */
    private int getProgressWidth() {
        return getWidth() - dotBitmap.getWidth();
    }

    private int getTotalProgress() {
        return maxProgress - minProgress;
    }

    /**
     * Clamps first, then snaps, so snapping only sees in-range values and only applies to user
     * input. An unchanged value causes no callback and no redraw.
     */
    private void updateProgress(int progress, boolean fromUser) {
        progress = progress < minProgress ? minProgress : progress;
        progress = progress > maxProgress ? maxProgress : progress;
        // 用户拖动时进度处于吸附范围内则吸附到吸附位置
        progress = fromUser && progress >= adsorbPosition - adsorbOffset && progress <= adsorbPosition + adsorbOffset ? adsorbPosition : progress;
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    /**设置单次位置吸附范围（例如adsorbPosition=50 adsorbOffset=3 则在[47,53]的位置都近似吸附到50即被设置为50）*/
    public void setAdsorb(int adsorbPosition, int adsorbOffset) {
        this.adsorbPosition = adsorbPosition;
        this.adsorbOffset = adsorbOffset;
    }

    public int getAdsorbOffset() {
        return adsorbOffset;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int startX = getProgressStartX();
        int endX = getProgressEndX();
        // Centres the bar vertically.
        int top = (int) (height / 2f - barHeight / 2f);

        // 未选中区背景(绘制进度背景)
        paint.setColor(unselectedColor);
        rect.set(startX, top, endX, (top + barHeight));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // 选中区①-当前marker横向位置
        float centerX = xFromValue(progress);
        // 进度颜色
        paint.setColor(selectedColor);
        if (Direction.RIGHT == this.direction) {
            // 选中区（进度区域）②-从需要绘制选中颜色
            if (progress > minProgress) {
                rect.set(startX, top, centerX, top + barHeight);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            }
        } else {
            // 进度起始点（非最小值）
            int markStart = maxProgress + minProgress;
            markStart /= 2;
            float markStartX = xFromValue(markStart);
            // 选中区（进度区域）②
            if (progress < markStart) {
                rect.set(centerX, top, markStartX, top + barHeight);
            } else {
                rect.set(markStartX, top, centerX, top + barHeight);
            }
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        // 当前位置的滑块（绘制mark本身）
        canvas.drawBitmap(dotBitmap, centerX - dotBitmap.getWidth() / 2f, height / 2f - dotBitmap.getHeight() / 2f, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度未精确指定时使用标记图片的高度
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                        ? MeasureSpec.makeMeasureSpec(dotBitmap.getHeight(), MeasureSpec.EXACTLY)
                        : heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts undecided, and dragging is only set once movement is seen.
                resetDrag();
                this.lastX = x;
                this.lastY = y;
                break;
            // On the first move where horizontal travel exceeds vertical, the parent is stopped
            // from intercepting and onStart fires once. Until then, moves do not change progress.
            case MotionEvent.ACTION_MOVE:
                // 标记是否进行的水平拖动，若非水平则不拦截
                if (!this.dragging && Math.abs(x - lastX) > Math.abs(y - lastY)) {
                    // 是水平方向
                    getParent().requestDisallowInterceptTouchEvent(true);
                    notifyStart();
                    // notify dragging
                    this.dragging = true;
                }
                if (this.dragging) {
                    updateProgress(valueFromX(x), true);
                }
                // Deltas are measured from the previous event, not from the down point.
                this.lastX = x;
                this.lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // 单击事件
                if (!this.dragging) {
                    // A tap without a drag still produces onStart, one change and onStop.
                    notifyStart();
                    updateProgress(valueFromX(x), true);
                }
                notifyStop();
                // resetDrag clears dragging, so falling through into ACTION_CANCEL does not call
                // onStop a second time.
                resetDrag();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // 操作结束
                if (this.dragging) {
                    notifyStop();
                }
                resetDrag();
                break;
            default:
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    /**
     * The current progress is not re-clamped or redrawn here. The new bounds apply on the next
     * update or draw.
     */
    public void setMaxProgress(int max) {
        this.maxProgress = max;
    }

    public void setMinProgress(int min) {
        this.minProgress = min;
    }

    public void setOnSeekBarChangeListener(@Nullable OnSeekListener seekListener) {
        this.listener = seekListener;
    }

    /**
     * A programmatic change is clamped but never snapped, and the listener receives fromUser
     * false.
     */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }
}
