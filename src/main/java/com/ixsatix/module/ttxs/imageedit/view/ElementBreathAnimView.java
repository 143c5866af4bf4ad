/*
 * Draws a list of paths, each filled and then outlined with a dashed stroke and shifted by an
 * offset, and fades the whole view in and out to make a "breath" highlight. start() copies paths
 * and offset from BreathAnimParams and builds a 1000 ms fade-in followed by a 300 ms fade-out on
 * one AnimatorSet. Its end callback restarts the set until the stopped flag is set, and then calls
 * finish(). The stopped flag is shared by the callbacks, pauseAnimation, stopAnimation and onDraw,
 * and once it is true onDraw draws nothing. A key-value store keeps one loop flag for normal mode
 * and one for mark mode; each reads true until setNoLoopShowAnimAgain stores false.
 */
package com.ixsatix.module.ttxs.imageedit.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.ttxs.photoedit.R;

import java.util.ArrayList;
import java.util.List;

import app.common.storage.KeyValueStore;
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage;

/**
 * 子元素上焦点状态的呼吸动画，即两次闪烁的过度
 **/
public class ElementBreathAnimView extends View {
    /**
     * Also used as the store name passed to KeyValueStore.get, so hasShownLoop and
     * setNoLoopShowAnimAgain read and write the same store.
     */
    private final String tag = "ElementBreathAnimView";
    /**
     * Base key; getLoopKey appends "_Mark" for mark mode, so the two modes keep separate flags.
     */
    private final String loopKey = "isLoopShowAnim";

    @Nullable
    private OnBreathAnimEndListener breathAnimListener = null;

    /**
     * 填充笔刷
     */
    private final Paint fillPaint = new Paint();
    /**
     * 边框画笔
     */
    private final Paint strokePaint = new Paint();

    /**
     * 画新的的实线及虚线边框，表示子元素选中焦点状态
     */
    private final List<Path> paths = new ArrayList<>();

    /**
     * 绘制路径时的偏移量
     */
    private int offsetX, offsetY;

    /**
     * 记录代表呼吸动画的AnimatorSet
     */
    @Nullable
    private AnimatorSet animatorSet;

    /**
     * 记录是否需要循环显示呼吸动画
     */
    private AbsShadowGDKVStorage displayRecord;

    public ElementBreathAnimView(Context context) {
        super(context);
        initPaints();
    }

    public ElementBreathAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ElementBreathAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Sets stopped before cancelling, so the pending redraw draws nothing. Listeners are removed
     * before cancelling, so no end callback fires and a later start() adds to an empty
     * listener list.
     */
    private void stopAnimation() {
        if (animatorSet != null) {
            stopped = true;
            invalidate();
            animatorSet.removeAllListeners();
            // Because the listeners were removed first, cancelling here cannot reach the end
            // callback, which would otherwise call finish() again while finish() is already
            // running.
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
        }
    }

