/*
 * View side of the text menu contract. The presenter reports preparation success or failure
 * through it, possibly off the main thread as the AnyThread marks allow. It can also show or hide
 * a loading dialog, get the current editor, which may be null, and ask whether the view is
 * finished so it can skip stale work.
 */
package com.ixsatix.module.ttxs.imageedit.text;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.core.editor.PainterEditor;

import mvp.MvpView;

public interface TextMenuContract$View extends MvpView {
    /**
     * 资源准备完成
     */
    @AnyThread
    void onPrepareResourceComplete(@NonNull ImageMarkResourceBean resource, @NonNull BaseElement templateElement);

    @AnyThread
    void onPrepareResourceFail(@NonNull ImageMarkResourceBean resource);

    void showLoadingDialog();

    void dismissLoadingDialog();

    @Nullable
    PainterEditor getCurrentEditor();

    boolean isFinish();
}
