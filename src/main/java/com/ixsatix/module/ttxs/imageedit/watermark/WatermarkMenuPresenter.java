/*
 * Takes a watermark resource picked in the menu to the canvas. An element the list already holds
 * goes straight to resource loading; otherwise its content is first loaded by mark id and modified
 * time. Once the element's images are in, the canvas and view are changed on the UI thread, and
 * only while the view is attached. The custom flag travels from the entry point through both loads
 * and decides whether the view or WatermarkHelper places the result. Each failure, and loaded
 * content that is not a watermark, ends in onPrepareResourceFailed for that resource.
 */
package com.ixsatix.module.ttxs.imageedit.watermark;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager;
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;

/**
 * Gets a watermark material ready (its content and images) and puts it on the canvas in place of
 * the watermark there; a result for a resource the user has clicked away from is dropped.
 */
public class WatermarkMenuPresenter extends WatermarkMenuContract$Presenter {

    /**
     * A resource of the material list, with its element when the list already loaded it.
     */
    public void onResourceSelected(@Nullable Activity activity, @NonNull ImageMarkResourceBean resource,
                                   @Nullable WatermarkElementModel watermark) {
        // A preloaded element skips the content load and its loading dialog, and is never treated
        // as custom.
        if (watermark != null) {
            applyWatermark(resource, watermark, false);
        } else {
            loadWatermark(activity, resource, false);
        }
    }

    /**
     * A custom watermark that came back from the material store or the custom page, by mark id.
     */
    public void replaceWithLoadedResource(@Nullable Activity activity, @NonNull ImageMarkResourceBean resource) {
        loadWatermark(activity, resource, true);
    }

    private void loadWatermark(@Nullable Activity activity, @NonNull final ImageMarkResourceBean resource, final boolean custom) {
        MarkMaterialContentManager.getInstance().loadContent(activity, resource.getMarkId(), resource.getModifiedAt(),
                new MarkMaterialContentManager.OnLoadContentListener() {
                    @Override
                    public void onLoading() {
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(@Nullable BaseElement element) {
                        getView().dismissLoadingDialog();
                        // Content of any other element kind, or null, counts as a failed resource,
                        // after the dialog shown by onLoading is dismissed.
                        if (element instanceof WatermarkElementModel) {
                            applyWatermark(resource, (WatermarkElementModel) element, custom);
                        } else {
                            getView().onPrepareResourceFailed(resource);
                        }
                    }

                    @Override
                    public void onFailed(@Nullable String reason) {
                        getView().dismissLoadingDialog();
                        getView().onPrepareResourceFailed(resource);
                    }
                });
    }

    private void applyWatermark(@NonNull final ImageMarkResourceBean resource, @NonNull WatermarkElementModel watermark, final boolean custom) {
        ImageResourceUtil.loadElementResource(watermark, new ImageResourceUtil.ElementCallback<WatermarkElementModel>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(@NonNull final WatermarkElementModel result) {
                // The canvas and view are touched only after posting to the UI thread; the
                // attached check drops a result that arrives after the view is gone.
                runOnUiThread(() -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (custom) {
                        // The view puts a custom watermark on the canvas itself.
                        getView().replaceWatermarkByCustom(resource, result, null);
                        return;
                    }
                    // Only the latest click changes the canvas, placed with no saved history and
                    // selected. The view is still handed each prepared result, whether or not it
                    // was the last click.
                    if (getView().isLastClickResource(resource)) {
                        WatermarkHelper.replaceWatermark(getView().getCurrentEditor(), result, null, true);
                    }
                    getView().replaceWatermarkByResource(resource, result);
                });
            }

            @Override
            public void onFailed(boolean needLoadingState) {
                // Failure is reported on the UI thread as well, and is dropped once the view is
                // detached.
                runOnUiThread(() -> {
                    if (isViewAttached()) {
                        getView().onPrepareResourceFailed(resource);
                    }
                });
            }
        });
    }
}
