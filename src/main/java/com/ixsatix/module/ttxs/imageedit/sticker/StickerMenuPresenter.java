/*
 * Turns a chosen sticker resource into a ready element in two asynchronous steps. prepareResource
 * fetches the material's element through MarkMaterialContentManager, keyed by mark id and modified
 * time. addSticker then loads the images the element needs through ImageResourceUtil. A failure at
 * either step, including an element of the wrong kind, is reported to the view as
 * onPrepareResourceFail for the same resource bean.
 */
package com.ixsatix.module.ttxs.imageedit.sticker;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager;
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.element.svg.SvgElementModel;

/**
 * Loads a sticker material (an svg or an image box) and its image; the view puts it on the canvas.
 */
public class StickerMenuPresenter extends StickerMenuContract$Presenter {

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
                        // Only svg and image box elements are stickers.
                        if (element instanceof SvgElementModel || element instanceof ImageBoxElementModel) {
                            // A null element fails both instanceof tests and so goes to the
                            // failure branch.
                            addSticker(resourceBean, element);
                        } else {
                            getView().onPrepareResourceFail(resourceBean);
                        }
                    }

                    @Override
                    public void onFailed(@Nullable String reason) {
                        // The failure reason is not passed on; the view learns only which resource
                        // failed.
                        getView().onPrepareResourceFail(resourceBean);
                    }
                });
    }

    @Override
    void addSticker(@NonNull final ImageMarkResourceBean resourceBean, @NonNull BaseElement element) {
        ImageResourceUtil.loadElementResource(element, new ImageResourceUtil.ElementCallback<BaseElement>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(@NonNull BaseElement resultModel) {
                // The image load can finish after the view has detached. The result is then
                // dropped, and neither success nor failure is reported.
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
    }
}
