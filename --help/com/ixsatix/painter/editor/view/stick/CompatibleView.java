package com.ixsatix.painter.editor.view.stick;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.model.StickElementModel;
import com.ixsatix.painter.editor.renderer.StickRenderer;
import com.ixsatix.painter.editor.view.base.BaseImageElementView;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfig;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfigs;
import com.ixsatix.painter.editor.view.editstatus.EditStatusRender;

/**
 * 兼容 StickElement 的视图，拉伸操作被禁用
 */
public class CompatibleView extends BaseImageElementView<StickElementModel> {
    public CompatibleView(Context context) {
        super(context);
    }

    public CompatibleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatibleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        EditStatusConfig config = EditStatusConfigs.defaultConfig();
        return new EditStatusRender<StickElementModel>(config, new EditStatusConfigs.EditStatusListener<StickElementModel>() {
            @Override
            public void onItemClick(@NonNull EditStatusConfig.EditHandle handle) {
                StickElementModel element = getElement();
                if (element == null) return;
                // "delete" goes to onDeleteClick. Every other label goes to onMenuItemClick with
                // the handle's position and label.
                if ("delete".equals(handle.getLabel())) {
                    mGestureListener.onDeleteClick(CompatibleView.this);
                } else  {
                    mGestureListener.onMenuItemClick(CompatibleView.this, handle.getPosition(), handle.getLabel());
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
    public void onUpdate() {
        // invalidate runs before super.onUpdate here, while StickView calls it after.
        invalidate();
        super.onUpdate();
    }
}
