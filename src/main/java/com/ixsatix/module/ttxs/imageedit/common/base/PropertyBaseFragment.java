/*
 * Base for editor panels that act on the selected element. Clicks for copy, delete, layer, nudge,
 * alpha, group split and replace go to the editor or to base-class helpers, and most then report
 * the tab to an analytics delegate that each subclass supplies. Deleting the element, a delete
 * from elsewhere, or a tap on the canvas closes the panel, and the cancel paths revert the current
 * edit state first.
 */
package com.ixsatix.module.ttxs.imageedit.common.base;

import android.view.View;

import androidx.annotation.NonNull;

import com.ixsatix.module.ttxs.imageedit.editor.EditorManager;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager;
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate;
import com.ixsatix.painter.core.model.BaseElement;

import mvp.MvpView;

public abstract class PropertyBaseFragment<V extends MvpView, P extends PhotoEditBasePresenter<V>>
        extends ImageMarkBaseFragment<V, P> {

    /**
     * Created in initDelegate from the subclass factory, so it is null until then, which is why
     * every click handler checks it.
     */
    protected BasePropertyAnalyticVMDelegate mBasePropertyAnalyticDelegate;

    @Override
    public boolean isPropertyTypeMenu() {
        return true;
    }

    @Override
    public void initDelegate(@NonNull DelegateManager delegateManager) {
        super.initDelegate(delegateManager);
        mBasePropertyAnalyticDelegate = createPropertyAnalyticDelegate();
    }

    protected abstract BasePropertyAnalyticVMDelegate createPropertyAnalyticDelegate();

    @Override
    public int calculateBottomBarHeight() {
        // The height comes from a fixed dimension resource read through the application context,
        // not from this fragment's views.
        return IxsatixApplication.getContext().getResources().
                getDimensionPixelSize(com.ixsatix.module.ttxs.photoedit.R.dimen.photo_edit_image_mark_home_bottom_bar_height);
    }

    public BasePropertyAnalyticVMDelegate getPropertyAnalyticDelegate() {
        return mBasePropertyAnalyticDelegate;
    }

    @Override
    protected void setupViews(@NonNull View rootView) {
        super.setupViews(rootView);
    }

    public void onElementCopyClick() {
        copyCurrentEditElement();
        BasePropertyAnalyticVMDelegate analyticDelegate = this.mBasePropertyAnalyticDelegate;
        if (analyticDelegate != null) {
            analyticDelegate.onCopyTabClick();
        }
    }

    /**
     * The element is removed and the tab reported before finish, so the panel closes only after
     * the element is gone.
     */
    public void onElementDeleteClick() {
        removeCurrentEditElement();
        BasePropertyAnalyticVMDelegate analyticDelegate = this.mBasePropertyAnalyticDelegate;
        if (analyticDelegate != null) {
            analyticDelegate.onDelTabClick();
        }
        finish();
    }

    @Override
    public void onElementDeleted(@NonNull BaseElement element) {
        super.onElementDeleted(element);
        finish();
    }

    public void onElementLayerClick() {
        if (getEditorManager() != null) {
            getEditorManager().showLayerPanel();
        }
        BasePropertyAnalyticVMDelegate analyticDelegate = this.mBasePropertyAnalyticDelegate;
        if (analyticDelegate != null) {
            analyticDelegate.onLayerTabClick();
        }
    }

    public void onElementNudgeClick() {
        if (getEditorManager() != null) {
            getEditorManager().showNudgePanel(null);
        }
        BasePropertyAnalyticVMDelegate analyticDelegate = this.mBasePropertyAnalyticDelegate;
        if (analyticDelegate != null) {
            analyticDelegate.onNudgeTabClick();
        }
    }

    public void onElementAlphaClick() {
        EditorManager editorManager = getEditorManager();
        if (editorManager != null) {
            editorManager.showAlphaPanel();
        }
        BasePropertyAnalyticVMDelegate analyticDelegate = this.mBasePropertyAnalyticDelegate;
        if (analyticDelegate != null) {
            analyticDelegate.onAlphaTabClick();
        }
    }

    /**
     * Analytics are reported only when the split succeeds, and the result is returned so the
     * caller can react to a failed split.
     */
    public boolean onElementGroupSplitClick() {
        boolean success = splitCurrentGroupElement();
        if (success) {
            BasePropertyAnalyticVMDelegate analyticDelegate = this.mBasePropertyAnalyticDelegate;
            if (analyticDelegate != null) {
                analyticDelegate.onGroupTabClick();
            }
        }
        return success;
    }

    /**
     * The boxed flags are passed to the editor manager unchanged and may be null. No analytic
     * event is sent, and without an editor manager nothing happens.
     */
    public void onElementReplaceClick(Boolean isStickerTab, Boolean isImageTemplateTab,
                                      Boolean isGridTab) {
        EditorManager editorManager = getEditorManager();
        if (editorManager != null) {
            editorManager.replaceElement(isStickerTab, isImageTemplateTab, isGridTab);
        }
    }

    @Override
    public void onFinish(boolean cancelEdit) {
        if (cancelEdit) {
            cancelCurrentEditState();
        }
        super.onFinish(cancelEdit);
    }

    @Override
    public void onEnterSubFragmentAnimComplete() {
        super.onEnterSubFragmentAnimComplete();
    }

    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        cancelCurrentEditState();
        finish();
    }

}
