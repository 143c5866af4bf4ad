/*
 * Presenter side of the text menu contract, with two steps: prepareResource starts handling a mark
 * resource and applyResource applies it with an optional template element. Both accept a null
 * activity, and being package-private they can only be implemented in this package.
 */
package com.ixsatix.module.ttxs.imageedit.text;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.core.model.BaseElement;

public abstract class TextMenuContract$Presenter extends PhotoEditBasePresenter<TextMenuContract$View> {
    /**
     * 开始处理资源
     */
    abstract void prepareResource(@Nullable Activity activity, @NonNull ImageMarkResourceBean resource);

    /**
     * 应用资源
     */
    abstract void applyResource(@Nullable Activity activity, @NonNull ImageMarkResourceBean resource, @Nullable BaseElement templateElement);
}
