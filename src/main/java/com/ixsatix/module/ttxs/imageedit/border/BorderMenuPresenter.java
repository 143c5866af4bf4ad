/*
 * Fetches the content of a border material by its mark id and modified time; only an
 * InnerBorderElementModel goes on to applyBorder, which loads its images and hands the ready model
 * to the view. Every failure goes to onPrepareResourceFailed with a flag: false for a failed
 * content request, and true for a wrong element type or a failed image load. Results of the image
 * load reach the view only while it is attached.
 */
package com.ixsatix.module.ttxs.imageedit.border;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager;
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.model.InnerBorderElementModel;

/**
 * Loads a border material and its images; the view puts the border on the canvas.
 */
public class BorderMenuPresenter extends BorderMenuContract$Presenter {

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
                        // A null element also fails this check and is reported with the flag true.
                        if (element instanceof InnerBorderElementModel) {
                            applyBorder(resourceBean, (InnerBorderElementModel) element);
                        } else {
                            getView().onPrepareResourceFailed(resourceBean, true);
                        }
                    }

                    @Override
                    public void onFailed(@Nullable String reason) {
                        // A failed content request is a network error: the view shows its toast.
                        getView().onPrepareResourceFailed(resourceBean, false);
                    }
                });
    }

    @Override
    void applyBorder(@NonNull final ImageMarkResourceBean resourceBean, @NonNull InnerBorderElementModel targetImgModel) {
        // No fitting step comes first here: the model is loaded as the content gave it, on the
        // thread that called applyBorder.
        ImageResourceUtil.loadElementResource(targetImgModel, new ImageResourceUtil.ElementCallback<InnerBorderElementModel>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(@NonNull InnerBorderElementModel resultModel) {
                if (isViewAttached()) {
                    getView().onPrepareResourceComplete(resourceBean, resultModel);
                }
            }

            @Override
            public void onFailed(boolean needLoadingState) {
                if (isViewAttached()) {
                    // The attached check runs before posting, and the failure itself is reported
                    // on the UI thread.
                    runOnUiThread(() -> getView().onPrepareResourceFailed(resourceBean, true));
                }
            }
        });
    }
}
