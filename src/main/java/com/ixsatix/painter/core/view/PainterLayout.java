/*
 * Hosts a zoomable, pannable page canvas (the container view), a selection-frame overlay and an
 * optional cover view, and keeps the three in step in size, translation and scale. Setup runs once
 * the view has a size: the child views are created, sized from PainterInfo, centred in the edit
 * area, and the stored selection is restored. Every touch is taken from the children and offered
 * first to the overlay, then to GestureManager, which calls back into onScale and onScroll. The
 * animations built from ValueAnimator share currentAnimator, so each new one cancels the previous
 * one. The selected element is held here, and the gesture target may be its top group element.
 */
package com.ixsatix.painter.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.AnimatorUtils;
import com.ixsatix.foundations.sdk.core.FloatUtils;
import com.ixsatix.painter.core.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.core.model.ElementAlignLine;
import com.ixsatix.painter.core.model.PainterInfo;


import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;



// 页面视图编辑容器
public class PainterLayout extends FrameLayout {

    /**
     * Treated as the "original" zoom level; it is compared with exact float equality in
     * isAtOriginalScale and resetScale, and it is the target scale of every animateTo caller.
     */
    private static float DEFAULT_SCALE = 1.0f;

    /**
     * Duration in milliseconds for animateTo, animateToFit and the animated form of
     * animateAlignToBounds.
     */
    private static int ANIMATION_DURATION = 250;

    /**
     * Element currently marked selected; setCurrentEditElement never stores a hidden element here
     * and stores null instead.
     */
    @Nullable
    private BaseElement currentEditElement;
    /**
     * Overlay that draws the selection frame; it gets the same size and translation as the canvas
     * and is added as a child lazily in refreshEditStatusView or bindViewSize.
     */
    @Nullable
    private EditStatusView editStatusView;

    /**
     * Supplies PainterInfo; while null, getPainterInfo returns null and size, scroll and hit-test
     * methods do nothing.
     */
    @Nullable
    private LayoutAdapter painterAdapter;

    /**
     * The canvas view; its scaleX is the zoom level reported by getElementLayoutScale, and its
     * translation is the pan position.
     */
    @Nullable
    protected LayoutContainerView layoutContainerView;
    /**
     * Created by the CoverViewProvider in initViews; it receives the canvas translation and scale
     * so it stays aligned over the canvas.
     */
    @Nullable
    private View coverView;

    private final GestureManager gestureManager = new GestureManager(this);

    @Nullable
    private PainterGestureListener painterGestureListener;
    /**
     * Created lazily as a CopyOnWriteArrayList so a listener can remove itself while
     * notifyDrawComplete is iterating, as the one-shot wrapper does.
     */
    @Nullable
    private List<DrawCompleteListener> drawCompleteListeners;
    @Nullable
    private ElementSelectedChangeListener elementSelectedChangeListener;
    @Nullable
    private CoverViewProvider callback;

    /**
     * Only used by animateScale, which cancels the previous set before it starts a new one;
     * cancelAnimation does not touch it.
     */
    @Nullable
    private AnimatorSet layoutAnimatorSet;
    /**
     * Last animator started by animateTo, animateToFit or animateAlignToBounds; cancelAnimation
     * cancels it.
     */
    @Nullable
    private ValueAnimator currentAnimator;

    // 页面初始居中偏移
    private int canvasInitOffsetX;
    /**
     * Home offsets computed by updateLayoutSize: X centres the canvas horizontally in the edit
     * area, Y centres it vertically or pins it to the area top.
     */
    private int canvasInitOffsetY;

    /**
     * Area the canvas is centred and clamped in; when null, getInitEditAreaRect fills it with the
     * view bounds at that moment and keeps that value.
     */
    @Nullable
    private Rect initEditAreaRect;

    /**
     * Lets onSizeChanged schedule setupLayout only once; setPainterAdapter does not reset it.
     */
    protected boolean layoutInitialized = false;

    /**
     * Raw X at ACTION_DOWN; onTouchEvent uses it to tell the drag direction on later moves.
     */
    private float downRawX = 0f;

    /**
     * When true, animateAlignToBounds computes its offsets but starts no animation.
     */
    private boolean textElementMode = false;

    /**
     * One dp converted to pixels in initStrokeWidth, for example 3 px on a display with density 3.
     */
    private float strokeWidth;

    /**
     * Scratch rect reused by getLayoutAtPoint, so the loop allocates nothing per page.
     */
    private final RectF layoutRectF = new RectF();

    // 是否允许缩放
    private boolean scaleEnabled = true;

    // 是否允许左右平移
    private boolean translateEnabled = true;
    // Whether a two-finger turn rotates the element under it.
    private boolean rotateEnabled = true;
    // 是否允许还原对齐
    private boolean alignEnabled = true;

    private boolean drawBorderEnabled = true;
    /**
     * Set by hideEditStatusView; while true, refreshEditStatusView returns early, so selection
     * changes neither reattach nor show the overlay.
     */
    private boolean editStatusHidden;

    /**
     * Kept so an overlay created later in initViews gets the value set before it existed.
     */
    private boolean drawAnchor = false;
    private final Paint borderPaint = new Paint();

    // 当前画布经过滚动后的Y平移量，计算Y方向的绝对平移距离时使用
    private float scrollTranslationY = 0.0f;

