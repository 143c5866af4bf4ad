/*
 * Defines what the album screen exposes to its presenter: the host Activity, a loading dialog to
 * show and hide, and the success and failure outcomes of resource preparation. Both outcome
 * callbacks are marked AnyThread, so implementations cannot assume they run on the main thread.
 */
package com.ixsatix.module.ttxs.imageedit.module.album;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

import mvp.MvpView;

/**
 * Desc: 专辑界面view
 *
 */
public interface AddPictureContract$View extends MvpView {
    Activity getActivity();
    void showLoadingDialog();
    void dismissLoadingDialog();

    /**
     * 资源准备完成.
     */
    @AnyThread
    void onPrepareResourceComplete(@NonNull final ImageMarkResourceBean imageMarkResource,
                                   @NonNull final ImageBoxElementModel imageBox);

    /**
     * 资源准备失败.
     */
    @AnyThread
    void onPrepareResourceFail(final ImageMarkResourceBean imageMarkResource);


}
