/*
 * Presenter contract for the image style effect menu: load mark content by content id and template
 * id, or reuse an existing element by id.
 */
package com.ixsatix.module.ttxs.imageedit.picture.effect;

import android.app.Activity;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;

public abstract class ImageStyleEffectMenuContract$Presenter extends PhotoEditBasePresenter<ImageStyleEffectMenuContract$View> {
    public abstract void loadMarkContent(Activity activity, long freeContentId, long templateId);

    public abstract void loadElementModel(long oldElementId);
}