    private void initPaints() {
        // Colors and sizes are read through the application context; the context passed to the
        // constructor is not used for the paints.
        Context context = IxsatixApplication.getContext();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(context.getResources().getColor(R.color.element_breath_solid_color));
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setAntiAlias(true);
        strokePaint.setColor(context.getResources().getColor(R.color.white));
        strokePaint.setStyle(Paint.Style.STROKE);
        // 1.2 dp stroke width, converted to pixels for the current density.
        strokePaint.setStrokeWidth((float) DensityUtil.dp2px(context, 1.2f));
        //虚线间距
        int dashG = DensityUtil.dp2px(context, 2.5f);
        // On and off lengths are both dashG, so dashes and gaps are equal at 2.5 dp each; phase 0
        // starts every path with a dash.
        strokePaint.setPathEffect(new DashPathEffect(new float[]{dashG, dashG}, 0));
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * 是否需要在动画结束之后将自己从父容器移除
     */
    private boolean needRemoveView = true;

    /**
     * 呼吸动画的执行次数
     */
    private int loopCount = 0;

    /**
     * 是否已经执行完毕~
     */
    private boolean stopped = false;

    /**
     * 将自己从父容器中移除.
     */
    private void removeFromParent() {
        // With needRemoveView false the view stays attached, which matters because start() does
        // nothing when there is no parent.
        if (needRemoveView) {
            ViewParent parent = getParent();
            // Only a ViewGroup parent can remove the view; any other parent leaves it in place.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        }
    }

    /**
     * 完成呼吸动画，并将自己从父容器中移除.
     */
    public void finish() {
        // Stops the animation first, so removal and the listener never see a running set; the
        // listener is notified even when the view was not removed.
        stopAnimation();
        removeFromParent();
        if (breathAnimListener != null) {
            breathAnimListener.onAnimationFinished();
        }
    }

    /**
     * 是否需要循环显示动画
     *
     * @param isMark 是否为水印模式
     * @return true 需要循环显示动画 否则返回 false
     */
    public boolean hasShownLoop(boolean isMark) {
        // The store is fetched once on first use and then shared with setNoLoopShowAnimAgain.
        if (displayRecord == null) {
            displayRecord = KeyValueStore.get(tag);
        }
        // A key that was never written reads as true, so looping counts as allowed until false has
        // been stored for that mode.
        return displayRecord.getBoolean(getLoopKey(isMark), true);
    }

    /**
     * 获取循环动画的key.
     *
     * @param isMark 是否为水印模式
     * @return 根据水印模式及普通模式返回不同的循环key.
     */
    private String getLoopKey(boolean isMark) {
        return isMark ? loopKey + "_Mark" : loopKey;
    }

    /**
     * 呼吸动画是否正在执行.
     *
     * @return 呼吸动画是否正在执行.
     */
    public boolean isAnimating() {
        // False before the first start(), because the set is only created there.
        return this.animatorSet != null && this.animatorSet.isRunning();
    }

    /**
     * 执行呼吸动画.在此方法内将根据参数选择是否循环播放动画，可以设置播放次数
     *
     * @param params <code>BreathAnimParams</code>参数对象
     */
    public void start(@NonNull final BreathAnimParams params) {

        // Without a parent nothing is reset and no animation runs.
        if (getParent() == null) {
            return;
        }
        // Clears the state of any earlier run; a stopped value left true would otherwise end this
        // run after its first cycle.
        loopCount = 0;
        stopped = false;
        // Listeners go before the cancel, so the old run's end callback cannot call finish() and
        // remove the view in the middle of a restart.
        if (isAnimating()) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        offsetX = params.offsetX;
        offsetY = params.offsetY;
        // The list is copied, but the Path objects themselves are shared with the caller.
        paths.clear();
        paths.addAll(params.paths);
        // Kept invisible until onAnimationStart, so the paths are not drawn at full alpha before
        // the fade-in begins.
        this.setVisibility(View.INVISIBLE);
        invalidate();

        //淡入动画
        ObjectAnimator in = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        //淡出动画
        ObjectAnimator out = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        // One cycle lasts 1000 ms in plus 300 ms out, 1300 ms in total.
        in.setDuration(1000);
        out.setDuration(300);
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
        // A new listener is added on each start(); earlier ones were removed above or in
        // stopAnimation.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // stopped is set either by the count check below or by pauseAnimation; in both
                // cases the run ends here instead of restarting.
                if (stopped) {
                    finish();
                    return;
                }
                // Counted branch, taken when params.loop is false or the stored flag is false. For
                // loopCount 3: the restarts after cycles 1 and 2 raise the count to 1 and then 2,
                // and the restart after cycle 3 sets stopped. The fourth cycle draws nothing, and
                // its end calls finish(). That gives three visible cycles; a loopCount of 0 or
                // less behaves like 1.
                if (!hasShownLoop(params.markLoop) || !params.loop) {
                    animatorSet.start();
                    //呼吸动画播放的次数已经达到预定播放的次数
                    if (loopCount >= params.loopCount - 1) {
                        stopped = true;
                    }
                    //不需要重复播放~
                    loopCount++;
                } else {
                    // Loops without limit until pauseAnimation or finish() ends it.
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Also fires on every restart, undoing the INVISIBLE set by start().
                ElementBreathAnimView.this.setVisibility(View.VISIBLE);
            }
        });
        // in and out play one after the other rather than together.
        animatorSet.play(in).before(out);
        animatorSet.start();
    }

