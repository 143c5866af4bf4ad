/*
 * View side of that contract: receives a possibly null image box element plus its content id, a
 * load-failure signal, and calls to show and hide a loading dialog.
 */
package com.ixsatix.module.ttxs.imageedit.picture.effect;

import androidx.annotation.Nullable;

import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

import mvp.MvpView;

public interface ImageStyleEffectMenuContract$View extends MvpView {

    void prepareImageEffectResource(@Nullable ImageBoxElementModel elementModel, long freeContentId);

    void onPrepareResourceFail();

    void showLoadingDialog();

    void dismissLoadingDialog();
}
