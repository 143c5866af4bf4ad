/*
 * Fetches the content of a background material by its mark id and modified time, and only a
 * BackgroundElementModel goes on to applyResource; any other result, or a failed request, reports
 * failure for the same resource bean. applyResource moves to the UI thread, has the view fit the
 * element, then loads the element's images. It reports completion or failure to the view only
 * while the view is still attached. The resource bean travels through every callback so the view
 * can tell which item a result belongs to.
 */
package com.ixsatix.module.ttxs.imageedit.background.image;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager;
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.background.BackgroundElementModel;

/**
 * Loads a background material, lets the view fit it to the canvas (which picks the image url), then
 * gets that image ready; the view puts the background on the canvas.
 */
public class BackgroundImageMenuPresenter extends BackgroundImageMenuContract$Presenter {

    @Override
    void prepareResource(@Nullable Activity activity, @NonNull final ImageMarkResourceBean resourceBean) {
        MarkMaterialContentManager.getInstance().loadContent(activity, resourceBean.getMarkId(), resourceBean.getModifiedAt(),
                new MarkMaterialContentManager.OnLoadContentListener() {
                    @Override
                    public void onLoading() {
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(@Nullable BaseElement element) {
                        // instanceof is false for null too, so a missing element is reported as a
                        // failure.
                        if (element instanceof BackgroundElementModel) {
                            applyResource(resourceBean, (BackgroundElementModel) element);
                        } else {
                            getView().onPrepareResourceFail(resourceBean);
                        }
                    }

                    @Override
                    public void onFailed(@Nullable String reason) {
                        getView().onPrepareResourceFail(resourceBean);
                    }
                });
    }

    @Override
    void applyResource(@NonNull final ImageMarkResourceBean resourceBean, @NonNull final BackgroundElementModel backgroundElementModel) {
        // The view reads the canvas, so the element is fitted on the main thread.
        runOnUiThread(() -> {
            // The view can detach while content loads; returning here drops the result without
            // touching the view.
            if (!isViewAttached()) {
                return;
            }
            // Fitting comes before the load so that the loader fetches the image url the fitting
            // chose.
            getView().preProcessBackgroundElement(resourceBean, backgroundElementModel);
            ImageResourceUtil.loadElementResource(backgroundElementModel, new ImageResourceUtil.ElementCallback<BackgroundElementModel>() {
                // Progress is not passed on to the view.
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess(@NonNull BackgroundElementModel resultModel) {
                    if (isViewAttached()) {
                        getView().onPrepareResourceComplete(resourceBean, resultModel);
                    }
                }

                @Override
                public void onFailed(boolean needLoadingState) {
                    if (isViewAttached()) {
                        getView().onPrepareResourceFail(resourceBean);
                    }
                }
            });
        });
    }
}
