package com.ixsatix.painter.editor.view.ninepatch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.model.NinePatchElementModel;
import com.ixsatix.painter.editor.renderer.NinePatchRenderer;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfig;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfigs;
import com.ixsatix.painter.editor.view.editstatus.EditStatusRender;

public class NinePatchView extends BaseElementView<NinePatchElementModel> {

    public NinePatchView(Context context) {
        super(context);
    }

    public NinePatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NinePatchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    @Override
    protected EditRender<NinePatchElementModel> createEditRender() {
        // Default handles. Moving a handle only relays out the view.
        EditStatusConfig config = EditStatusConfigs.defaultConfig();
        return new EditStatusRender<>(config, new EditStatusConfigs.EditStatusListener<NinePatchElementModel>() {
            @Override
            public void onHandleMoved(@NonNull EditStatusConfig.EditHandle handle, float translation) {
                relayout();
            }

            @Override
            public void onItemClick(@NonNull EditStatusConfig.EditHandle handle) {
                // Only "delete" is handled. Other labels are ignored, and no menu callback is
                // made.
                if ("delete".equals(handle.getLabel())) {
                    mGestureListener.onDeleteClick(NinePatchView.this);
                }
            }
        });
    }

    @NonNull
    @Override
    protected ElementRenderer<NinePatchElementModel> createElementRender() {
        return new NinePatchRenderer();
    }

    @Override
    public boolean isDrawComplete() {
        // The view also counts as drawn when there is no element or no nine-patch render URL,
        // since there is nothing to draw.
        return super.isDrawComplete() || getElement() == null || TextUtils.isEmpty(getElement().getNinePatchRenderUrl());
    }

    @Override
    protected void onScale(float scale, float focusX, float focusY) {
        super.onScale(scale, focusX, focusY);
        // Redraws after the base class has applied the scale.
        invalidate();
    }

    @Override
    protected void onUpdate() {
        super.onUpdate();
        invalidate();
    }
}
