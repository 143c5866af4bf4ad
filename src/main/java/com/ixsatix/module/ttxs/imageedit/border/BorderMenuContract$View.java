/*
 * Declares the view side of the border menu contract: loading-dialog control plus callbacks for
 * when resource preparation succeeds or fails.
 */
package com.ixsatix.module.ttxs.imageedit.border;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.painter.editor.model.InnerBorderElementModel;

import mvp.MvpView;

public interface BorderMenuContract$View extends MvpView {
    void showLoadingDialog();

    void dismissLoadingDialog();

    /**
     * May be called off the main thread, so an implementation must move any view work onto the UI
     * thread itself.
     */
    @AnyThread
    void onPrepareResourceComplete(@NonNull ImageMarkResourceBean resourceBean, @NonNull InnerBorderElementModel elementModel);

    /**
     * isNetworkError tells a network failure apart from other failures.
     */
    @UiThread
    void onPrepareResourceFailed(@NonNull ImageMarkResourceBean resourceBean, boolean isNetworkError);
}
