/*
 * Presenter contract for the image background menu, with two package-private abstract steps:
 * prepareResource readies a resource bean using an optional activity, and applyResource applies a
 * bean to a background element model.
 */
package com.ixsatix.module.ttxs.imageedit.background.image;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.editor.element.background.BackgroundElementModel;

/**
 * Des:图片背景菜单
 */
public abstract class BackgroundImageMenuContract$Presenter extends PhotoEditBasePresenter<BackgroundImageMenuContract$View> {
    abstract void prepareResource(@Nullable Activity activity, @NonNull ImageMarkResourceBean resourceBean);

    /**
     * Both arguments are required to be non-null.
     */
    abstract void applyResource(@NonNull ImageMarkResourceBean resourceBean, @NonNull BackgroundElementModel backgroundElementModel);
}
