/*
 * Presenter that delegates size conversions to TextSizeScaleRuleHelper and loads text effects
 * through MarkMaterialContentManager. Loader callbacks are turned into calls on the view: the
 * loading dialog, a toast on error, and the prepared effect.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.module.ttxs.imageedit.common.data.MarkMaterialContentManager;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.text.helper.TextSizeScaleRuleHelper;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;

import app.common.toast.ToastUtils;

public class TextEditorPresenter extends TextEditorContract$Presenter {

    @Override
    public float getScaledTextSize(int textSizeIndex, float currentTextSize) {
        // The current size is first mapped to its scaled value, which serves as the reference. The
        // index is then turned into a scale relative to it.
        float scaledSize = TextSizeScaleRuleHelper.toScaledValue(currentTextSize);
        return TextSizeScaleRuleHelper.levelToScale(textSizeIndex, scaledSize, currentTextSize);
    }

    @Override
    public void loadTextEffect(@Nullable Activity activity, long materialId, long contentId) {
        // The view shows the loading dialog in onLoading and hides it in both onSuccess and
        // onFailed.
        MarkMaterialContentManager.getInstance().loadContent(activity, materialId, contentId, new MarkMaterialContentManager.OnLoadContentListener() {
            @Override
            public void onLoading() {
                getView().showLoadingDialog();
            }

            @Override
            public void onSuccess(@Nullable BaseElement element) {
                getView().dismissLoadingDialog();
                // Any result that is not a TextElementModel, including null, counts as a failure:
                // a toast is shown and the view is not given a resource.
                if (!(element instanceof TextElementModel)) {
                    ToastUtils.show(IxsatixApplication.getApplication().getResources().getString(R.string.mark_load_text_effect_error));
                    return;
                }
                TextElementModel textModel = (TextElementModel) element;
                getView().prepareTextEffectResource(textModel, materialId);
            }

            @Override
            public void onFailed(String error) {
                // The loader's error text is shown as the toast as it is.
                ToastUtils.show(error);
                getView().dismissLoadingDialog();
            }
        });
    }

    @Override
    public int getTextSizeIndex(float scaledTextSize, float currentTextSize) {
        // The inverse of getScaledTextSize: it uses the same reference scaled value and maps a
        // scale back to a level.
        float scaledSize = TextSizeScaleRuleHelper.toScaledValue(currentTextSize);
        return TextSizeScaleRuleHelper.scaleToLevel(scaledTextSize, scaledSize, currentTextSize);
    }
}
