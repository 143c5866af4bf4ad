/*
 * Declares the presenter side of the border menu's contract, bound to BorderMenuContract$View: it
 * prepares a mark resource for an activity and applies a border resource to an image element.
 */
package com.ixsatix.module.ttxs.imageedit.border;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.editor.model.InnerBorderElementModel;

public abstract class BorderMenuContract$Presenter extends PhotoEditBasePresenter<BorderMenuContract$View> {
    abstract void prepareResource(@Nullable Activity activity, @NonNull ImageMarkResourceBean resourceBean);

    abstract void applyBorder(@NonNull ImageMarkResourceBean resourceBean, @NonNull InnerBorderElementModel targetImgModel);
}
