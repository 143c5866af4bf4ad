package com.ixsatix.module.ttxs.imageedit.arrow;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

/**
 * Subclasses load arrow templates for the currently selected shape and apply them to the editor.
 */
public abstract class ArrowMenuContract$Presenter extends PhotoEditBasePresenter<ArrowMenuContract$View> {
    abstract void loadMarkContent(@Nullable Activity activity);

    /**
     * applyShapeStyle true applies the selected shape's style; false applies the current color.
     */
    abstract void onShapeColorItemClick(@Nullable Activity activity, boolean applyShapeStyle);
}
