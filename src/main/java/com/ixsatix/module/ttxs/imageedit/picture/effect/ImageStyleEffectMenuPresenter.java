/*
 * Fetches an image box element for the style effect menu and hands it to the view through
 * prepareImageEffectResource. The element comes either from MarkMaterialContentManager, by content
 * id and template id, or from ImageBoxModelRepository, by an existing element id.
 */
package com.ixsatix.module.ttxs.imageedit.picture.effect;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

import app.common.toast.ToastUtils;

public class ImageStyleEffectMenuPresenter extends ImageStyleEffectMenuContract$Presenter {

    @Override
    public void loadMarkContent(Activity activity, long freeContentId, long templateId) {
        MarkMaterialContentManager.getInstance().loadContent(activity, freeContentId, templateId, new MarkMaterialContentManager.OnLoadContentListener() {
            @Override
            public void onSuccess(@Nullable BaseElement element) {
                // The loading dialog is closed first, so it is gone on both the accepted path and
                // the rejected path below.
                getView().dismissLoadingDialog();
                // A null element, or any element that is not an image box, gets a toast and never
                // reaches the view.
                if (!(element instanceof ImageBoxElementModel)) {
                    ToastUtils.showToast(IxsatixApplication.getAppContext().getResources().getString(R.string.mark_load_text_effect_error));
                    return;
                }
                ImageBoxElementModel elementModel = (ImageBoxElementModel) element;
                getView().prepareImageEffectResource(elementModel, freeContentId);
            }

            @Override
            public void onFailed(String msg) {
                getView().onPrepareResourceFail();
            }

            @Override
            public void onLoading() {
                getView().showLoadingDialog();
            }
        });
    }

    @Override
    public void loadElementModel(long oldElementId) {
        ImageBoxElementModel elementModel = ImageBoxModelRepository.findById(oldElementId);
        if (elementModel == null) {
            return;
        }
        // Content id 0 is passed because this element came from the repository, not from a content
        // load. An unknown id returns above without any call to the view.
        getView().prepareImageEffectResource(elementModel, 0L);
    }
}
