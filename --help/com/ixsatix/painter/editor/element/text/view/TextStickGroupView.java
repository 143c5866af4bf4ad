package com.ixsatix.painter.editor.element.text.view;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.painter.editor.element.text.helper.TextStickHelper;
import com.ixsatix.painter.editor.model.GroupElementModel;
import com.ixsatix.painter.editor.view.editstatus.EditStatusRender;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfig;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfigs;
import com.ixsatix.painter.editor.view.editstatus.EditStatusRender;
import com.ixsatix.painter.editor.view.group.GroupView;

/**
 * Group view for text stick groups. The edit box outline is solid, with a dashed fallback config.
 */
public class TextStickGroupView extends GroupView {
    public TextStickGroupView(Context context) {
        super(context);
    }

    public TextStickGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextStickGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    @Override
    protected EditStatusRender<GroupElementModel> createEditRender() {
        // When stick editing is off, the base group edit render is used instead.
        if (TextStickHelper.isStickEditEnabled(this)) {
            EditStatusRender<GroupElementModel> render = new EditStatusRender<>(createEditConfig().build(),
                    new EditStatusConfigs.EditStatusListener<GroupElementModel>() {

                        @Override
                        public void onItemClick(@NonNull EditStatusConfig.EditHandle handle) {
                            onBoxItemClick(handle);
                        }
                    });
            render.bindGroupElement(getElement());
            return render;
        }
        return super.createEditRender();
    }

    @NonNull
    @Override
    protected EditStatusConfig.EditStatusConfigBuilder createEditConfig() {
        EditStatusConfig.EditStatusConfigBuilder builder = super.createEditConfig();
        // Clearing the path effect makes the main box outline solid.
        builder.setPathEffect(null);
        // Dash and gap are both 2dp converted to pixels, for example 6px each at density 3.
        int mDashboardWidth = DensityUtil.dp2px(IxsatixApplication.getAppContext(), 2.0f);
        builder.setFallbackConfig(new EditStatusConfig.EditStatusConfigBuilder()
                .setPathEffect(new DashPathEffect(new float[]{mDashboardWidth, mDashboardWidth}, 0))
                .build());
        return builder;
    }
}
