/*
 * View contract for the image background menu. It reports whether resource preparation succeeded
 * or failed, pre-processes a background element into a String, exposes the current non-null
 * editor, and shows or dismisses a loading dialog.
 */
package com.ixsatix.module.ttxs.imageedit.background.image;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.element.background.BackgroundElementModel;

import mvp.MvpView;

public interface BackgroundImageMenuContract$View extends MvpView {
    /**
     * Marked AnyThread, so implementations may be called off the main thread and must handle UI
     * work accordingly.
     */
    @AnyThread
    void onPrepareResourceComplete(@NonNull ImageMarkResourceBean resourceBean,
                                   @NonNull BackgroundElementModel backgroundElementModel);

    /**
     * Also AnyThread; the resource bean carries no nullness annotation here.
     */
    @AnyThread
    void onPrepareResourceFail(ImageMarkResourceBean resourceBean);

    String preProcessBackgroundElement(@NonNull ImageMarkResourceBean resourceBean,
                                       @NonNull BackgroundElementModel backgroundElementModel);

    @NonNull
    PainterEditor getCurrentEditor();

    void showLoadingDialog();

    void dismissLoadingDialog();
}