    /**
     * Each constructor ends in initView, so paint and draw flags are ready before any size or
     * adapter arrives.
     */
    public PainterLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PainterLayout(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public PainterLayout(@NonNull Context context, @Nullable AttributeSet attr, int def) {
        super(context, attr, def);
        initView(context);
    }

    /**
     * 拦截所有触摸事件，交由自身处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true means no child ever gets a touch directly; every event goes to
        // onTouchEvent here, which routes it to the overlay and the gesture manager.
        return true;
    }

    /**
     * The views must be created first, because bindGestureListener only binds when the container
     * view exists.
     */
    private void setupLayout() {
        initViews();
        bindGestureListener();
    }

    private void initBorderPaint(@NonNull Context context) {
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        // Stroke colour comes from a colour resource; the width was already set from strokeWidth.
        int strokeColor = context.getResources().getColor(R.color.core_painter_container_stroke_width);
        borderPaint.setColor(strokeColor);
    }

    private void initStrokeWidth(@NonNull Context context) {
        // Converts 1 dip into pixels for the current display density.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
    }

    /**
     * indexOfChild returns -1 when the view is not a direct child, which covers a detached or null
     * overlay.
     */
    private boolean isEditStatusAttached() {
        return indexOfChild(editStatusView) != -1;
    }

    /**
     * Linear step between start and end, driven by the animator's interpolated fraction; with
     * startX 100, dx -50 and fraction 0.5 the translation X is 75. Scale follows the same
     * fraction, and both axes get the same value.
     */
    private void applyTranslateAndScale(float startX, float dx, float startY, float dy, float startScale,
                                        float dScale, ValueAnimator value) {
        float dt = value.getAnimatedFraction();
        setCanvasTranslation(startX + dx * dt, startY + dy * dt);
        float currentScale = startScale + dt * dScale;
        setScale(currentScale, currentScale);
    }

    /**
     * Translation moves as in applyTranslateAndScale, but scale only changes when it started below
     * 1, and then it grows toward 1; start 0.8 at fraction 0.5 gives 0.9. A scale above 1 is left
     * untouched.
     */
    private void applyClampedTranslateAndScale(int startX, float dx, int startY, float dy, float startScale,
                                               ValueAnimator value) {
        float dt = value.getAnimatedFraction();
        setCanvasTranslation(startX + dx * dt, startY + dy * dt);
        // 更新容器缩放
        if (startScale < 1f) {
            float cs = startScale + dt * (1f - startScale);
            setScale(cs, cs);
        }
    }

    /**
     * Same interpolation as applyTranslateAndScale; it is used by animateToFit with dx 0, so X
     * stays where it was.
     */
    private void applyScaleAndTranslate(float scaleStart, float scaleDelta, float startX, float dx, float startY,
                                        float dy, ValueAnimator value) {
        float dt = value.getAnimatedFraction();
        // 更新容器缩放
        float currentScale = scaleStart + scaleDelta * dt;
        setCanvasTranslation(startX + dx * dt, startY + dy * dt);
        setScale(currentScale, currentScale);
    }

    /**
     * Uses the single animated value for both axes, so only uniform scaling of the overlay is
     * reflected.
     */
    private static void resizeEditStatusView(EditStatusView editStatusView, int orgWidth, int orgHeight,
                                             ValueAnimator animation) {
        editStatusView.resizeToScale(orgWidth, orgHeight, (Float) animation.getAnimatedValue(),
                (Float) animation.getAnimatedValue());
    }

    /**
     * Reads the field into a local once so a concurrent reassignment does not affect this pass;
     * the copy-on-write list lets listeners remove themselves inside the loop.
     */
    private void notifyDrawComplete() {
        List<DrawCompleteListener> listeners = drawCompleteListeners;
        if (listeners == null) {
            return;
        }
        for (DrawCompleteListener listener : listeners) {
            listener.onDrawComplete();
        }
    }

    /**
     * Mirrors the canvas X animation onto the overlay each frame while animateTranslation runs.
     */
    private void updateEditStatusTranslationX(ValueAnimator animator) {
        if (editStatusView != null) {
            float value = (Float) animator.getAnimatedValue();
            editStatusView.setTranslationX(value);
        }
    }

    /**
     * Mirrors the canvas Y animation onto the overlay each frame while animateTranslation runs.
     */
    private void updateEditStatusTranslationY(ValueAnimator animator) {
        if (editStatusView != null) {
            float value = (Float) animator.getAnimatedValue();
            editStatusView.setTranslationY(value);
        }
    }

    /**
     * Needs both the container and the overlay plus PainterInfo; otherwise nothing is sized or
     * recentred.
     */
    private void updateLayoutSize(boolean updateTranslation) {
        if (layoutContainerView == null || editStatusView == null) {
            return;
        }
        PainterInfo painterInfo = getPainterInfo();
        if (painterInfo == null) {
            return;
        }
        int canvasWidth = painterInfo.getWidth();
        int canvasHeight = painterInfo.getHeight();
        float painterInfoScale = painterInfo.getScale();
        if (painterInfoScale != 1.0f) {
            // The compound assignment truncates to int; 1080 by 1920 at scale 0.5 gives 540 by
            // 960.
            canvasWidth *= painterInfoScale;
            canvasHeight *= painterInfoScale;
        }
        // bindViewSize adds any view that is not attached, so on first setup the children go in
        // this order: canvas, then cover, then overlay, which puts the overlay on top.
        bindViewSize(layoutContainerView, canvasWidth, canvasHeight);
        bindViewSize(coverView, canvasWidth, canvasHeight);
        bindViewSize(editStatusView, canvasWidth, canvasHeight);

        Rect editAreaRect = getInitEditAreaRect();
        // 处理视图居中偏移
        this.canvasInitOffsetX = editAreaRect.left + (int) ((editAreaRect.width() - canvasWidth) / 2f);
        // Y is centred only when the canvas fits, otherwise it is pinned to the area top; an area
        // with top 100 and height 1900 and a canvas height of 960 gives (1900-960)/2 + 100 = 570.
        if (editAreaRect.height() < canvasHeight) {
            this.canvasInitOffsetY = 0;
        } else {
            this.canvasInitOffsetY =
                    (int) ((editAreaRect.height() - canvasHeight) / 2f);
        }
        this.canvasInitOffsetY += editAreaRect.top;

        // Callers that keep the current pan, such as centerLayout, pass false and animate to their
        // own target afterwards.
        if (updateTranslation) {
            setCanvasTranslation((float) canvasInitOffsetX, (float) canvasInitOffsetY);
        }
    }

    /**
     * The overlay is attached before it is used; with no gesture element it is cleared and redrawn
     * empty, otherwise it is bound to that element's view and given its edit render, with
     * immediately passed through.
     */
    private void refreshEditStatusView(boolean immediately) {
        if (editStatusView == null || editStatusHidden) {
            return;
        }
        if (!isEditStatusAttached()) {
            addView(editStatusView);
        }

        ElementView elementView = getCurrentGestureElementView();
        if (elementView == null) {
            editStatusView.reset();
            editStatusView.invalidate();
            return;
        }
        elementView.setEditStatusView(editStatusView);
        editStatusView.setVisibility(View.VISIBLE);
        editStatusView.setEditRender(elementView.getEditRender(), immediately);
    }

    /**
     * Resolves through getCurrentGestureElement, so for an element inside a group this returns the
     * group's view.
     */
    @Nullable
    private ElementView getCurrentGestureElementView() {
        if (layoutContainerView == null) {
            return null;
        }
        BaseElement currentGestureElement = getCurrentGestureElement();
        return layoutContainerView.findElementView(currentGestureElement);
    }

    /**
     * Runs on ACTION_DOWN. A selected element always keeps the parent from stealing the gesture;
     * otherwise the parent is blocked only when zoomed above 1 and the canvas overflows both the
     * left and the right edge.
     */
    private void interceptTouchEvent() {
        if (getCurrentEditElement() != null) {
            if (getCurrentEditElement().isSelected()) {
                requestDisallowInterceptTouchEvent(true);
                return;
            }
        }
        // 当前元素缩放比例未超出视图宽度时，不允许左右滑动，此时事件交给父布局进行页面切换等操作
        RectF matrixRectF = getLayoutContainerMatrixRectF();
        boolean outsideLeft = matrixRectF.left < 0;
        boolean outsideRight = matrixRectF.right > getWidth();
        boolean outsideHorizontal = outsideLeft && outsideRight;
        if (getElementLayoutScale() > 1f && outsideHorizontal) {
            requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Does nothing before the container exists; setupLayout calls it again after initViews creates
     * one.
     */
    private void bindGestureListener() {
        if (layoutContainerView != null) {
            layoutContainerView.setPainterGestureListener(painterGestureListener);
        }
    }

    /**
     * Each view is created only while its field is null, so the overlay and cover survive
     * clearViews and are re-added by bindViewSize. Sizing runs before setAdapter, and the stored
     * selection is restored last as a non-touch change.
     */
    private void initViews() {
        if (painterAdapter == null) {
            return;
        }
        // editStatusView 依赖于 layoutContainerView

        PainterInfo painterInfo = getPainterInfo();
        if (layoutContainerView == null) {
            layoutContainerView = new LayoutContainerView(getContext());
            // Draw-complete events from the container fan out to every listener registered here.
            layoutContainerView.setOnElementDrawCompleteListener(PainterLayout.this::notifyDrawComplete);
        }

        if (editStatusView == null) {
            editStatusView = new EditStatusView(getContext());
            editStatusView.setDrawAnchor(drawAnchor);
            editStatusView.setPainterLayout(this);
        }

        if (coverView == null && callback != null) {
            coverView = callback.createCoverView();
        }
        updateLayoutSize(true);

        layoutContainerView.setCallback(new ElementSelectionCallback(this));
        layoutContainerView.setAdapter(painterAdapter);
        if (painterInfo != null) {
            setCurrentEditElement(painterInfo.getSelectedElement(), false);
        }
    }

    /**
     * Only the container and adapter are dropped; the overlay, cover and currentEditElement keep
     * their values for the next setup.
     */
    private void clearViews() {
        removeAllViews();
        layoutContainerView = null;
        painterAdapter = null;
    }

    /**
     * Stores the X scale in PainterInfo so the model knows the current zoom; nothing happens
     * without PainterInfo.
     */
    private void updateElementScale(float scale) {
        PainterInfo painterInfo = getPainterInfo();
        if (painterInfo != null) {
            painterInfo.setLayoutElementEditViewScale(scale);
        }
    }

    /**
     * 获取触摸点处的 Layout
     */
    @Nullable
    public PainterInfo.Layout getLayoutAtPoint(float x, float y) {
        // Pages are tested in list order and the first rect that contains the point wins; null
        // when no page matches. The point is passed to the rect test as given, without conversion.
        if (layoutContainerView == null) {
            return null;
        }
        PainterInfo painterInfo = getPainterInfo();
        if (painterInfo == null) {
            return null;
        }
        List<PainterInfo.Layout> layouts = painterInfo.getLayouts();
        PainterInfo.Layout targetLayout = null;
        int size = layouts.size();
        for (int i = 0; i < size; i++) {
            painterInfo.getLayoutRectF(i, true, layoutRectF);
            if (layoutRectF.contains(x, y)) {
                targetLayout = layouts.get(i);
                break;
            }
        }
        return targetLayout;
    }

    @Nullable
    public Bitmap captureBitmap(boolean scaled) {
        // Delegates the capture of this whole layout to ViewScreenshot with the given scaled flag.
        return ViewScreenshot.capture(PainterLayout.this, scaled, false);
    }

    /**
     * 将x轴坐标转换为画布中的坐标
     */
    public float toCanvasX(float x) {
        // Subtracts the transformed left edge and divides by the zoom; with the left edge at 200
        // and scale 2, x 400 maps to 100. Without a container the value passes through.
        if (layoutContainerView == null) {
            return x;
        }
        float dx = x - getLayoutContainerMatrixRectF().left;
        return dx / getElementLayoutScale();
    }

    /**
     * A touch x on this view in the page canvas's coordinates (see toCanvasX).
     */
    public float convertToLayoutX(float x) {
        return toCanvasX(x);
    }

    /**
     * Y counterpart of convertToLayoutX; it delegates to toCanvasY.
     */
    public float convertToLayoutY(float y) {
        return toCanvasY(y);
    }

    /**
     * 将y轴坐标转换为画布中的坐标
     */
    public float toCanvasY(float y) {
        if (layoutContainerView == null) {
            return y;
        }
        // Same mapping as toCanvasX on the vertical axis, using the transformed top edge.
        float top = y - getLayoutContainerMatrixRectF().top;
        return top / getElementLayoutScale();
    }

    /**
     * Besides hiding the view, sets the flag that stops refreshEditStatusView from showing it
     * again until showEditStatusView.
     */
    public void hideEditStatusView() {
        if (editStatusView != null) {
            editStatusHidden = true;
            editStatusView.setVisibility(View.GONE);
        }
    }

    protected void initView(@NonNull Context context) {
        // A ViewGroup skips onDraw by default; this enables it so the border is drawn. Clipping is
        // off so zoomed children can draw past this view's bounds.
        setWillNotDraw(false);
        setClipChildren(false);
        // Width must be computed first because initBorderPaint reads it.
        initStrokeWidth(context);
        initBorderPaint(context);
    }

    public boolean isAtOriginalScale() {
        if (layoutContainerView == null) {
            return false;
        }
        // Exact comparison on both axes; a scale like 1.0001 left by interpolation counts as not
        // original.
        return layoutContainerView.getScaleX() == DEFAULT_SCALE && layoutContainerView.getScaleY() == DEFAULT_SCALE;
    }

    public boolean isNotZoomedIn() {
        if (layoutContainerView == null) {
            return false;
        }
        // True when neither axis is above 1, including zoomed-out states; false when there is no
        // container.
        return !(layoutContainerView.getScaleX() > DEFAULT_SCALE || layoutContainerView.getScaleY() > DEFAULT_SCALE);
    }

    public boolean isContentShorterThanLayout() {
        if (layoutContainerView == null) {
            return false;
        }
        // Compares the container's unscaled layout height, not its zoomed size.
        return layoutContainerView.getHeight() <= getHeight();
    }

    /**
     * Forwards a gesture to the listener if one is set; otherwise the gesture is dropped.
     */
    protected void dispatchElementGesture(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        if (painterGestureListener != null) {
            painterGestureListener.onGesture(gestureType, actionX, actionY, rawX, rawY);
        }
    }

    /**
     * 移动组合元素
     *
     * @param element 需要移动的元素
     */
    public void moveGroupElement(@NonNull BaseGroupElement element, int from, int to) {
        // No-op before the container exists; otherwise the container binds the group element using
        // the from and to values.
        if (layoutContainerView == null) {
            return;
        }
        layoutContainerView.bindGroupElement(element, from, to);
    }

    /**
     * 拆分容器元素
     *
     * @param element 需要移动的元素
     */
    public void adjustGroupElement(@NonNull BaseGroupElement element, int from, int to) {
        // No-op before the container exists; otherwise the container unbinds the group element
        // using the from and to values.
        if (layoutContainerView == null) {
            return;
        }
        layoutContainerView.unbindGroupElement(element, from, to);
    }

    /**
     * 将页面居中逻辑
     */
    public void centerLayout(@NonNull PainterInfo.Layout layout, int position) {
        // Inserts the page, resizes without resetting the pan, then picks a Y that puts the page's
        // middle at the view's middle, clamped so neither edge of the container leaves a gap. With
        // view height 2000, container 5000, displayTop 3000 and displayHeight 1000 the target is
        // 1000 - 3500 = -2500, and 5000 - 2500 stays at least 2000, so it is kept.
        if (layoutContainerView == null) {
            return;
        }
        layoutContainerView.insertLayout(layout, position);
        // 更新画布容器的大小，加入新增id的页面已跟随更新
        updateLayoutSize(false);
        // 处理数据更新之后容器高度大于视图高度的情况
        final int painterLayoutHeight = getHeight();
        // The layout-params height is the unscaled size just set by updateLayoutSize.
        final int layoutContainerViewHeight = layoutContainerView.getLayoutParams().height;

        float targetTranslationY;
        if (layoutContainerViewHeight <= painterLayoutHeight) {
            // 画布容器高度小于视图容器时，不需要调整画布位置
            targetTranslationY = canvasInitOffsetY;
        } else {
            // 画布容量大于视图容器时
            targetTranslationY = getHeight() / 2f - (layout.getDisplayTop() + layout.getDisplayHeight() / 2f);
            if (targetTranslationY > 0) {
                // 位图居中异常，准备置顶处理时
                targetTranslationY = 0;
            } else if (layoutContainerViewHeight + targetTranslationY < getHeight()) {
                // 位图居中异常，准备置底处理时
                targetTranslationY = getHeight() - layoutContainerViewHeight;
            }
        }

        animateTo(canvasInitOffsetX, targetTranslationY, DEFAULT_SCALE);
    }

    /**
     * 将指定页面居顶处理
     */
    public void alignLayoutTop(@NonNull PainterInfo.Layout layout, int position) {
        // Removes the page at position, then picks a Y that puts the given layout's top at the
        // view's vertical middle, with the same top and bottom clamping as centerLayout. With view
        // height 2000 and displayTop 3000 the target is -2000.
        if (layoutContainerView == null) {
            return;
        }
        layoutContainerView.removeLayout(position);
        // 更新画布容器的大小，移除目标id的页面已跟随更新
        updateLayoutSize(false);
        // 处理数据更新之后容器高度大于视图高度的情况
        final int painterLayoutHeight = getHeight();
        final int layoutContainerViewHeight = layoutContainerView.getLayoutParams().height;
        float targetTranslationY;
        if (layoutContainerViewHeight <= getHeight()) {
            // 画布容器高度小于视图容器时，不需要调整画布位置
            targetTranslationY = canvasInitOffsetY;
        } else {
            // 画布容量大于视图容器时
            targetTranslationY = getHeight() / 2f - layout.getDisplayTop();
            if (targetTranslationY > 0) {
                // 位图居中异常，准备置顶处理时
                targetTranslationY = 0;
            } else if (layoutContainerViewHeight + targetTranslationY < painterLayoutHeight) {
                // 位图居中异常，准备置底处理时
                targetTranslationY = painterLayoutHeight - layoutContainerViewHeight;
            }
        }

        animateTo(canvasInitOffsetX, targetTranslationY, DEFAULT_SCALE);
    }

    /**
     * 对于已经存在了的 LayoutContainerView 新增监听者需要手动调用一次 resetDrawComplete
     */
    public void addOnElementDrawCompleteOnceListener(DrawCompleteListener listener) {
        // Resets the container's draw-complete state so a fresh completion is reported. The
        // wrapper removes itself on its first call and then runs the caller's listener 20 ms
        // later; a null listener is tolerated.
        if (getLayoutContainerView() != null) {
            getLayoutContainerView().resetDrawComplete();
        }
        addDrawCompleteListener(new DrawCompleteListener() {
            @Override
            public void onDrawComplete() {
                removeDrawCompleteListener(this);
                postDelayed(() -> {
                    if (listener != null) {
                        listener.onDrawComplete();
                    }
                }, 20);
            }
        });
    }

    /**
     * Keeps the same scroll fraction across a resize. The fraction is read from the transformed
     * bounds before resizing: with top -500 and height 2000 it is 0.25, so a new container height
     * of 4000 gives -1000, which is then clamped to the top and bottom.
     */
    public void clampVerticalOffset() {
        if (layoutContainerView == null) {
            return;
        }
        RectF edge = getLayoutContainerMatrixRectF();
        float pageHeight = getHeight();
        float matrixHeight = edge.height();
        float offsetYPercent = -edge.top / matrixHeight;
        // 基于滚动页面进行偏移
        updateLayoutSize(true);
        float containerHeight = layoutContainerView.getLayoutParams().height;
        // 处理数据更新之后容器高度大于视图高度的情况
        if (containerHeight > pageHeight) {
            float offsetY = -offsetYPercent * containerHeight;
            if (offsetY > 0) {
                // 位图居中异常，准备置顶处理时
                offsetY = 0;
            } else if (offsetY + containerHeight < pageHeight) {
                // 位图居中异常，准备置底处理时
                offsetY = pageHeight - containerHeight;
            }
            setCanvasTranslation(layoutContainerView.getTranslationX(), offsetY);
        }
    }

    /**
     * 缩放动作监听器
     */
    protected void onScale(float scaleFactorX, float focusX, float focusY) {
        // Uniform zoom: both axes use scaleFactorX, and the result is clamped to the range 0.8 to
        // 6. At scale 5 a factor of 1.5 gives 7.5, which becomes 6.
        if (layoutContainerView == null || !scaleEnabled) {
            return;
        }
        final float rawScaleX = getElementLayoutScale() * scaleFactorX;
        final float rawScaleY = getElementLayoutScale() * scaleFactorX;
        final float minScale = 0.8f;
        final float maxScale = 6.0f;
        final float targetScaleX = Math.min(Math.max(rawScaleX, minScale), maxScale);
        final float targetScaleY = Math.min(Math.max(rawScaleY, minScale), maxScale);
        applyScale(targetScaleX, targetScaleY, focusX, focusY);
    }

    /**
     * 手势滑动回调
     *
     * @param dx 水平滚动量
     * @param dy 垂直滚动量
     */
    public void onScroll(float dx, float dy, boolean inertial) {
        // At zoom 1 or below, only a non-inertial drag on a canvas taller than the view moves, and
        // then only vertically, because horizontalScroll = true keeps X unchanged. Above 1, both
        // axes follow the deltas.
        if (layoutContainerView == null || !translateEnabled) {
            return;
        }
        boolean horizontalScroll;
        if (getElementLayoutScale() <= 1f) {
            // 未放大时，只有画布高于视图才允许纵向滚动，水平方向保持不变
            if (!inertial && layoutContainerView.getHeight() > getHeight()) {
                horizontalScroll = true;
            } else {
                return;
            }
        } else {
            horizontalScroll = false;
        }
        float translationX = horizontalScroll ? layoutContainerView.getTranslationX() :
                layoutContainerView.getTranslationX() + dx;
        float translationY = layoutContainerView.getTranslationY() + dy;
        // 更新Y方向平移绝对量的衡量
        this.scrollTranslationY = translationY / layoutContainerView.getScaleY();
        setCanvasTranslation(translationX, translationY);
    }

    /**
     * Returns false when nothing was ever registered or the listener is absent.
     */
    public boolean removeDrawCompleteListener(DrawCompleteListener listener) {
        if (drawCompleteListeners != null) {
            return drawCompleteListeners.remove(listener);
        }
        return false;
    }

    /**
     * 以动画将画布缩放到高度填满视图并垂直居中
     */
    public void animateToFit() {
        // Skipped when the unscaled container already fits the view height. The target scale is
        // the view height over the unscaled container height; 2000 over 4000 gives 0.5, and the
        // target Y is 2000/2 - 4000/2 = -1000. Unlike animateTo, no end listener updates
        // scrollTranslationY.
        if (layoutContainerView == null || isContentShorterThanLayout()) {
            return;
        }
        cancelAnimation();
        float translateStartX = getCanvasTranslationX();
        float translateStartY = getCanvasTranslationY();
        // 使用原始位图的大小计算
        float bottomScale = getLayoutContainerInitRectF().height();
        // 按视图高度决定缩放结果大小
        float scaleEnd = getHeight() / bottomScale;
        // 进一步计算缩放时的位移值
        float translateEndY = getHeight() / 2f - bottomScale / 2f;
        // The start scale is read before the animator runs, so the animation interpolates from the
        // current zoom.
        float scaleStart = getElementLayoutScale();
        float dScale = scaleEnd - scaleStart;
        float dy = translateEndY - translateStartY;
        ValueAnimator value = ValueAnimator.ofFloat(1.0f);
        value.setDuration(ANIMATION_DURATION);
        value.setInterpolator(new DecelerateInterpolator());
        value.addUpdateListener(animation -> applyScaleAndTranslate(
                scaleStart,
                dScale,
                translateStartX,
                0,
                translateStartY,
                dy,
                animation
        ));
        value.start();
        currentAnimator = value;
    }

    /**
     * 获取容器初始偏移位置
     */
    public int getCanvasInitOffsetX() {
        // Home X offset from the last updateLayoutSize.
        return canvasInitOffsetX;
    }

    /**
     * 获取容器初始偏移位置
     */
    public int getCanvasInitOffsetY() {
        // Home Y offset from the last updateLayoutSize, including the edit area top.
        return canvasInitOffsetY;
    }

    /**
     * 画布视图的X轴平移位置（包括子视图）
     */
    public float getCanvasTranslationX() {
        // The overlay and cover receive the same value through setCanvasTranslation; 0 before the
        // container exists.
        return layoutContainerView == null ? 0f : layoutContainerView.getTranslationX();
    }

    /**
     * 画布视图的Y轴平移位置（包括子视图）
     */
    public float getCanvasTranslationY() {
        // The Y part of the pan, read from the container; 0 before it exists.
        return layoutContainerView == null ? 0f : layoutContainerView.getTranslationY();
    }

    /**
     * 画布容器在Y方向上的滚动距离
     */
    public float getScrollTranslationY() {
        // Last value stored by onScroll, animateTo, animateAlignToBounds or clampScrollOffset; the
        // units differ between those writers as noted there.
        return scrollTranslationY;
    }

    @Nullable
    public View getCoverView() {
        return coverView;
    }

    @Nullable
    public BaseElement getCurrentEditElement() {
        return currentEditElement;
    }

    // 获取当前选中的Element, 在嵌套组合元素中使用
    @Nullable
    public BaseElement getCurrentGestureElement() {
        // Besides choosing the target, this records the selection on a group: inside a group, the
        // top group becomes the target and its selected sub-element is set; a group selected
        // directly has its sub-selection cleared. An element that forces direct dispatch is
        // returned as is.
        if (currentEditElement == null) {
            return null;
        }
        if (currentEditElement.isForceGestureDispatchIgnoreGroup()) {
            return currentEditElement;
        } else {
            BaseGroupElement gestureElement = currentEditElement.getTopGroupElement();
            if (gestureElement != null && gestureElement != currentEditElement) {
                gestureElement.setCurrentSelectedSubElement(currentEditElement);
                return gestureElement;
            } else {
                if (currentEditElement instanceof BaseGroupElement) {
                    ((BaseGroupElement) currentEditElement).setCurrentSelectedSubElement(null);
                }
                return currentEditElement;
            }
        }
    }

    @Nullable
    public EditStatusView getEditStatusView() {
        return editStatusView;
    }

    /**
     * 获取海报 PainterInfo
     */
    @Nullable
    public PainterInfo getPainterInfo() {
        // Null until an adapter is set and again after clearViews.
        if (painterAdapter == null) {
            return null;
        }
        return painterAdapter.getPainterInfo();
    }

    /**
     * 获取元素整体缩放比例
     */
    public float getElementLayoutScale() {
        // Reads only X; the scaling paths here set both axes to the same value.
        return layoutContainerView != null ? layoutContainerView.getScaleX() : 1f;
    }

    /**
     * 获取编辑安全区，未设置时默认为整个视图区域
     */
    @NonNull
    public Rect getInitEditAreaRect() {
        // If first called before layout, the view size is 0, so an empty rect is cached until it
        // is reset or replaced.
        if (initEditAreaRect == null) {
            initEditAreaRect = new Rect(0, 0, getWidth(), getHeight());
        }
        return initEditAreaRect;
    }

    /**
     * 绘制内容初始时的包围盒，用这个区域的中心稍后可以将画布居中
     */
    @NonNull
    public RectF getLayoutContainerInitRectF() {
        // Unscaled home bounds: the home offsets plus the layout-params size, ignoring the current
        // pan and zoom. A new empty rect is returned when there is no container or no params.
        RectF rect = new RectF();
        if (layoutContainerView == null) {
            return rect;
        }
        ViewGroup.LayoutParams lp = layoutContainerView.getLayoutParams();
        if (lp == null) {
            return rect;
        }
        float left = canvasInitOffsetX;
        float top = canvasInitOffsetY;
        float right = left + lp.width;
        float bottom = top + lp.height;
        rect.set(left, top, right, bottom);

        return rect;
    }

    /**
     * 当前视图经过矩阵变换后的绘制包围盒
     */
    @NonNull
    public RectF getLayoutContainerMatrixRectF() {
        // Maps the container's own 0-origin bounds through getMatrix, which carries its
        // translation, scale and rotation but not its left and top position.
        if (layoutContainerView == null) {
            return new RectF();
        }
        RectF rect = new RectF(0, 0, layoutContainerView.getWidth(), layoutContainerView.getHeight());
        layoutContainerView.getMatrix().mapRect(rect);
        return rect;
    }

    // 获取绘制用的容器，容器内的所有元素都是使用矩阵的方式进行拉伸
    @Nullable
    public LayoutContainerView getLayoutContainerView() {
        return layoutContainerView;
    }

    @Nullable
    public Bitmap getViewScreen() {
        return captureBitmap(false);
    }

    /**
     * Scales about the views' current pivots, because no focus point is given.
     */
    public void setScale(float scaleX, float scaleY) {
        applyScale(scaleX, scaleY, null, null);
    }

    /**
     * Invalid scales are ignored. The overlay is resized to the container's unscaled size times
     * the scale instead of being view-scaled, and with a focus point it is moved to the
     * translation the helper computes for the container, so the two stay aligned.
     */
    public void applyScale(float scaleX, float scaleY, Float focusX, Float focusY) {
        if (FloatUtils.isInvalid(scaleX) || FloatUtils.isInvalid(scaleY)) {
            return;
        }
        if (layoutContainerView != null) {
            ViewScaleHelper.scale(layoutContainerView, scaleX, scaleY, focusX, focusY);
        }
        if (editStatusView != null && layoutContainerView != null && layoutContainerView.getLayoutParams() != null) {
            int canvasWidth = layoutContainerView.getLayoutParams().width;
            int canvasHeight = layoutContainerView.getLayoutParams().height;
            editStatusView.resizeToScale(canvasWidth, canvasHeight, scaleX, scaleY);
            if (focusX != null && focusY != null) {
                float[] offset = ViewScaleHelper.getScaleTranslation(layoutContainerView, scaleX, scaleY, focusX, focusY);
                editStatusView.setTranslationX(offset[0]);
                editStatusView.setTranslationY(offset[1]);
            }
        }
        if (coverView != null) {
            ViewScaleHelper.scale(coverView, scaleX, scaleY, focusX, focusY);
        }
        // The model receives the X scale even when there is no container to scale.
        updateElementScale(scaleX);
    }

    /**
     * 新增重绘完成监听器
     */
    public boolean addDrawCompleteListener(DrawCompleteListener listener) {
        // Duplicates are allowed, so the same listener added twice is notified twice.
        if (drawCompleteListeners == null) {
            drawCompleteListeners = new CopyOnWriteArrayList<>();
        }
        return drawCompleteListeners.add(listener);
    }

    /**
     * Only the container's scale is animated. The overlay follows the X animator's value for both
     * axes, the cover jumps to the final scale at once, and PainterInfo gets the final scale
     * before the animation runs.
     */
    public void animateScale(float scaleX, float scaleY, long duration) {
        if (FloatUtils.isInvalid(scaleX) || FloatUtils.isInvalid(scaleY)) {
            return;
        }
        if (layoutContainerView != null) {
            if (layoutAnimatorSet != null) {
                layoutAnimatorSet.cancel();
            }
            ValueAnimator animatorX = ObjectAnimator.ofFloat(layoutContainerView, "scaleX", scaleX);
            ValueAnimator animatorY = ObjectAnimator.ofFloat(layoutContainerView, "scaleY", scaleY);
            layoutAnimatorSet = AnimatorUtils.playTogether(duration, animatorX, animatorY);
            if (layoutAnimatorSet != null) {
                layoutAnimatorSet.start();
            }
            EditStatusView statusView = editStatusView;
            if (statusView != null && layoutContainerView.getLayoutParams() != null) {
                int orgWidth = layoutContainerView.getLayoutParams().width;
                int orgHeight = layoutContainerView.getLayoutParams().height;
                animatorX.addUpdateListener(animator -> resizeEditStatusView(statusView, orgWidth, orgHeight, animator));
            }
        }

        if (coverView != null) {
            ViewScaleHelper.scale(coverView, scaleX, scaleY, null, null);
        }
        updateElementScale(scaleX);
    }

    /**
     * 更新或者添加一个新的指定大小的视图
     */
    protected void bindViewSize(@Nullable View view, int width, int height) {
        // An unattached view, or one without params, is added with new params of the given size;
        // an attached one has its FrameLayout params updated in place.
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() == null || view.getParent() == null) {
            addView(view, new LayoutParams(width, height));
        } else {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Hidden elements are turned into null. Re-selecting the same element only refreshes the
     * overlay at once. The listener may veto the change before any state is touched.
     */
    public void setCurrentEditElement(@Nullable BaseElement element, boolean isFromTouch) {
        // 过滤已经隐藏的元素
        BaseElement oldElement = currentEditElement;
        BaseElement newElement;
        if (element == null || !element.isHidden()) {
            newElement = element;
        } else {
            newElement = null;
        }
        if (currentEditElement == newElement) {
            if (currentEditElement != null) {
                refreshEditStatusView(true);
            }
            return;
        }
        if (elementSelectedChangeListener != null) {
            boolean intercept = elementSelectedChangeListener.interceptElementSelection(oldElement, newElement,
                    isFromTouch);
            if (intercept) {
                return;
            }
        }
        // Must run before currentEditElement changes, because the lookup resolves the view from
        // the old selection.
        ElementView currentGestureElementView = getCurrentGestureElementView();
        if (currentGestureElementView != null) {
            currentGestureElementView.setEditStatusView(null);
        }
        if (oldElement != null) {
            oldElement.setSelected(false);
        }
        currentEditElement = newElement;
        if (newElement != null) {
            newElement.setSelected(true);
        }
        // A real change refreshes with immediately = false, unlike the same-element path.
        refreshEditStatusView(false);

        if (elementSelectedChangeListener != null) {
            elementSelectedChangeListener.onElementSelected(oldElement, newElement, isFromTouch);
        }
    }

    /**
     * Cancels any running animation first, then returns when scale, X and Y are all within 0.001
     * of the target. On end it snaps to the exact target; Android also calls onAnimationEnd after
     * cancel, so cancelling it mid-way jumps to the target.
     */
    public void animateTo(float x, float y, float scale) {
        if (layoutContainerView == null) {
            return;
        }
        cancelAnimation();
        float translateStartX = layoutContainerView.getTranslationX();
        float translateStartY = layoutContainerView.getTranslationY();
        float startScale = getElementLayoutScale();
        float dScale = scale - startScale;
        float dx = x - translateStartX;
        float dy = y - translateStartY;

        // 近似相等时不进行变换
        if (FloatUtils.approximatelyEqual(dScale, 0, 0.001f) && FloatUtils.approximatelyEqual(dx, 0, 0.001f)
                && FloatUtils.approximatelyEqual(dy, 0, 0.001f)) {
            return;
        }

        ValueAnimator value = ValueAnimator.ofFloat(1.0f);
        value.setDuration(ANIMATION_DURATION);
        value.setInterpolator(new DecelerateInterpolator());
        value.addUpdateListener(animation -> applyTranslateAndScale(translateStartX, dx, translateStartY, dy,
                startScale, dScale, animation));
        value.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setCanvasTranslation(x, y);
                // Records the raw Y translation, not divided by scale as onScroll does.
                scrollTranslationY = y;
            }
        });
        value.start();
        currentAnimator = value;
    }

    /**
     * 根据视图尺寸重置安全区
     */
    public void resetInitEditAreaRect() {
        // Replaces any custom area with the current full view bounds; the home offsets change only
        // on the next updateLayoutSize.
        Rect area = new Rect(0, 0, getWidth(), getHeight());
        initEditAreaRect = area;
    }

    /**
     * 重置页面布局位置
     */
    public void resetPosition() {
        // 使用最小居中偏移位置进行重定位
        animateTo(canvasInitOffsetX, canvasInitOffsetY, DEFAULT_SCALE);
    }

    /**
     * Puts the element's canvas centre at the view's vertical middle, with X at home and scale 1;
     * with view height 2000 and centre y 3000 the target is -2000. There is no top or bottom
     * clamping.
     */
    public void centerOnElement(@Nullable BaseElement element) {
        if (element == null) {
            return;
        }
        // 参考画布显示高度，对配置中的 y 进行位移调整
        PointF center = element.getElementCenterInCanvas(true);
        // 基于画布容器的 y 位置，设置为视图的中心位置
        float centerY = getHeight() / 2f;
        float targetCanvasTop = centerY - center.y;
        animateTo(canvasInitOffsetX, targetCanvasTop, DEFAULT_SCALE);
    }

    /**
     * 复原比例
     */
    public void resetScale() {
        // Exact float comparison. The scale is set at once, then bounds are aligned with a
        // zero-length animation.
        if (getElementLayoutScale() == DEFAULT_SCALE) {
            return;
        }
        setScale(DEFAULT_SCALE, DEFAULT_SCALE);
        animateAlignToBounds(false);
    }

    /**
     * Clamps scrollTranslationY against the content height at the current zoom and the edit-area
     * height. With a visible height of 1900, content 3000 and scroll -1500, the check 1900 + 1500
     * > 3000 sets the scroll to -1100, then animates there at scale 1.
     */
    public void clampScrollOffset() {
        PainterInfo painterInfo = getPainterInfo();
        if (painterInfo == null) {
            return;
        }
        float bitmapHeight = painterInfo.getHeight() * getElementLayoutScale();
        Rect initEditAreaRect = getInitEditAreaRect();
        int maxVisibleHeight = initEditAreaRect.height();
        if (scrollTranslationY > 0) {
            // 出现了靠顶部的情况，只能是 0 了
            scrollTranslationY = 0.0f;
        } else if (maxVisibleHeight - scrollTranslationY > bitmapHeight) {
            // 触发底部的边界情况
            scrollTranslationY = maxVisibleHeight - bitmapHeight;
        }
        animateTo(canvasInitOffsetX, scrollTranslationY, DEFAULT_SCALE);
    }

    /**
     * 重置平移和缩放到初始居中位置
     */
    public void resetTransform() {
        // Applied at once with no animation, and any running animator is not cancelled first.
        float x = (float) canvasInitOffsetX;
        float y = (float) canvasInitOffsetY;
        float scale = DEFAULT_SCALE;

        setCanvasTranslation(x, y);
        setScale(scale, scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The negative inset grows the rect by half the stroke, so the stroke lies fully outside
        // the canvas; a 3 px stroke grows each side by 1.5.
        if (layoutContainerView != null && !shouldHideBorder() && drawBorderEnabled) {
            float adjustBorder = -borderPaint.getStrokeWidth() / 2f;
            RectF matrixRectF = getLayoutContainerMatrixRectF();
            matrixRectF.inset(adjustBorder, adjustBorder);
            canvas.drawRect(matrixRectF, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Covers an adapter set before the first layout. The setup is posted so it runs after the
        // current layout pass, when getWidth and getHeight are final.
        super.onSizeChanged(w, h, oldw, oldh);
        if (!layoutInitialized && painterAdapter != null) {
            layoutInitialized = true;
            post(this::setupLayout);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Compared without masking; ACTION_DOWN never carries a pointer index.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            interceptTouchEvent();
        }
        // The overlay gets the first chance, so handles on the selection frame take priority over
        // canvas gestures.
        if (isEditStatusAttached() && editStatusView != null) {
            if (editStatusView.handleTouch(event)) {
                return true;
            }
        }

        // 放大后画布贴边时继续拖动，阻止父布局拦截事件
        RectF matrixRectF = getLayoutContainerMatrixRectF();
        // Exact equality against 0 and the view width, so only a canvas edge resting exactly on
        // the view edge counts.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            float deltaX = event.getRawX() - downRawX;
            boolean outsideLeft = matrixRectF.left == 0f && deltaX < 0f;
            boolean outsideRight = matrixRectF.right == getWidth() && deltaX > 0f;
            boolean outsideHorizontal = outsideLeft || outsideRight;
            if (getElementLayoutScale() > 1f && outsideHorizontal) {
                requestDisallowInterceptTouchEvent(true);
            }
        }

        // The return value tells the framework whether this view keeps receiving the rest of the
        // gesture.
        return gestureManager.onTouchEvent(event);
    }

    /**
     * Animated form of animateAlignToBounds.
     */
    public void alignToBounds() {
        animateAlignToBounds(true);
    }

    /**
     * Subclasses override this to suppress the border drawn in onDraw.
     */
    protected boolean shouldHideBorder() {
        return false;
    }

    /**
     * 动画平移至边界位置，回到初始状态
     */
    public void animateAlignToBounds(boolean executeAnimation) {
        // For each axis: content smaller than the edit area is centred in it; otherwise a gap at
        // the leading edge is closed, else a gap at the trailing edge. With area width 1080 from
        // 0, content 2160 wide at left 100 gives dx -100, and content 540 wide at left 0 gives dx
        // 270.
        if (layoutContainerView == null || !alignEnabled) {
            return;
        }
        RectF elementBounds = getLayoutContainerMatrixRectF();
        float dx = 0, dy = 0;
        float edgeCenterX = elementBounds.left;
        float edgeCenterY = elementBounds.top;
        float edgeWidth = elementBounds.width();
        float edgeHeight = elementBounds.height();
        // 画布超出安全区宽度处理
        Rect editArea = getInitEditAreaRect();

        int editAreaLeft = editArea.left;
        int editAreaRight = editArea.right;
        float editAreaWidth = editArea.width();
        if (edgeWidth < editAreaWidth) {
            float centerX = editAreaLeft + (editAreaWidth - edgeWidth) / 2f;
            dx = centerX - edgeCenterX;
        } else if (edgeCenterX > editAreaLeft) {
            dx = editAreaLeft - edgeCenterX;
        } else if (edgeCenterX + edgeWidth < editAreaRight) {
            dx = editAreaRight - (edgeCenterX + edgeWidth);
        }

        int editAreaTop = editArea.top;
        int editAreaBottom = editArea.bottom;
        float editAreaHeight = editArea.height();
        if (edgeHeight < editAreaHeight) {
            float centerY = editAreaTop + (editAreaHeight - edgeHeight) / 2f;
            dy = centerY - edgeCenterY;
        } else if (edgeCenterY > editAreaTop) {
            dy = editAreaTop - edgeCenterY;
        } else if (edgeCenterY + edgeHeight < editAreaBottom) {
            dy = editAreaBottom - (edgeCenterY + edgeHeight);
        }
        // Start and end positions are truncated to int, so a sub-pixel shift counts as no move.
        int translateStartX = (int) layoutContainerView.getTranslationX();
        int translateStartY = (int) layoutContainerView.getTranslationY();
        cancelAnimation();
        ValueAnimator value = ValueAnimator.ofFloat(1.0f);
        // The non-animated form still goes through the animator, with zero duration.
        value.setDuration(executeAnimation ? ANIMATION_DURATION : 0);
        value.setInterpolator(new DecelerateInterpolator());

        int translateEndX = (int) (translateStartX + dx);
        int translateEndY = (int) (translateStartY + dy);

        float startScale = getElementLayoutScale();
        // 文本对齐部分做排除
        if (!textElementMode) {
            // 位移值不同需要执行缩放动画
            if (translateStartX != translateEndX || translateStartY != translateEndY || !(startScale >= 1f)) {
                float finalDx = dx;
                float finalDy = dy;
                // 使用缩放动画，将过度缩放和未填充的边界平移至边界
                value.addUpdateListener(animation -> applyClampedTranslateAndScale(translateStartX, finalDx, translateStartY, finalDy, startScale,
                        animation));
                value.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setCanvasTranslation(translateEndX, translateEndY);
                        scrollTranslationY = translateEndY;
                    }
                });
                value.start();
                currentAnimator = value;
            }
        }
    }

