/*
 * Loads a mask material in two stages. MarkMaterialContentManager first fetches the element for
 * the template and element ids. If that element is an image box, ImageResourceUtil then loads its
 * image resource. The view's loading dialog opens when the first stage reports loading and is
 * dismissed on each success and failure path. On success the mask and the element id go to the
 * view's prepareImageMaskResource; any failure shows the network error toast.
 */
package com.ixsatix.module.ttxs.imageedit.picture.style;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager;
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

import app.common.toast.ToastUtils;

/**
 * Loads a mask material (an image box) and its image; the view applies it to the edited image.
 */
public class ImageStyleMenuPresenter extends ImageStyleContract$Presenter {

    @Override
    public void loadImageMaskResource(@NonNull Activity activity, final long templateId, final long elementId) {
        MarkMaterialContentManager.getInstance().loadContent(activity, templateId, elementId,
                new MarkMaterialContentManager.OnLoadContentListener() {
                    @Override
                    public void onLoading() {
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(@Nullable BaseElement element) {
                        // A null element or one of another type counts as a failed load: the outer
                        // onFailed closes the dialog and shows the error.
                        if (!(element instanceof ImageBoxElementModel)) {
                            onFailed(null);
                            return;
                        }
                        ImageResourceUtil.loadElementResource((ImageBoxElementModel) element, new ImageResourceUtil.ElementCallback<ImageBoxElementModel>() {
                            // Progress is ignored, and the loading dialog stays up until the
                            // resource succeeds or fails.
                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onSuccess(@NonNull ImageBoxElementModel mask) {
                                // The resource callbacks reach the view only through
                                // runOnUiThread, while the outer listener's callbacks call the
                                // view directly.
                                runOnUiThread(() -> {
                                    getView().dismissLoadingDialog();
                                    getView().prepareImageMaskResource(mask, elementId);
                                });
                            }

                            // needLoadingState is not used: a failed resource load looks the same
                            // to the user as a failed content load.
                            @Override
                            public void onFailed(boolean needLoadingState) {
                                runOnUiThread(() -> {
                                    getView().dismissLoadingDialog();
                                    ToastUtils.show(R.string.mark_network_error);
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailed(@Nullable String reason) {
                        getView().dismissLoadingDialog();
                        ToastUtils.show(R.string.mark_network_error);
                    }
                });
    }
}
