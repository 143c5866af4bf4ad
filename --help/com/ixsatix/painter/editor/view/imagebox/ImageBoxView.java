package com.ixsatix.painter.editor.view.imagebox;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.FloatUtils;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfig;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfigs;
import com.ixsatix.painter.editor.view.editstatus.EditStatusRender;

import com.ixsatix.painter.editor.util.BlendModeUtils;
import com.ixsatix.painter.editor.util.ElementFilter2;

public class ImageBoxView<T extends ImageBoxElementModel> extends BaseElementView<T> {

    private static final String TAG = ImageBoxView.class.getSimpleName();

    protected boolean lastCropMode;
    protected boolean lastMirror;

    public ImageBoxView(Context context) {
        super(context);
    }

    public ImageBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean hasEffects() {
        ImageBoxElementModel element = getElement();
        if (element != null) {
            return element.hasEffects();
        }
        return false;
    }

    /**
     * Starts true, but the first setElement sets it to false, because isUrlOrRatioChanged returns
     * false without an earlier clone.
     */
    private boolean sizeChanged = true;

    /**
     * Returns false when either side is null, so the first setElement, with no earlier clone,
     * counts as unchanged. Example: 200x100 and 300x150 both give ratio 2.0 and count as
     * unchanged; any ratio difference above the 0.01 tolerance counts as changed.
     */
    private boolean isUrlOrRatioChanged(ImageBoxElementModel lastElement, ImageBoxElementModel currElement) {
        if (lastElement == null || currElement == null) {
            return false;
        }

        if (!TextUtils.equals(lastElement.getUrl(), currElement.getUrl())) {
            return true;
        }
        //判断宽高比是否有变化
        float lastRatio = lastElement.getWidth() / lastElement.getHeight();
        float currRatio = currElement.getWidth() / currElement.getHeight();
        return !FloatUtils.isNearlyEqual(lastRatio, currRatio, .01f);
    }

    /**
     * updateElement is forced only when the element has effects. relayout always runs.
     */
    private void refreshElement() {
        if (hasEffects()) {
            //强制刷新
            updateElement(getElement());
        }
        relayout();
    }

    private void setElementModelEditMode(boolean isEditMode) {
        ImageBoxElementModel element = getElement();
        if (element != null) {
            element.setEditMode(isEditMode);
        }
    }

    @Nullable
    @Override
    protected EditRender<T> createEditRender() {
        // Without an element there is no edit render.
        ImageBoxElementModel element = getElement();
        if (element == null) {
            return null;
        }
        return new EditStatusRender<>(EditStatusConfigs.defaultConfig(), new EditStatusConfigs.EditStatusListener<T>() {
            @Override
            public void onHandleMoved(@NonNull EditStatusConfig.EditHandle handle, float translation) {
                BaseElement element = getElement();
                if (element == null) {
                    return;
                }
                // Translation is cleared and layout params are rebuilt from the element, so the
                // position comes from the model instead of from gesture translation.
                setTranslationX(0f);
                setTranslationY(0f);
                setLayoutParams(element.createElementViewLayoutParams());
                setAnchorXY();
                invalidate();
            }

            @Override
            public void onScale(@NonNull T element, float scale) {
                EditStatusConfigs.EditStatusListener.super.onScale(element, scale);
            }

            @Override
            public void onItemClick(@NonNull EditStatusConfig.EditHandle handle) {
                T element = getElement();
                if (element == null) return;
                // The "delete" label goes to onDeleteClick. Every other label goes to
                // onMenuItemClick with the handle's position and label.
                if ("delete".equals(handle.getLabel())){
                    mGestureListener.onDeleteClick(ImageBoxView.this);
                } else {
                    mGestureListener.onMenuItemClick(ImageBoxView.this, handle.getPosition(), handle.getLabel());
                }
            }

            @Override
            public void onEditStart() {
                // Edit mode is switched on only for elements with effects. onEditEnd clears it
                // unconditionally and then refreshes.
                if (hasEffects()) {
                    setElementModelEditMode(true);
                }
            }

            @Override
            public void onEditEnd() {
                setElementModelEditMode(false);
                refreshElement();
            }
        });
    }

    @Override
    protected boolean isDelayResetViewAttribute() {
        return this.sizeChanged;
    }

    @Override
    public void updateClonedElement(@NonNull T element) {
        // 保持克隆元素的裁剪模式不变
        boolean isCropMode = element.getCropMode();
        super.updateClonedElement(element);
        if (mCloneElement != null) {
            ((ImageBoxElementModel) mCloneElement).setCropMode(isCropMode);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ImageBoxElementModel element = getElement();
        if (element == null) return;
        // 裁剪模式下直接设置为不透明
        if (element.isCropMode()) {
            setAlpha(1f);
        } else {
            setAlpha(element.getOpacity());
        }
        super.onDraw(canvas);
    }

    boolean scaled = false;

    @Override
    protected void onScale(float scale, float focusX, float focusY) {
        // Refresh is deferred to onUp, so it runs once per scale gesture and not on every scale
        // step.
        scaled = true;
        super.onScale(scale, focusX, focusY);
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        ImageBoxElementModel element = getElement();
        if (element == null) return false;
        // Returning true tells the framework this view applies alpha itself, without an offscreen
        // layer. That happens only for blend modes BlendModeUtils supports.
        return BlendModeUtils.isBlendSupported(element.getBlendMode());
    }

    @Override
    protected void onUp() {
        super.onUp();
        if (scaled) {
            refreshElement();
            scaled = false;
        }
    }

    @Override
    protected void onUpdate() {
        super.onUpdate();
        ImageBoxElementModel element = getElement();
        // A crop mode change takes precedence. lastMirror is not updated in this branch, so a
        // mirror change made at the same time causes another updateElement on the next onUpdate.
        if (element != null && lastCropMode != element.isCropMode()) {
            // 锁定状态变化需要重新布局
            updateElement(getElement());
            lastCropMode = element.isCropMode();
        } else if (element != null && lastMirror != ElementFilter2.isMirrored(element)) {
            updateElement(getElement());
            lastMirror = ElementFilter2.isMirrored(element);
        } else {
            invalidate();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        ImageBoxElementModel element = getElement();
        if (element != null && element.hasEffects()) {
            //有特效将透明度设置为1
            super.setAlpha(1f);
        } else {
            super.setAlpha(alpha);
        }
    }

    @Override
    public void setElement(@NonNull T element) {
        boolean isCropMode = element.getCropMode();

        // Computed before super.setElement, so the comparison uses the clone that existed before
        // this call. This flag drives isDelayResetViewAttribute.
        sizeChanged = isUrlOrRatioChanged((ImageBoxElementModel) mCloneElement, (ImageBoxElementModel)element);
        super.setElement(element);
        // Crop mode is captured before super and put back onto the clone, as in
        // updateClonedElement.
        if (mCloneElement != null) {
            ((ImageBoxElementModel) mCloneElement).setCropMode(isCropMode);
        }
        // Sets the mirror baseline so that onUpdate reacts only to later mirror changes.
        lastMirror = ElementFilter2.isMirrored(element);
    }
}
