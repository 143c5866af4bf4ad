/*
 * View side of the sticker menu contract, which exposes the current painter editor and a loading
 * dialog. It receives the outcome of resource preparation through a fail and a complete callback.
 */
package com.ixsatix.module.ttxs.imageedit.sticker;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.core.editor.PainterEditor;

import mvp.MvpView;

public interface StickerMenuContract$View extends MvpView {

    /**
     * Null when there is no current editor.
     */
    @Nullable
    PainterEditor getCurrentEditor();

    void showLoadingDialog();

    void dismissLoadingDialog();

    /**
     * May be called from any thread, so implementations must not assume the main thread.
     */
    @AnyThread
    void onPrepareResourceFail(@NonNull ImageMarkResourceBean resourceBean);

    /**
     * Delivers the prepared resource bean together with the element to place.
     */
    @AnyThread
    void onPrepareResourceComplete(@NonNull ImageMarkResourceBean resourceBean, @NonNull BaseElement baseElement);
}
