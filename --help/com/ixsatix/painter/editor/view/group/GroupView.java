package com.ixsatix.painter.editor.view.group;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.BaseGroupElementView;
import com.ixsatix.painter.editor.model.GroupElementModel;
import com.ixsatix.painter.editor.renderer.GroupRenderer;
import com.ixsatix.painter.editor.view.editstatus.EditStatusRender;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfig;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfigs;

/**
 * 容器封装类
 */
public class GroupView extends BaseGroupElementView<GroupElementModel> {
    // region init
    public GroupView(Context context) {
        super(context);
    }

    public GroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    // endregion

    @NonNull
    @Override
    protected ElementRenderer<GroupElementModel> createElementRender() {
        return new GroupRenderer<>();
    }

    @Override
    @Nullable
    protected EditStatusRender<GroupElementModel> createEditRender() {
        // Without an element there is no edit render.
        GroupElementModel mModel = getElement();
        if (mModel == null) {
            return null;
        }
        EditStatusConfig config = createEditConfig().build();
        return new EditStatusRender<>(config, new EditStatusConfigs.EditStatusListener<GroupElementModel>() {
            @Override
            public void onItemClick(@NonNull EditStatusConfig.EditHandle handle) {
                // All handle clicks go through onBoxItemClick so subclasses can extend them.
                GroupView.this.onBoxItemClick(handle);
            }
        });
    }

    @NonNull
    protected EditStatusConfig.EditStatusConfigBuilder createEditConfig() {
        EditStatusConfig.EditStatusConfigBuilder builder = EditStatusConfigs.defaultBuilder();
        // Dashed border, 2dp on and 2dp off, starting at phase 0.
        int dash = DensityUtil.dp2px(IxsatixApplication.getContext(), 2F);
        builder.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        return builder;
    }

    /**
     * Subclasses must call super or the delete handle stops removing the element.
     */
    @CallSuper
    protected void onBoxItemClick(@NonNull EditStatusConfig.EditHandle item) {
        // Only the handle labelled "delete" has an action here; other labels are ignored.
        if ("delete".equals(item.getLabel())) {
            mGestureListener.onElementDelete(this);
        }
    }
}
