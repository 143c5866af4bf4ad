/*
 * Declares the album screen's presenter operations: preparing an image mark resource, applying a
 * resource to an image box element, and inserting a photo through an EditorManager. The abstract
 * methods are package-private, so only subclasses in this package can implement them.
 */
package com.ixsatix.module.ttxs.imageedit.module.album;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

import com.ixsatix.module.ttxs.imageedit.editor.EditorManager;

/**
 * Desc: 专辑界面presenter
 *
 */
public abstract class AddPictureContract$Presenter extends PhotoEditBasePresenter<AddPictureContract$View> {

    /**
     * The activity may be null but the resource bean may not; the paired view's completion and
     * failure callbacks take the same bean type.
     */
    abstract void prepareResource(@Nullable Activity activity,
                                  @NonNull final ImageMarkResourceBean resourceBean);
    abstract void applyResourceToImageBox(@NonNull ImageMarkResourceBean resourceBean,
                                          @NonNull ImageBoxElementModel imageBoxModel);
    abstract void insertPhoto(@NonNull EditorManager editorManager, @Nullable String materialId,
                              @Nullable TemplatePhotoFragment.SuccessListener successListener);

}
