/*
 * Presenter side of the sticker menu contract, bound to the sticker view, which prepares a mark
 * resource and then adds a sticker element built from it.
 */
package com.ixsatix.module.ttxs.imageedit.sticker;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.core.model.BaseElement;

public abstract class StickerMenuContract$Presenter
        extends PhotoEditBasePresenter<StickerMenuContract$View> {

    /**
     * The activity may be null; the resource bean may not.
     */
    abstract void prepareResource(@Nullable Activity activity, @NonNull ImageMarkResourceBean resourceBean);

    /**
     * Takes both the resource bean and a painter element, both non-null.
     */
    abstract void addSticker(@NonNull ImageMarkResourceBean resourceBean, @NonNull BaseElement element);
}
