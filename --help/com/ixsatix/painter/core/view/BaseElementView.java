package com.ixsatix.painter.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.analytics.android.sdk.analyticsa.PainterCoreWindLogUtils;
import com.ixsatix.painter.core.config.ElementConfig;
import com.ixsatix.painter.core.exception.DataException;
import com.ixsatix.painter.core.model.Anchor;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseElementCoat;
import com.ixsatix.painter.core.model.ElementEventListener;
import com.ixsatix.painter.core.model.ElementTransform;
import com.ixsatix.painter.core.paint.renderer.CacheElementRenderer;
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;

import com.ixsatix.painter.core.utils.BitmapFactoryUtils;
import com.ixsatix.painter.core.utils.BitmapLoader;
import com.ixsatix.painter.core.paint.RenderCanvas;
import com.ixsatix.painter.core.utils.HandlerUtils;
import app.common.log.AppLogger;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseElementView<T extends BaseElement> extends FrameLayout implements ElementView<T>, DrawCompleteListener {
    protected final BaseElementView<T>.GestureProxy mGestureListener;
    private final ElementConfig.HiddenChangedListener mHiddenProxyListener;
    private final BaseElement.ViewBitmapCallback mViewBitmapCallback;
    @Nullable
    protected T mCloneElement;
    @Nullable
    private EditRender<T> mEditRender;
    @Nullable
    private T mElement;
    @Nullable
    private ElementRenderer<T> mElementRenderer;
    @Nullable
    protected EditStatusView mEditStatusView;
    protected boolean drawComplete;
    protected boolean initCreate;
    @Nullable
    protected RenderCanvas mGdCanvas;
    private ElementEventListener<T> mElementEventListener;

    /**
     * All three constructors build the same listeners and must be kept identical.
     */
    public BaseElementView(Context context) {
        super(context);
        this.mGestureListener = new GestureProxy();
        // Visibility follows the element's hidden flag, and then the enclosing layout is told. If
        // the view is not inside a layout, only the visibility changes.
        this.mHiddenProxyListener = (element, hidden) -> {
            this.setVisibility(hidden ? View.GONE : View.VISIBLE);
            final BaseElementLayout elementLayout = getElementLayout();
            if (null != elementLayout) {
                final BaseElementLayout.ElementLayoutCallback callback = elementLayout.getCallback();
                if (null != callback) {
                    callback.onElementUpdated(element, hidden);
                }
            }
        };
        this.mViewBitmapCallback = () -> BaseElementView.this.getViewBitmap();
        // Translates element-side events into this view's handlers. For example, onMove drives
        // onTranslate, and onOperateComplete lets the view react before the layout listener is
        // told.
        this.mElementEventListener = new ElementEventListener.SimpleElementEventListener<T>() {

            @Override
            public void onClick(@NonNull BaseElement element, float x, float y) {
                onSingleTouch(x, y);
            }

            @Override
            public void onDoubleClick(@NonNull T element, float x, float y) {
                BaseElementView.this.onDoubleClick(element);
            }

            @Override
            public void onGestureUp(@NonNull BaseElement element) {
                onUp();
            }

            @Override
            public void onLayoutChanged() {
                relayout();
            }

            @Override
            public void onLongPress(@NonNull T element, float x, float y) {
                mGestureListener.onLongPress(element, x, y);
            }

            @Override
            public void onMove(float dx, float dy) {
                onTranslate(dx, dy);
            }

            @Override
            public void onOpacityChanged(float opacity) {
                super.onOpacityChanged(opacity);
                setAlpha(opacity);
            }

            @Override
            public void onOperateComplete(@NonNull T element, @Nullable BaseElement.GestureType type) {
                super.onOperateComplete(element, type);
                // The view commits a finished scale first, then the layout's gesture listener is
                // notified.
                BaseElementView.this.onOperateComplete(element, type);
                mGestureListener.onOperateComplete(element, type);
            }

            @Override
            public void onRotate(float degrees) {
                BaseElementView.this.onRotate(degrees);
            }

            @Override
            public void onScale(float ratio, float scaleX, float scaleY) {
                BaseElementView.this.onScale(ratio, scaleX, scaleY);
            }

            @Override
            public void onStretch(float scaleX, float scaleY) {
                BaseElementView.this.onStretch(scaleX, scaleY);
            }

            @Override
            public void onUpdate() {
                BaseElementView.this.onUpdate();
            }
        };
        this.init();
    }

    public BaseElementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mGestureListener = new GestureProxy();
        this.mHiddenProxyListener = (element, hidden) -> {
            this.setVisibility(hidden ? View.GONE : View.VISIBLE);
            final BaseElementLayout elementLayout = getElementLayout();
            if (null != elementLayout) {
                final BaseElementLayout.ElementLayoutCallback callback = elementLayout.getCallback();
                if (null != callback) {
                    callback.onElementUpdated(element, hidden);
                }
            }
        };
        this.mViewBitmapCallback = () -> BaseElementView.this.getViewBitmap();
        this.mElementEventListener = new ElementEventListener.SimpleElementEventListener<T>() {

            @Override
            public void onClick(@NonNull BaseElement element, float x, float y) {
                onSingleTouch(x, y);
            }

            @Override
            public void onDoubleClick(@NonNull T element, float x, float y) {
                BaseElementView.this.onDoubleClick(element);
            }

            @Override
            public void onGestureUp(@NonNull BaseElement element) {
                onUp();
            }

            @Override
            public void onLayoutChanged() {
                relayout();
            }

            @Override
            public void onLongPress(@NonNull T element, float x, float y) {
                mGestureListener.onLongPress(element, x, y);
            }

            @Override
            public void onMove(float dx, float dy) {
                onTranslate(dx, dy);
            }

            @Override
            public void onOpacityChanged(float opacity) {
                super.onOpacityChanged(opacity);
                setAlpha(opacity);
            }

            @Override
            public void onOperateComplete(@NonNull T element, @Nullable BaseElement.GestureType type) {
                super.onOperateComplete(element, type);
                BaseElementView.this.onOperateComplete(element, type);
                mGestureListener.onOperateComplete(element, type);
            }

            @Override
            public void onRotate(float degrees) {
                BaseElementView.this.onRotate(degrees);
            }

            @Override
            public void onScale(float ratio, float scaleX, float scaleY) {
                BaseElementView.this.onScale(ratio, scaleX, scaleY);
            }

            @Override
            public void onStretch(float scaleX, float scaleY) {
                BaseElementView.this.onStretch(scaleX, scaleY);
            }

            @Override
            public void onUpdate() {
                BaseElementView.this.onUpdate();
            }
        };
        this.init();
    }

    public BaseElementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mGestureListener = new GestureProxy();
        this.mHiddenProxyListener = (element, hidden) -> {
            this.setVisibility(hidden ? View.GONE : View.VISIBLE);
            final BaseElementLayout elementLayout = getElementLayout();
            if (null != elementLayout) {
                final BaseElementLayout.ElementLayoutCallback callback = elementLayout.getCallback();
                if (null != callback) {
                    callback.onElementUpdated(element, hidden);
                }
            }
        };
        this.mViewBitmapCallback = () -> BaseElementView.this.getViewBitmap();
        this.mElementEventListener = new ElementEventListener.SimpleElementEventListener<T>() {

            @Override
            public void onClick(@NonNull BaseElement element, float x, float y) {
                onSingleTouch(x, y);
            }

            @Override
            public void onDoubleClick(@NonNull T element, float x, float y) {
                BaseElementView.this.onDoubleClick(element);
            }

            @Override
            public void onGestureUp(@NonNull BaseElement element) {
                onUp();
            }

            @Override
            public void onLayoutChanged() {
                relayout();
            }

            @Override
            public void onLongPress(@NonNull T element, float x, float y) {
                mGestureListener.onLongPress(element, x, y);
            }

            @Override
            public void onMove(float dx, float dy) {
                onTranslate(dx, dy);
            }

            @Override
            public void onOpacityChanged(float opacity) {
                super.onOpacityChanged(opacity);
                setAlpha(opacity);
            }

            @Override
            public void onOperateComplete(@NonNull T element, @Nullable BaseElement.GestureType type) {
                super.onOperateComplete(element, type);
                BaseElementView.this.onOperateComplete(element, type);
                mGestureListener.onOperateComplete(element, type);
            }

            @Override
            public void onRotate(float degrees) {
                BaseElementView.this.onRotate(degrees);
            }

            @Override
            public void onScale(float ratio, float scaleX, float scaleY) {
                BaseElementView.this.onScale(ratio, scaleX, scaleY);
            }

            @Override
            public void onStretch(float scaleX, float scaleY) {
                BaseElementView.this.onStretch(scaleX, scaleY);
            }

            @Override
            public void onUpdate() {
                BaseElementView.this.onUpdate();
            }
        };
        this.init();
    }

    private ElementRenderer<T> createElementRendererWithElementView() {
        final ElementRenderer<T> renderer = this.createElementRender();
        renderer.setElementView(this);
        return renderer;
    }

    @Nullable
    private BaseElementLayout getElementLayout() {
        ViewParent parent = this.getParent();
        // Walks up past any number of non-layout parents and returns the nearest
        // BaseElementLayout, or null if the view is not inside one.
        while (null != parent) {
            if (parent instanceof BaseElementLayout) {
                return (BaseElementLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Nullable
    private Bitmap getViewBitmap() {
        try {
            final int[] size = new int[]{this.getWidth(), this.getHeight()};
            BitmapLoader.limitSize(size, 1E6f);
            Bitmap bitmap = BitmapFactoryUtils.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Maps the original width onto the limited bitmap width. For example, a 2000 px wide
            // view limited to 1000 px gives a ratio of 0.5, so the whole view still fits.
            final float ratio = ((float) size[0]) / this.getWidth();
            canvas.scale(ratio, ratio);
            this.draw(canvas);
            return bitmap;
        } catch (Exception | OutOfMemoryError ignore) {
            return null;
        }
    }

    private void init() {
        this.setWillNotDraw(false);
    }

    private void onDoubleClick(@NonNull T element) {
        this.mGestureListener.onDoubleClick(element);
    }

    private void onElementLoadFinish(boolean success, @Nullable String msg) {
        // The load callbacks may arrive off the main thread, so the view work is posted. The
        // redraw happens on success and on failure alike. The failure log below runs on the
        // calling thread right away.
        HandlerUtils.post(() -> {
            // When isDelayResetViewAttribute is true, setElement skipped the reset, so it is
            // applied here once loading has finished.
            if (this.isDelayResetViewAttribute()) {
                this.resetViewAttributes();
            }
            this.invalidate();
        });
        if (!success) {
            final String elementClassName = this.mElement == null ? "null" : this.mElement.getClass().getSimpleName();
            PainterCoreWindLogUtils.INSTANCE.baseSetRendererElementFail(elementClassName, msg);
        }
    }

    @CallSuper
    private void onGestureScaleComplete(@NonNull T element) {
        // Commits the gesture scale into the element-driven layout, then reapplies the view
        // attributes from the element.
        this.updateElement(element);
        this.relayout();
        if (null != this.mEditStatusView) {
            this.mEditStatusView.notifyScaleComplete();
        }
    }

    private void onPreDestroy() {
        if (null != this.mElement) {
            clearElementListeners(this.mElement);
        }
        if (null != this.mCloneElement) {
            clearElementListeners(this.mCloneElement);
        }
        if (null != this.mEditRender) {
            this.mEditRender.setOnEditStatusChangedListener(null);
        }
        if (null != this.mElementRenderer) {
            this.mElementRenderer.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean resetViewAttributes() {
        if (null == this.mElement) {
            return false;
        }
        this.setVisibility(this.withElementCoat().isViewHidden() ? View.GONE : View.VISIBLE);
        boolean changed = false;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        final ViewGroup.MarginLayoutParams params = this.mElement.createElementViewLayoutParams();
        // Layout params are rewritten only when they differ from the element's, or when a gesture
        // has left translation or scale on the view.
        if (layoutParams == null || layoutParams.leftMargin != params.leftMargin
                || layoutParams.topMargin != params.topMargin || layoutParams.width != params.width
                || layoutParams.height != params.height
                || this.getTranslationX() != 0 || this.getTranslationY() != 0
                || this.getScaleX() != 1 || this.getScaleY() != 1) {
            if (layoutParams == null) {
                this.setLayoutParams(params);
            } else {
                layoutParams.leftMargin = params.leftMargin;
                layoutParams.topMargin = params.topMargin;
                layoutParams.width = params.width;
                layoutParams.height = params.height;
                this.setLayoutParams(layoutParams);
                // Only an update of existing params reports true. A first-time set of params
                // returns false.
                changed = true;
            }
            // Translation from onTranslate is only live gesture feedback. Once the margins are
            // rewritten from the element, it must return to zero, or the offset would be applied
            // twice.
            this.setTranslationX(0);
            this.setTranslationY(0);
        }
        this.setAnchorXY();
        final ElementTransform transform = this.mElement.getTransform();
        // Scale, rotation and alpha are always reapplied from the element, which overwrites any
        // gesture-time values from onScale and onRotate.
        this.setScaleX(transform.getScaleX());
        this.setScaleY(transform.getScaleY());
        this.setRotation(this.mElement.getTransform(true).getRotationDegree());
        this.setAlpha(this.mElement.getOpacity());
        return changed;
    }

    private void setRendererElement(@NonNull ElementRenderer<T> renderer, @NonNull T element) {
        // Hidden elements are never handed to the renderer, and their load state is left
        // untouched. isDrawComplete still treats them as complete because they are not VISIBLE.
        if (element.isHidden()) {
            this.setVisibility(View.GONE);
            return;
        }
        try {
            // Every outcome, including a synchronous throw, marks loading as complete. The load
            // state therefore always ends as complete, even after a failure.
            renderer.setElementAsync(element, new ElementLoadListener() {

                @Override
                public void onLoadFail(DataException e) {
                    onElementLoadFinish(false, e.getMessage());
                    renderer.setLoadResourcesComplete(true);
                }

                @Override
                public void onLoadSuccess() {
                    onElementLoadFinish(true, null);
                    renderer.setLoadResourcesComplete(true);
                }
            });
        } catch (Throwable t) {
            onElementLoadFinish(false, t.getMessage());
            renderer.setLoadResourcesComplete(true);
        }
    }

    @Nullable
    protected abstract EditRender<T> createEditRender();

    /**
     * Subclasses return true to postpone the attribute reset until the element has finished
     * loading.
     */
    protected boolean isDelayResetViewAttribute() {
        return false;
    }

    @Nullable
    protected EditRender<T> updateEditRender(@NonNull EditRender<T> editRender) {
        return editRender;
    }

    public boolean checkInTouchPoint(float x, float y) {
        return null != this.mElement && this.mElement.checkInTouchPoint(x, y);
    }

    @CallSuper
    protected void clearElementListeners(@NonNull T element) {
        final ElementConfig elementCoat = element.getElementCoat();
        if (null != elementCoat) {
            elementCoat.clearListener();
        }
    }

    public void clearElementRenderer() {
        this.mElementRenderer = null;
    }

    protected void clipBounds(int width, int height) {
        // The view clips only when the element asks for it and both sides are positive. Otherwise
        // any previous clip is cleared.
        if (null != this.mElement && this.mElement.isClipBounds() && width > 0 && height > 0) {
            this.setClipBounds(new Rect(0, 0, width, height));
        } else {
            this.setClipBounds(null);
        }
    }

    @NonNull
    protected ElementRenderer<T> createElementRender() {
        return this.mElement.createRenderer();
    }

    @Override
    public void draw(Canvas canvas) {
        // The cover is drawn after super.draw, so it paints over the children as well as over the
        // content from onDraw.
        super.draw(canvas);
        if (this.mElementRenderer != null) {
            this.mElementRenderer.drawCover(this.getGDCanvas(canvas));
        }
    }

    @Override
    @Nullable
    public EditRender<T> getEditRender() {
        return this.mEditRender;
    }

    @Override
    @Nullable
    public T getElement() {
        return this.mElement;
    }

    @Nullable
    public ElementRenderer<T> getElementRenderer() {
        return this.mElementRenderer;
    }

    protected RenderCanvas getGDCanvas(@NonNull Canvas canvas) {
        // A single wrapper is kept and re-pointed at whichever canvas is passed in, so draw and
        // onDraw share one object.
        if (this.mGdCanvas == null) {
            this.mGdCanvas = new RenderCanvas(canvas);
        } else {
            this.mGdCanvas.setCanvas(canvas);
        }
        return this.mGdCanvas;
    }

    @Override
    @Nullable
    public ViewGroup getParentView() {
        // The cast fails if the parent is not a ViewGroup, and the result is null when the view is
        // detached.
        return (ViewGroup) this.getParent();
    }

    public boolean isDrawComplete() {
        // A view that is not VISIBLE always counts as drawn.
        return this.drawComplete || this.getVisibility() != View.VISIBLE;
    }

    @Override
    public boolean isElementTheSame(@NonNull BaseElement element) {
        if (null == this.mElement) {
            return false;
        }
        return this.mElement.isTheSame(element);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A renderer kept across a detach is re-bound to this view on attach.
        if (this.mElementRenderer != null) {
            this.mElementRenderer.setElementView(this);
        }
        if (null != this.mElement) {
            this.setElementListeners(this.mElement);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners on both the element and its clone are cleared on detach. onAttachedToWindow
        // restores them only on mElement.
        this.onPreDestroy();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mElementRenderer != null) {
            // A cache renderer that asks for a refresh re-feeds the current element through
            // updateElement before drawing, so this frame uses the refreshed state.
            if (this.mElementRenderer instanceof CacheElementRenderer
                    && ((CacheElementRenderer) this.mElementRenderer).isRefreshCache()) {
                this.updateElement(this.getElement());
            }
            this.mElementRenderer.draw(this.getGDCanvas(canvas));
        }
        this.onDrawComplete();
    }

    @Override
    public void onDrawComplete() {
        // Returns early if there is no renderer, or if the renderer is still drawing while this
        // view is visible. A view that is not VISIBLE counts as complete even when its renderer
        // has not finished, so hidden elements never hold up the chain.
        if (this.mElementRenderer == null
                || !this.mElementRenderer.isDrawComplete() && this.getVisibility() == View.VISIBLE) {
            return;
        }
        // Any visible child element view that has not finished drawing keeps this view incomplete.
        // The last child to finish will call onDrawComplete again through its parent.
        for (int i = 0, size = this.getChildCount(); i < size; i++) {
            View childView = this.getChildAt(i);
            if (childView.getVisibility() == View.VISIBLE && childView instanceof BaseElementView && !((BaseElementView<?>) childView).drawComplete) {
                return;
            }
        }
        this.drawComplete = true;
        ViewGroup parentView = this.getParentView();
        // Completion is reported upward, so each layout that listens re-checks its own children.
        if (parentView instanceof DrawCompleteListener) {
            ((DrawCompleteListener) parentView).onDrawComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onElementCheckRiskEvent(ElementCheckRiskEvent event) {
        // Only elements that can show a watermark are redrawn. The subscription delivers on the
        // main thread.
        if (mElement != null && mElement.canShowWatermark()) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onOperateComplete(@NonNull T element, @Nullable BaseElement.GestureType type) {
        // Only scale gestures are committed here. Other gesture types pass through to the layout
        // listener only.
        if (type == BaseElement.GestureType.SCALE || type == BaseElement.GestureType.SCALE_AND_ROTATE) {
            this.onGestureScaleComplete(element);
        }
    }

    @CallSuper
    protected void onRotate(float degrees) {
        if (null != this.mEditStatusView) {
            this.mEditStatusView.dismissOperations();
            this.mEditStatusView.showAnchor();
        }
        // Adds the delta to the current rotation. The extra 360 is a full turn, so the visible
        // angle does not change.
        this.setRotation(this.getRotation() + degrees + 360);
    }

    @CallSuper
    protected void onScale(float ratio, float scaleX, float scaleY) {
        if (null != this.mEditStatusView) {
            this.mEditStatusView.dismissOperations();
            this.mEditStatusView.showAnchor();
        }
        final float clampedScaleX, clampedScaleY;
        // Multiplicative: a current scale of 2 and a ratio of 1.1 give 2.2.
        clampedScaleX = this.getScaleX() * ratio;
        clampedScaleY = this.getScaleY() * ratio;
        this.setScaleX(clampedScaleX);
        this.setScaleY(clampedScaleY);
    }

    protected void onSingleTouch(float x, float y) {
        this.mGestureListener.onClick(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.clipBounds(w, h);
    }

    @CallSuper
    protected void onStretch(float scaleX, float scaleY) {
        if (null != this.mEditStatusView) {
            this.mEditStatusView.dismissOperations();
            this.mEditStatusView.showAnchor();
        }
    }

    @CallSuper
    protected void onTranslate(float dx, float dy) {
        if (null != this.mEditStatusView) {
            this.mEditStatusView.dismissOperations();
        }
        // Deltas accumulate on the translation until resetViewAttributes sets it back to zero.
        this.setTranslationX(this.getTranslationX() + dx);
        this.setTranslationY(this.getTranslationY() + dy);
    }

    @CallSuper
    protected void onUp() {
        final T element = this.getElement();
        if (null != element) {
            this.mGestureListener.onElementUp(element);
        }
        if (null != this.mEditStatusView) {
            this.mEditStatusView.showEditState();
        }
    }

    @CallSuper
    protected void onUpdate() {
        if (null != this.mEditStatusView) {
            this.mEditStatusView.invalidate();
        }
    }

    @CallSuper
    public void relayout() {
        this.resetViewAttributes();
        if (null != this.mEditStatusView) {
            this.mEditStatusView.invalidate();
        }
    }

    public void setAnchorXY() {
        if (null == this.mElement) {
            return;
        }
        final Anchor anchor = this.mElement.getAnchor();
        final RectF elementRect = this.mElement.getElementRectInCanvas(true, new RectF());
        final RectF drawRect = this.mElement.getElementRectNoInsetsInCanvas(true, new RectF());
        // The pivot is in view coordinates: the draw rect's inset inside the element rect, plus
        // the anchor fraction of the draw rect. For example, an element left of 10, a draw left of
        // 14, a width of 100 and an anchor x of 0.5 give pivotX = 4 + 50 = 54.
        float pivotXOffset = drawRect.left - elementRect.left;
        float pivotYOffset = drawRect.top - elementRect.top;
        float pivotX = pivotXOffset + drawRect.width() * anchor.getX();
        float pivotY = pivotYOffset + drawRect.height() * anchor.getY();
        this.setPivotX(pivotX);
        this.setPivotY(pivotY);
        // Pivot changes follow layout changes, so the clip is recomputed from the current size as
        // well.
        this.clipBounds(getWidth(), getHeight());
    }

    /**
     * Marks the view as made while the page was built (not added by the user).
     */
    public void setInitCreate(boolean initCreate) {
        this.initCreate = initCreate;
    }

    public boolean isInitCreate() {
        return initCreate;
    }

    @Override
    public void setEditStatusView(@Nullable EditStatusView editStatusView) {
        this.mEditStatusView = editStatusView;
    }

    public void setElement(@NonNull T element) {
        // The clone is the snapshot that updateElement later compares against. It is taken before
        // anything else reads the element.
        this.mElement = element;
        this.mCloneElement = (T) this.mElement.clone();
        // Listeners are attached before the view attributes are reset, so a hidden change during
        // setup already reaches this view.
        this.setElementListeners(this.mElement);
        if (!this.isDelayResetViewAttribute()) {
            this.resetViewAttributes();
        }
        // The renderer is created once and reused. Later elements are passed to the same instance.
        if (null == this.mElementRenderer) {
            this.mElementRenderer = this.createElementRendererWithElementView();
        }
        this.setRendererElement(this.mElementRenderer, element);
        // The first call creates the edit render. Later calls let subclasses adjust or replace it,
        // and returning null drops it.
        if (null == this.mEditRender) {
            this.mEditRender = this.createEditRender();
        } else {
            this.mEditRender = this.updateEditRender(this.mEditRender);
        }
        if (null != this.mEditRender) {
            if (null == this.mElement) {
                AppLogger.log("BaseElementView", "setElement: mElement == null");
            } else {
                this.mEditRender.setElement(this.mElement);
                this.mEditRender.setOnEditStatusChangedListener(() -> {
                    if (null != BaseElementView.this.mEditStatusView) {
                        BaseElementView.this.mEditStatusView.postInvalidate();
                    }
                });
                if (null != this.mEditStatusView) {
                    this.mEditStatusView.postInvalidate();
                }
            }
        }
    }

    @CallSuper
    public void setElementListeners(@NonNull T element) {
        final ElementConfig elementCoat = element.getElementCoat();
        if (null != elementCoat) {
            elementCoat.setOnHiddenChangedListener(this.mHiddenProxyListener);
            // The raw cast hands over the same listener instance that is built in the
            // constructors.
            elementCoat.setOnInternalViewEventListener((ElementEventListener.SimpleElementEventListener) this.mElementEventListener);
            elementCoat.setViewBitmapCallback(this.mViewBitmapCallback);
        }
    }

    /**
     * 更新已克隆并且不需要重置view的element
     */
    @CallSuper
    protected void updateClonedElement(@NonNull T element) {
        // The same snapshot and listener setup as setElement, but an existing renderer only gets
        // the new reference and does not reload resources.
        this.mElement = element;
        this.mCloneElement = (T) this.mElement.clone();
        this.setElementListeners(this.mElement);
        if (null == this.mElementRenderer) {
            this.mElementRenderer = this.createElementRendererWithElementView();
            this.setRendererElement(this.mElementRenderer, element);
        } else {
            this.mElementRenderer.setElementReference(element);
        }
        // 布局参数未被重置时, 手动触发invalidate, 触发onDraw相关逻辑
        if (!this.resetViewAttributes() && this.mElement != null) {
            postInvalidate();
        }
        if (null == this.mEditRender) {
            this.mEditRender = this.createEditRender();
        } else {
            this.mEditRender = this.updateEditRender(this.mEditRender);
        }
        if (null != this.mEditRender) {
            if (null == this.mElement) {
                AppLogger.log("BaseElementView", "updateClonedElement: mElement == null");
            } else {
                this.mEditRender.setElement(this.mElement);
                this.mEditRender.setOnEditStatusChangedListener(() -> {
                    if (null != BaseElementView.this.mEditStatusView) {
                        BaseElementView.this.mEditStatusView.postInvalidate();
                    }
                });
            }
        }

    }

    @Override
    @CallSuper
    public void updateElement(@Nullable T element) {
        if (null == element) {
            return;
        }
        // When a different instance arrives, it is always fully re-set. When it is the same
        // instance, it is compared against the snapshot cloned at the last set.
        if (this.mElement != element) {
            this.setElement(element);
        } else {
            if (null != this.mCloneElement) {
                // A change in draw status, or a missing renderer, needs the full setElement path.
                // Otherwise the lighter path only swaps references and redraws. If the snapshot is
                // null, nothing happens.
                if (element.areElementDrawStatusChange(this.mCloneElement) || null == this.mElementRenderer) {
                    this.setElement(element);
                } else {
                    this.updateClonedElement(element);
                }
            }
        }
    }

    /**
     * Each call wraps the current element in a new coat object, and nothing is cached.
     */
    public BaseElementCoat withElementCoat() {
        return new BaseElementCoat(this.mElement);
    }

    /**
     * 将手势回调转发给所在布局的手势监听
     */
    public class GestureProxy implements PainterGestureListener {

        @Nullable
        private PainterGestureListener getLayoutGestureListener() {
            final BaseElementLayout elementLayout = BaseElementView.this.getElementLayout();
            return null != elementLayout ? elementLayout.getPainterGestureListenerProxy() : null;
        }

        @Override
        public void onElementUp(@NonNull BaseElement element) {
            PainterGestureListener gestureListener = this.getLayoutGestureListener();
            if (null != gestureListener) {
                gestureListener.onElementUp(element);
            }
        }

        @Override
        public void onElementDown(@NonNull BaseElement element) {
            PainterGestureListener gestureListener = this.getLayoutGestureListener();
            if (null != gestureListener) {
                gestureListener.onElementDown(element);
            }
        }

        @Override
        public void onElementError(@NonNull ElementView elementView, int errorCode, @Nullable String msg) {
            PainterGestureListener gestureListener = this.getLayoutGestureListener();
            if (null != gestureListener) {
                gestureListener.onElementError(elementView, errorCode, msg);
            }
        }

        @Override
        public void onElementLoaded(@NonNull ElementView elementView) {
            PainterGestureListener gestureListener = this.getLayoutGestureListener();
            if (null != gestureListener) {
                gestureListener.onElementLoaded(elementView);
            }
        }

        @Override
        public void onElementSelected(@NonNull BaseElement element) {
            PainterGestureListener gestureListener = this.getLayoutGestureListener();
            if (null != gestureListener) {
                gestureListener.onElementSelected(element);
            }
        }

        @Override
        public void onElementReleased(@NonNull ElementView elementView) {
            PainterGestureListener gestureListener = this.getLayoutGestureListener();
            if (null != gestureListener) {
                gestureListener.onElementReleased(elementView);
            }
        }

        @Override
        public void onElementGesture(int type, float distanceX, float distanceY, float x, float y) {
            PainterGestureListener gestureListener = this.getLayoutGestureListener();
            if (null != gestureListener) {
                gestureListener.onElementGesture(type, distanceX, distanceY, x, y);
            }
        }

        @Override
        public void onClick(@NonNull ElementView view) {
            PainterGestureListener gestureListener = this.getLayoutGestureListener();
            if (null != gestureListener) {
                gestureListener.onClick(view);
            }
        }

        @Override
        public void onDoubleClick(@NonNull BaseElement element) {
            PainterGestureListener gestureListener = this.getLayoutGestureListener();
            if (null != gestureListener) {
                gestureListener.onDoubleClick(element);
            }
        }

        @Override
        public void onLongPress(@NonNull BaseElement element, float x, float y) {
            PainterGestureListener gestureListener = this.getLayoutGestureListener();
            if (null != gestureListener) {
                gestureListener.onLongPress(element, x, y);
            }
        }

        @Override
        public void onOperateComplete(@NonNull BaseElement element, @Nullable BaseElement.GestureType type) {
            PainterGestureListener gestureListener = this.getLayoutGestureListener();
            if (null != gestureListener) {
                gestureListener.onOperateComplete(element, type);
            }
        }
    }
}