    /**
     * Holds the layout weakly so the container's callback does not keep it alive. A forced update
     * of the selected element clears the selection.
     */
    public static class ElementSelectionCallback implements BaseElementLayout.ElementLayoutCallback {
        private final WeakReference<PainterLayout> layoutReference;

        public ElementSelectionCallback(PainterLayout layout) {
            layoutReference = new WeakReference<>(layout);
        }

        @Override
        public void onElementUpdated(@NonNull BaseElement element, boolean forceUpdate) {
            if (element.isSelected() && forceUpdate) {
                PainterLayout painterLayout = layoutReference.get();
                if (painterLayout != null) {
                    painterLayout.setCurrentEditElement(null, false);
                }
            }
        }
    }

    /**
     * Clears the hidden flag so the next refresh can bind the overlay again.
     */
    public void showEditStatusView() {
        if (editStatusView != null) {
            editStatusHidden = false;
            editStatusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only currentAnimator is cancelled; sets from animateScale and animateTranslation keep
     * running. A cancelled animateTo or align animation still snaps to its end through
     * onAnimationEnd.
     */
    public void cancelAnimation() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }

    // 给边框提供元素间对齐线数据
    public void setElementAlignLines(@Nullable List<ElementAlignLine> elementAlignLines) {
        // No-op before the overlay exists; the lines are not kept for later.
        if (editStatusView != null) {
            editStatusView.setElementAlignLines(elementAlignLines);
        }
    }

    /**
     * createCoverView is called from initViews while no cover view exists; shouldInterceptClick
     * receives canvas coordinates, and its default lets every click through.
     */
    public abstract static class CoverViewProvider {
        @Nullable
        public abstract View createCoverView();

        public boolean shouldInterceptClick(float canvasX, float canvasY) {
            return false;
        }
    }

    /**
     * Returning true from interceptElementSelection cancels the change with no state touched;
     * onElementSelected runs after the new selection is applied.
     */
    public interface ElementSelectedChangeListener {
        boolean interceptElementSelection(@Nullable BaseElement oldElement, @Nullable BaseElement newElement,
                                          boolean isFromTouch);

        void onElementSelected(@Nullable BaseElement oldElement, @Nullable BaseElement newElement,
                               boolean isFromTouch);
    }

    /**
     * All three views get the same translation so the frame and cover stay over the canvas;
     * invalidate redraws the border drawn in onDraw.
     */
    public void setCanvasTranslation(float x, float y) {
        if (layoutContainerView != null) {
            layoutContainerView.setTranslationX(x);
            layoutContainerView.setTranslationY(y);
            invalidate();
        }
        if (editStatusView != null) {
            editStatusView.setTranslationX(x);
            editStatusView.setTranslationY(y);
        }
        if (coverView != null) {
            coverView.setTranslationX(x);
            coverView.setTranslationY(y);
        }
    }

    public void setCallback(@Nullable PainterLayout.CoverViewProvider callback) {
        this.callback = callback;
    }

    /**
     * The listener goes to the gesture manager at once, and to the container now or when
     * setupLayout creates it.
     */
    public void setElementGestureListener(@Nullable PainterGestureListener painterGestureListener) {
        this.painterGestureListener = painterGestureListener;
        gestureManager.setElementGestureListener(painterGestureListener);
        bindGestureListener();
    }

    public void setElementSelectedChangeListener(@Nullable ElementSelectedChangeListener listener) {
        this.elementSelectedChangeListener = listener;
    }

    public void setGestureInterceptor(@Nullable GestureInterceptor interceptor) {
        gestureManager.setGestureInterceptor(interceptor);
    }

    /**
     * Forwarded to the overlay; no-op before it exists.
     */
    public void setGridData(GridData gridData) {
        if (editStatusView != null) {
            editStatusView.setGridData(gridData);
        }
    }

    /**
     * Passing null restores the default full-view area on the next read; the home offsets keep
     * their values until updateLayoutSize runs.
     */
    public void setInitEditAreaRect(@Nullable Rect initEditAreaRect) {
        this.initEditAreaRect = initEditAreaRect;
    }

    /**
     * 处理用户变更海报数据
     */
    public void setPainterAdapter(@Nullable LayoutAdapter adapter) {
        // With a size already known, setup runs at once; otherwise it waits for onSizeChanged,
        // which only acts while layoutInitialized is false.
        clearViews();
        painterAdapter = adapter;
        if (getWidth() > 0 && getHeight() > 0) {
            setupLayout();
        }
    }

    /**
     * 文本元素模式下不执行边界对齐校正
     */
    public void setTextElementMode(boolean textElementMode) {
        this.textElementMode = textElementMode;
    }

    /**
     * Only real clicks are checked, after converting to canvas coordinates for the provider.
     */
    boolean shouldInterceptClickEvent(float x, float y, boolean isClick) {
        if (!isClick) {
            return false;
        }
        if (callback == null) {
            return false;
        }
        float canvasX = toCanvasX(x);
        float canvasY = toCanvasY(y);
        return callback.shouldInterceptClick(canvasX, canvasY);
    }

    /**
     * 编辑状态框绘制控制
     */
    public void setDrawAnchor(boolean drawAnchor) {
        // Applied to an existing overlay now; initViews applies the stored value to one created
        // later.
        this.drawAnchor = drawAnchor;
        if (editStatusView != null) {
            editStatusView.setDrawAnchor(drawAnchor);
        }
    }

    /**
     * Starts from the home offsets, not the current translation. The overlay follows each frame
     * while the cover jumps to the end position at once; this set is not tracked, so
     * cancelAnimation does not stop it.
     */
    protected void animateTranslation(float x, float y, long duration) {
        if (layoutContainerView != null) {
            ValueAnimator animatorX = ObjectAnimator.ofFloat(layoutContainerView, "translationX", canvasInitOffsetX, x);
            ValueAnimator animatorY = ObjectAnimator.ofFloat(layoutContainerView, "translationY", canvasInitOffsetY, y);
            AnimatorSet animatorSet = AnimatorUtils.playTogether(duration, animatorX, animatorY);
            animatorSet.start();
            animatorX.addUpdateListener(this::updateEditStatusTranslationX);
            animatorY.addUpdateListener(this::updateEditStatusTranslationY);
        }
        if (coverView != null) {
            coverView.setTranslationX(x);
            coverView.setTranslationY(y);
        }
    }

    public void setDrawBorder(boolean draw) {
        drawBorderEnabled = draw;
    }

    /**
     * 垂直居中
     */
    public void animateCenterVertical(float y, long duration) {
        // y is used as a scale factor in the target formula: with y 0.5, height 2000 and a home Y
        // of 100, the target is -2000 * 0.5 / 2 + 100 * 0.5 = -450. X animates to the home offset.
        View groupElementView = layoutContainerView;
        if (groupElementView == null || groupElementView.getLayoutParams() == null) {
            return;
        }
        animateTranslation(
                canvasInitOffsetX,
                -layoutContainerView.getLayoutParams().height * (DEFAULT_SCALE - y) / 2 + canvasInitOffsetY * y,
                duration
        );
    }

    /**
     * Toggles zoom, pan and bounds alignment together; rotation keeps its own flag.
     */
    public void setInteractionEnabled(boolean enabled) {
        setScaleEnabled(enabled);
        setTranslateEnabled(enabled);
        setAlignEnabled(enabled);
    }

    /**
     * 平移画布，使指定元素的中心位于可视区域中心
     */
    public void moveElementToCenter(@Nullable BaseElement element) {
        // Maps the element centre through the current zoom about the container centre, then moves
        // it to the container's horizontal middle and to the smaller of half the edit-area height
        // and half the container height. Scale 2, a 1000 by 2000 container and centre (600, 1000)
        // map to (700, 1000), giving dx -200; with an edit-area height of 1800, dy is -100. The
        // shift is added to the home offsets and applied at once.
        if (element == null || layoutContainerView == null) {
            return;
        }
        float pivotX = layoutContainerView.getWidth() / 2f;
        float pivotY = layoutContainerView.getHeight() / 2f;
        float targetX = layoutContainerView.getWidth() / 2f;
        float targetY = Math.min(getInitEditAreaRect().height() / 2f, pivotY);
        PointF center = element.getElementCenterInCanvas(true);
        float[] point = {center.x, center.y};
        // 按当前缩放比例换算元素中心位置
        Matrix matrix = new Matrix();
        matrix.postScale(getElementLayoutScale(), getElementLayoutScale(), pivotX, pivotY);
        matrix.mapPoints(point);
        float dx = targetX - point[0];
        float dy = targetY - point[1];
        if (dx == 0f && dy == 0f) {
            return;
        }
        setCanvasTranslation(getCanvasInitOffsetX() + dx, getCanvasInitOffsetY() + dy);
    }

    public void setAlignEnabled(boolean enabled) {
        alignEnabled = enabled;
    }

    public void invalidateEditStatusView() {
        if (editStatusView != null) {
            editStatusView.invalidate();
        }
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setTranslateEnabled(boolean enabled) {
        translateEnabled = enabled;
    }

    /**
     * Stored only; in this class it is read back through isRotateEnabled.
     */
    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    /**
     * 获取指定的原子元素视图
     */
    @Nullable
    public BaseElementView getElementView(@Nullable BaseElement element) {
        // The cast assumes the container returns a BaseElementView for every element; null without
        // a container.
        return layoutContainerView == null ? null : (BaseElementView) layoutContainerView.findElementView(element);
    }
}
