/*
 * Loads a text material and places it in the current editor. prepareResource fetches the element,
 * and applyResource loads its resources through ImageResourceUtil. Then, on the UI thread,
 * applyResource copies the selected text's content into the element, swaps it in for the selected
 * element and tells the view it is done. Every failure path, from a null element to a missing
 * editor, ends in onPrepareResourceFail for the same resource, except the early return when the
 * view is already gone.
 */
package com.ixsatix.module.ttxs.imageedit.text;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager;
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil;
import com.ixsatix.module.ttxs.imageedit.util.TextElementUtils;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.core.editor.PainterEditor;

/**
 * Loads a text material, gets its fonts and images ready, and puts it on the canvas in place of
 * the selected text (its content carried over), or as a new element when no text is selected.
 */
public class TextMenuPresenter extends TextMenuContract$Presenter {

    @Override
    void prepareResource(@Nullable final Activity activity, @NonNull final ImageMarkResourceBean resource) {
        MarkMaterialContentManager.getInstance().loadContent(activity, resource.getMarkId(), resource.getModifiedAt(),
                new MarkMaterialContentManager.OnLoadContentListener() {
                    @Override
                    public void onLoading() {
                        getView().showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(@Nullable BaseElement element) {
                        // A successful load with no element is still treated as a failure, so the
                        // view hears of it.
                        if (element == null) {
                            getView().onPrepareResourceFail(resource);
                            return;
                        }
                        applyResource(activity, resource, element);
                    }

                    @Override
                    public void onFailed(@Nullable String reason) {
                        getView().onPrepareResourceFail(resource);
                    }
                });
    }

    @Override
    void applyResource(@Nullable Activity activity, @NonNull final ImageMarkResourceBean resource, @Nullable BaseElement templateElement) {
        // Returns silently, without calling the view back, when there is nothing to apply or no
        // live view to show the result.
        if (templateElement == null || !isViewAttached() || getView().isFinish()) {
            return;
        }
        ImageResourceUtil.loadElementResource(templateElement, new ImageResourceUtil.ElementCallback<BaseElement>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(@NonNull final BaseElement element) {
                // The editor changes and view calls are moved onto the UI thread, because this
                // callback is not bound to any particular thread.
                runOnUiThread(() -> {
                    PainterEditor editor = getView().getCurrentEditor();
                    // Checked again here, because the screen can finish while resources are still
                    // loading.
                    if (editor == null || getView().isFinish()) {
                        getView().onPrepareResourceFail(resource);
                        return;
                    }
                    // Carries the selected text's content into the material first, so the element
                    // that replaces the selection keeps the user's text.
                    TextElementUtils.applySelectedTextContent(editor, element);
                    TextElementUtils.replaceWithSelectedElement(editor, element);
                    // A material readied in place of the selected text took its identity: it takes its place on the page.
                    BaseElement replaced = editor.findElement(element);
                    // The identity check skips the swap when nothing matched (null) or when the
                    // editor already holds this very element.
                    if (replaced != null && replaced != element) {
                        editor.replaceElement(replaced, element);
                    }
                    getView().onPrepareResourceComplete(resource, element);
                });
            }

            @Override
            public void onFailed(boolean needLoadingState) {
                // The view is told of the failure whatever needLoadingState says.
                getView().onPrepareResourceFail(resource);
            }
        });
    }
}
