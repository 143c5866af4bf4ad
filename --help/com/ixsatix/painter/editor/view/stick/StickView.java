package com.ixsatix.painter.editor.view.stick;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.model.StickElementModel;
import com.ixsatix.painter.editor.renderer.StickRenderer;
import com.ixsatix.painter.editor.view.base.BaseImageElementView;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfig;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfigs;
import com.ixsatix.painter.editor.view.editstatus.EditStatusRender;

import com.ixsatix.painter.editor.util.BlendModeUtils;
import com.ixsatix.painter.editor.util.ElementFilter2;

/**
 * Sticker view with stretch handles hidden. Rotate and scale go to the model, and there are mirror
 * and copy actions. StickElementModel is used as an ImageBoxElementModel, so opacity, crop mode
 * and blend follow the same rules as ImageBoxView.
 */
public class StickView extends BaseImageElementView<StickElementModel> {
    public StickView(Context context) {
        super(context);
    }

    public StickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    @Override
    protected EditRender<StickElementModel> createEditRender() {
        // Without an element there is no edit render.
        StickElementModel stickElement = getElement();
        if (stickElement == null) {
            return null;
        }
        EditStatusConfig.EditStatusConfigBuilder builder = EditStatusConfigs.newConfigBuilder();
        return new EditStatusRender<StickElementModel>(builder.build(), new EditStatusConfigs.EditStatusListener<StickElementModel>() {

            @Override
            public void onRotate(@NonNull StickElementModel element, float rotation) {
                element.onRotate(rotation, true);
            }

            @Override
            public void onScale(@NonNull StickElementModel element, float scale) {
                // Scaling passes focus 0,0 to the model.
                element.onScale(scale, 0f, 0f, true);
            }

            @Override
            public void onItemClick(@NonNull EditStatusConfig.EditHandle handle) {
                StickElementModel element = getElement();
                if (element == null) return;
                if ("delete".equals(handle.getLabel())) {
                    mGestureListener.onDeleteClick(StickView.this);
                } else if ("mirror".equals(handle.getLabel())) {
                    // 镜像
                    ElementFilter2.setMirrored(element, !ElementFilter2.isMirrored(element));
                    ElementFilter2.refreshMirror(element);
                    mGestureListener.onElementChanged(element);
                } else if ("copy".equals(handle.getLabel())) {
                    // 复制
                    mGestureListener.onCopyClick(StickView.this);
                } else {
                    mGestureListener.onMenuItemClick(StickView.this, handle.getPosition(), handle.getLabel());
                }
            }
        }) {
            @Override
            public boolean shouldSkipHandle(@NonNull EditStatusConfig.EditHandle handle) {
                // The four stretch handles are always hidden. All other handles defer to the
                // default rule.
                String label = handle.getLabel();
                // 拉伸功能禁用
                if ("top_stretch".equals(label) ||
                        "bottom_stretch".equals(label) ||
                        "left_stretch".equals(label) ||
                        "right_stretch".equals(label)) {
                    return true;
                }
                return super.shouldSkipHandle(handle);
            }
        };
    }

    @NonNull
    @Override
    protected ElementRenderer<StickElementModel> createElementRender() {
        return new StickRenderer();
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

    @Override
    protected boolean onSetAlpha(int alpha) {
        ImageBoxElementModel element = getElement();
        if (element == null) return false;
        // Returning true tells the framework this view applies alpha itself, without an offscreen
        // layer. That happens only for supported blend modes.
        return BlendModeUtils.isBlendSupported(element.getBlendMode());
    }

    protected boolean lastMirror;

    @Override
    public void onUpdate() {
        super.onUpdate();
        ImageBoxElementModel element = getElement();
        // A full updateElement happens only when the mirror state changed since setElement or the
        // last such update. Otherwise the view is just redrawn.
        if (element != null && lastMirror != ElementFilter2.isMirrored(element)) {
            updateElement(getElement());
            lastMirror = ElementFilter2.isMirrored(element);
        } else {
            invalidate();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        ImageBoxElementModel element = getElement();
        // Any caller's alpha, including the one set in onDraw, is replaced by 1 while the element
        // has effects.
        if (element != null && element.hasEffects()) {
            //有特效将透明度设置为1
            super.setAlpha(1f);
        } else {
            super.setAlpha(alpha);
        }
    }

    @Override
    public void setElement(@NonNull StickElementModel element) {
        super.setElement(element);
        // Records the mirror baseline after super so that onUpdate reacts only to later changes.
        lastMirror = ElementFilter2.isMirrored(element);
    }
}
