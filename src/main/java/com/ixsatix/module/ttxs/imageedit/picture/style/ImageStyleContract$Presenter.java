/*
 * Declares the presenter for the image-style screen, with one abstract method that loads mask
 * resources for a template element.
 */
package com.ixsatix.module.ttxs.imageedit.picture.style;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

public abstract class ImageStyleContract$Presenter extends PhotoEditBasePresenter<ImageStyleContract$View> {

    public abstract void loadImageMaskResource(@NonNull Activity activity, long templateId, long elementId);
}
