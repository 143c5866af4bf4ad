package com.ixsatix.painter.editor.view.group;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.editor.view.editstatus.EditStatusConfig;

public class QRCodeGroupView extends GroupView {

    public QRCodeGroupView(Context context) {
        super(context);
    }

    public QRCodeGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeGroupView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @NonNull
    @Override
    protected EditStatusConfig.EditStatusConfigBuilder createEditConfig() {
        // Keeps the default configuration but drops the dash, so this group gets a solid border.
        EditStatusConfig.EditStatusConfigBuilder builder = super.createEditConfig();
        builder.setPathEffect(null);
        return builder;
    }

    @Override
    @CallSuper
    protected void onBoxItemClick(@NonNull EditStatusConfig.EditHandle item) {
        // Delegates only, so delete handling stays the same as in GroupView.
        super.onBoxItemClick(item);
    }
}
