/*
 * Property panel for a selected arrow, which binds a tab bar and routes each tab click to an
 * editor-manager action: open the color, layer or nudge panel, or remove or copy the current
 * element. isOpenSubFragment records whether a sub-panel was opened. onEnter resets it, and
 * onFinish reads it so that a cancel caused by moving to a sub-panel keeps the current edit state.
 * A click on the painter acts as a back press.
 */
package com.ixsatix.module.ttxs.imageedit.arrow.property;

import android.view.View;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorTabClickAnalyticEntity;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentPhotoEditArrowPropertyMenuBinding;

import com.ixsatix.module.ttxs.imageedit.common.statistic.EditorTypeHelper;

/**
 * Des:箭头属性面板
 */
public class ArrowPropertyMenuFragment extends ImageMarkBaseFragment<ArrowPropertyMenuContract$View,
        ArrowPropertyMenuContract$Presenter> implements ArrowPropertyMenuContract$View {

    /**
     * Assigned in setupViews and used by initBottomBar, so it is null until the view is bound.
     */
    private FragmentPhotoEditArrowPropertyMenuBinding binding;

    /**
     * Set true only after a sub-panel is actually requested, and reset to false in onEnter.
     */
    private boolean isOpenSubFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_edit_arrow_property_menu;
    }

    @Override
    protected int getPanelViewId() {
        return R.id.ll_photo_edit_arrow_property_panel;
    }

    @Override
    protected void setupViews(@NonNull View view) {
        super.setupViews(view);
        // Binding must happen before initBottomBar, which dereferences binding.
        binding = FragmentPhotoEditArrowPropertyMenuBinding.bind(view);
        initBottomBar();
    }

    private void initBottomBar() {
        binding.propertyLayout.setItemData(MarkTabLayoutItemFactory.getDefaultTabItems());
        // Close discards the current edit state before finishing, unlike a cancel after opening a
        // sub-panel.
        binding.propertyLayout.setOnCloseClickListener(v -> {
            cancelCurrentEditState();
            finish();
        });
        // tab ids: 2 = color, 110 = remove, 112 = copy, 116 = layer, 117 = nudge
        binding.propertyLayout.setOnItemClickListener((view, id, position) -> {
            // Ids without a case are ignored; only the nudge tab reports analytics.
            switch (id) {
                case 2:
                    openPropertyColorMenu();
                    break;
                case 110:
                    removeCurrentEditElement();
                    // The panel closes after removal, while copy leaves it open.
                    finish();
                    break;
                case 112:
                    copyCurrentEditElement();
                    break;
                case 117:
                    openNudgePropertyPage();
                    reportBottomTab("微移");
                    break;
                case 116:
                    openLayerPropertyPage();
                    break;
            }
        });
    }

    /**
     * The editor type is derived from the host page type, and the tab location is fixed for this
     * panel.
     */
    private void reportBottomTab(String firstFunTab) {
        EditorTabClickAnalyticEntity.create()
                .setEditorType(EditorTypeHelper.getEditorType(getActivityCallback().getHostPageType()))
                .setFirstFunTab(firstFunTab)
                .setTabLocation("属性面板-箭头")
                .build();
    }

    @Override
    public boolean isPropertyTypeMenu() {
        return true;
    }

    @Override
    public int calculateBottomBarHeight() {
        // The dimension resource is converted to whole pixels.
        return IxsatixApplication.getContext().getResources().getDimensionPixelSize(R.dimen.photo_edit_image_mark_home_bottom_bar_height);
    }

    public int calculateColorRecycleViewHeight() {
        return IxsatixApplication.getContext().getResources().getDimensionPixelSize(R.dimen.photo_edit_arrow_menu_content_height);
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // Clearing the flag on each entry means a return from a sub-panel starts with cancel
        // behavior restored.
        isOpenSubFragment = false;
    }

    @Override
    public void onFinish(boolean cancel) {
        // For example, after the color tab sets the flag, onFinish(true) skips
        // cancelCurrentEditState and only the base finish runs.
        if (!isOpenSubFragment && cancel) {
            cancelCurrentEditState();
        }
        super.onFinish(cancel);
    }

    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        // The gesture type and coordinates are ignored.
        onBackPressed();
    }

    private void openLayerPropertyPage() {
        // Without an editor manager nothing opens and the flag stays false, so a later cancel
        // still resets the edit state.
        if (getEditorManager() == null) {
            return;
        }
        isOpenSubFragment = true;
        getEditorManager().showLayerPanel();
    }

    private void openNudgePropertyPage() {
        if (getEditorManager() == null) {
            return;
        }
        isOpenSubFragment = true;
        getEditorManager().showNudgePanel(null);
    }


    private void openPropertyColorMenu() {
        if (getEditorManager() == null) {
            return;
        }
        isOpenSubFragment = true;

        getEditorManager().openColorPanel();
    }

    /**
     * No arguments are stored; the fragment configures itself in setupViews.
     */
    public static ArrowPropertyMenuFragment newInstance() {
        ArrowPropertyMenuFragment fragment = new ArrowPropertyMenuFragment();
        return fragment;
    }
}