    /**
     * 暂停呼吸动画
     */
    public void pauseAnimation() {
        // Acts only on a running set; stopped is set first, so onDraw goes blank and any end
        // callback finishes rather than restarts.
        if (animatorSet != null && isAnimating()) {
            stopped = true;
            animatorSet.pause();
            animatorSet.end();
            animatorSet.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //暂停操作之后不再绘制呼吸动画
        if (stopped) {
            return;
        }
        // Shifts every path by the offset; with offsets (10, 20), a path point at (0, 0) lands on
        // view pixel (10, 20).
        canvas.translate(offsetX, offsetY);
        // All fills are drawn before any stroke, so no fill covers the dashed outline of another
        // path.
        for (Path path : paths) {
            canvas.drawPath(path, fillPaint);
        }
        for (Path path : paths) {
            canvas.drawPath(path, strokePaint);
        }
    }

    /**
     * 设置是否需要在动画结束之后将自己从父容器中移除~
     *
     * @param remove 是否需要移除
     */
    public void setNeedRemoveView(boolean remove) {
        // Must be set before the run ends to take effect, because removeFromParent reads it inside
        // finish().
        this.needRemoveView = remove;
    }

    /**
     * 设置下次不再显示循环动画了
     *
     * @param isMark 是否为水印模式
     */
    public void setNoLoopShowAnimAgain(boolean isMark) {
        if (displayRecord == null) {
            displayRecord = KeyValueStore.get(tag);
        }
        // After this, hasShownLoop returns false for that mode, so later starts use the counted
        // branch.
        displayRecord.putBoolean(getLoopKey(isMark), false);
    }

    /**
     * 设置呼吸动画监听.
     *
     * @param listener {@link OnBreathAnimEndListener}
     */
    public void setOnBreathAnimatorListener(@Nullable OnBreathAnimEndListener listener) {
        breathAnimListener = listener;
    }

    /**
     * Called from finish(), after the animation has stopped and any removal has been done.
     */
    public interface OnBreathAnimEndListener {
        /**
         * 动画执行完成监听.
         */
        void onAnimationFinished();
    }

    /**
     * 播放元素呼吸动画的参数类.
     */
    public static class BreathAnimParams {
        /**
         * 用于播放呼吸动画需要传入的路径集合
         */
        @NonNull
        private List<Path> paths;

        /**
         * 偏移量.
         */
        private int offsetX, offsetY;

        /**
         * 是否循环播放
         */
        private boolean loop;

        /**
         * 呼吸效果播放的次数
         */
        private int loopCount;

        /**
         * 是否是水印裁剪动画
         */
        private boolean markLoop;

        /**
         * BreathAnimParams参数，用于呼吸动画的播放.
         *
         * @param paths     呼吸动画的播放路径集合.
         * @param offsetX   偏移量.
         * @param offsetY   偏移量.
         * @param loop      是否循环播放.
         * @param loopCount 需要循环的次数.
         * @param markLoop  是否水印裁剪动画.
         */
        public BreathAnimParams(@NonNull List<Path> paths, int offsetX, int offsetY, boolean loop, int loopCount, boolean markLoop) {
            // Stored as given; start() copies the list into the view.
            this.paths = paths;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.loop = loop;
            // Read only in the counted branch of the end callback.
            this.loopCount = loopCount;
            this.markLoop = markLoop;
        }
    }
}
