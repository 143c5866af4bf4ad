/*
 * Edits one watermark element in a bottom panel whose tab bar switches among content, style, tile
 * and font child fragments. newInstance stores the model along with the tab, panel height and
 * pipette options. setupViews sizes the panel and wires the confirm button, and setupData calls
 * update, which rebuilds the tabs, selects a valid one and has switchTab show its lazily created
 * child fragment. Child callbacks relayout or commit the element through the current editor and
 * mark history for saving. Confirm, back and painter clicks open the editor's property menu for
 * the element, and onEditComplete saves contacts and applies the watermark.
 */
package com.ixsatix.module.ttxs.imageedit.watermark;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixsatix.module.ttxs.imageedit.editor.EditorManager;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate;
import com.ixsatix.module.ttxs.imageedit.util.FontDialogHelper;
import com.ixsatix.module.ttxs.imageedit.view.property.PropertyTabView;
import com.ixsatix.module.ttxs.imageedit.view.property.TitlePropertyLayout;
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem;
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory;
import com.ixsatix.module.ttxs.imageedit.watermark.tab.WatermarkCallback;
import com.ixsatix.module.ttxs.imageedit.watermark.tab.WatermarkEditContentFragment;
import com.ixsatix.module.ttxs.imageedit.watermark.tab.WatermarkEditFontFragment;
import com.ixsatix.module.ttxs.imageedit.watermark.tab.WatermarkEditStyleFragment;
import com.ixsatix.module.ttxs.imageedit.watermark.tab.WatermarkEditTileFragment;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;

import keyboard.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WatermarkEditorFragment
        extends ImageMarkBaseFragment<WatermarkEditorContract$View, WatermarkEditorContract$Presenter>
        implements WatermarkEditorContract$View, WatermarkEditContentFragment.Callback, WatermarkCallback {
    private static final String BUNDLE_KEY_TAB = "BUNDLE_KEY_TAB";
    private static final String BUNDLE_KEY_PANEL_HEIGHT = "BUNDLE_KEY_PANEL_HEIGHT";

    private static final String BUNDLE_KEY_SHOW_PIPET = "BUNDLE_KEY_SHOW_PIPET"; // 标记是否显示吸管

    /**
     * Tab, panel height and pipette flag go into the argument Bundle, while the model is held only
     * in the field.
     */
    @NonNull
    public static WatermarkEditorFragment newInstance(@NonNull WatermarkElementModel watermarkElementModel, int tab,
                                                      int panelHeight, boolean showPipet) {
        WatermarkEditorFragment fragment = new WatermarkEditorFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_TAB, tab);
        args.putInt(BUNDLE_KEY_PANEL_HEIGHT, panelHeight);
        args.putBoolean(BUNDLE_KEY_SHOW_PIPET, showPipet);
        fragment.setArguments(args);
        fragment.mElementModel = watermarkElementModel;
        watermarkElementModel.notifyOnLayoutChanged();
        return fragment;
    }

    /**
     * Element being edited. newInstance sets it, update replaces it, and switchTab and the child
     * callbacks read it.
     */
    @Nullable
    private WatermarkElementModel mElementModel;
    @Nullable
    private TitlePropertyLayout mTitleTabLayout;
    @Nullable
    private WatermarkEditContentFragment mContentFragment;
    @Nullable
    private WatermarkEditStyleFragment mStyleFragment;
    @Nullable
    private WatermarkEditTileFragment mTileFragment;
    @Nullable
    private WatermarkEditFontFragment mFontFragment;
    /**
     * Returned by needSaveHistory. updateWatermarkElement and the text and logo callbacks set it
     * to true; onElementDeleted clears it.
     */
    private boolean mNeedSaveHistory;

    /**
     * Created in initDelegate; switchTab reports each tab change through it.
     */
    @Nullable
    private WatermarkPropertyAnalyticVMDelegate mAnalyticDelegate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mark_watermark_editor;
    }

    @Override
    protected WatermarkEditorContract$Presenter createPresenter() {
        return new WatermarkEditorPresenter();
    }

    @Override
    protected boolean isEnterCancelEditState() {
        return false;
    }

    @Override
    protected int getPanelViewId() {
        return R.id.cl_mark_watermark_editor_panel;
    }

    /**
     * 384 dp converted to pixels for the current density, for example 1152 px at density 3.
     */
    @Override
    public int calculateBottomBarHeight() {
        return DensityUtil.dp2px(IxsatixApplication.getContext(), 384.0F);
    }

    @Override
    public void initDelegate(@NonNull @NotNull DelegateManager delegateManager) {
        super.initDelegate(delegateManager);
        // The context gives the delegate the element currently being edited. It reports mark mode
        // only when the host page type matches, ignoring case.
        mAnalyticDelegate = new WatermarkPropertyAnalyticVMDelegate(this, new BasePropertyAnalyticVMDelegate.PropertyContext() {
            @Override
            public BaseElement getElement() {
                return WatermarkEditorFragment.this.getCurrentEditElement();
            }

            @Override
            public boolean isMark() {
                return mActivityCallback != null && "host_page_img_mark_type".equalsIgnoreCase(mActivityCallback.getHostPageType());
            }
        });
    }

    @Override
    protected boolean needSaveHistory() {
        return mNeedSaveHistory;
    }

    @Override
    protected void setupData() {
        super.setupData();
        // 10 is the content tab in switchTab and is used when no tab argument was given.
        int tab = 10;
        Bundle arguments = getArguments();
        if (arguments != null) {
            tab = arguments.getInt(BUNDLE_KEY_TAB, 10);
        }
        WatermarkElementModel elementModel = mElementModel;
        if (elementModel != null) {
            // force skips onEditComplete and the same-model check, so the first call always builds
            // the tabs.
            update(elementModel, tab, true);
        }
    }

    @Override
    protected void setupViews(@NonNull View rootView) {
        super.setupViews(rootView);
        initPanelHeight(rootView);
        initTabView(rootView);
    }

    private void initPanelHeight(@NonNull View rootView) {
        int panelHeight = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            panelHeight = arguments.getInt(BUNDLE_KEY_PANEL_HEIGHT, 0);
        }
        // A missing or non-positive height keeps the layout's own height.
        if (panelHeight > 0) {
            ViewGroup panelView = rootView.findViewById(getPanelViewId());
            if (panelView != null) {
                panelView.getLayoutParams().height = panelHeight;
                rootView.requestLayout();
            }
        }
    }

    private void initTabView(@NonNull View rootView) {
        mTitleTabLayout = rootView.findViewById(R.id.mttl_mark_watermark_editor_tab_layout);
        if (mTitleTabLayout != null) {
            // Confirm leaves the editor first and then shows the watermark property menu.
            mTitleTabLayout.setOnConfirmClickListener(v -> {
                finish(); // 退出水印编辑器页面
                handleOpenWatermarkPropertyFragment(); //打开水印属性面板
            });
        }
    }

    public void update(@NonNull WatermarkElementModel elementModel, int targetTab, boolean force) {
        // Returns before the views exist, since the tab layout is needed below.
        if (!isCreated()) {
            return;
        }

        // A non-forced call first completes the current edit, saving contacts and applying the
        // watermark, even when the same model is passed again.
        if (!force) {
            onEditComplete();
        }

        if (!force && elementModel == mElementModel) {
            return;
        }

        if (mTitleTabLayout == null) {
            return;
        }
        mElementModel = elementModel;

        // -1 means keep the tab currently selected in the tab bar.
        if (targetTab == -1) {
            targetTab = mTitleTabLayout.getSelectedType();
        }

        int validTab = targetTab;

        // The tab items depend on the model, so they are rebuilt for each new element.
        List<MarkTabItem> itemList = MarkTabLayoutItemFactory.createWatermarkTabItems(mElementModel, true);
        mTitleTabLayout.setItemData(itemList);

        mTitleTabLayout.setOnItemSelectedChangedListener(new PropertyTabView.OnItemSelectedChangedListener() {

            @Override
            public void onItemSelected(@NonNull View view, int id, int index) {
                switchTab(id);
            }

            @Override
            public void onItemDeselected(@NonNull View view, int id, int index) {
            }

            @Override
            public void onSelectionChanged(int lastId, int id, int lastIndex, int index) {
            }
        });

        // A tab not offered for this element, or no tab at all, falls back to the first item. For
        // example, asking for 15 when the item list lacks it selects the first item's type.
        if (targetTab != -1) {
            boolean is_target_contained = false;
            for (MarkTabItem item : itemList) {
                if (item.getType() == targetTab) {
                    is_target_contained = true;
                    break;
                }
            }

            if (!is_target_contained) {
                validTab = itemList.get(0).getType();
            }
        } else {
            validTab = itemList.get(0).getType();
        }

        mTitleTabLayout.setItemSelected(validTab);
        switchTab(validTab);

        // Child fragments already added are pointed at the new model; those not yet created get it
        // when switchTab builds them.
        if (mContentFragment != null && mContentFragment.isAdded()) {
            mContentFragment.update(mElementModel);
        }
        if (mStyleFragment != null && mStyleFragment.isAdded()) {
            mStyleFragment.update(mElementModel);
        }
        if (mTileFragment != null && mTileFragment.isAdded()) {
            mTileFragment.update(mElementModel);
        }
        if (mFontFragment != null && mFontFragment.isAdded()) {
            mFontFragment.update(mElementModel);
        }
    }

    private void switchTab(int targetTab) {
        WatermarkElementModel elementModel = getWatermarkElement();

        if (elementModel == null) {
            return;
        }

        // Hides the keyboard and reports the click before the child fragment changes.
        KeyboardHelper.hideKeyboard(getActivity());

        if (mAnalyticDelegate != null) {
            mAnalyticDelegate.reportTabClickByType(targetTab);
        }

        Fragment targetFragment;
        // Child fragments are created once and reused. Ids 10, 0, 15 and 22 map to content, style,
        // tile and font, and any other id does nothing. Only the font fragment is refreshed with
        // the model on reuse here; update refreshes the others.
        switch (targetTab) {
            case 10:
                if (mContentFragment == null) {
                    mContentFragment = WatermarkEditContentFragment.newInstance(elementModel);
                }
                targetFragment = mContentFragment;
                break;
            case 0:
                // The style fragment needs the activity callback's style data, so without the
                // callback it stays null and the check below returns.
                if (mStyleFragment == null && mActivityCallback != null) {
                    mStyleFragment = WatermarkEditStyleFragment.newInstance(
                            elementModel, mActivityCallback.getStyleData(), getEditorManager(), getShowPipet());
                }
                targetFragment = mStyleFragment;
                break;
            case 15:
                if (mTileFragment == null) {
                    mTileFragment = WatermarkEditTileFragment.newInstance(elementModel);
                }
                targetFragment = mTileFragment;
                break;
            case 22:
                if (mFontFragment == null) {
                    mFontFragment = WatermarkEditFontFragment.newInstance(elementModel);
                } else {
                    mFontFragment.update(elementModel);
                }
                targetFragment = mFontFragment;
                break;
            default:
                return;
        }

        if (targetFragment == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        // Every child fragment is hidden, then the target is shown if it is already in the manager
        // or added to the content container otherwise, all in one transaction.
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();
        FragmentTransaction ft = fm.beginTransaction();
        boolean isAdded = false;
        for (Fragment fragment : fragmentList) {
            if (fragment == targetFragment) {
                isAdded = true;
            }
            ft.hide(fragment);
        }

        if (isAdded) {
            ft.show(targetFragment);
        } else {
            ft.add(R.id.fl_mark_watermark_editor_tab_content, targetFragment);
        }

        ft.commit();

        // Only the content tab checks fonts; any other tab closes a font dialog that may be
        // showing.
        if (targetTab == 10) {
            checkTextElementFontState(mElementModel);
        } else {
            FontDialogHelper.dismissDialog();
        }
    }

    /**
     * 检测第一个信息文字的字体是否需要下载，需要则弹窗提示
     */
    private void checkTextElementFontState(WatermarkElementModel watermarkElementModel) {
        // Only the info text at position 0 is checked. The dialog callback calls onBackPressed,
        // which undoes the step and leaves the editor.
        TextElementModel infoTextElementModel = watermarkElementModel.getInfoTextElementByPosition(0);
        if (infoTextElementModel != null) {
            String fontFamily = infoTextElementModel.getFontFamily();
            if (FontDialogHelper.isFontMissing(fontFamily)) {
                FragmentActivity theActivity = getTheActivity();
                if (theActivity != null) {
                    List<String> fontFamliyList = new ArrayList<>();
                    fontFamliyList.add(fontFamily);
                    FontDialogHelper.showDownloadDialog(theActivity, fontFamliyList, (dialog) -> {
                        onBackPressed(); //退出编辑
                    });
                }
            }
        }
    }

    /**
     * Relays out and commits the whole watermark, which also marks history for saving.
     */
    @Override
    public void onContactsCheckChanged() {
        updateWatermarkElement(mElementModel);
    }

    @Override
    public void onInputTextUpdated(@NonNull TextElementModel textElementModel) {
        WatermarkElementModel watermarkElementModel = getWatermarkElement();
        if (watermarkElementModel == null) {
            return;
        }
        // Size and text rect are reset before the font size is auto-adjusted, so the adjustment
        // starts from the new text.
        textElementModel.resetWidthHeightAndTextRect();
        textElementModel.autoAdjustsFontSize();
        // A fullscreen watermark needs a full relayout. Otherwise committing the single text
        // element is enough.
        if (watermarkElementModel.isFullscreenWaterType()) {
            updateWatermarkElement(watermarkElementModel);
        } else {
            getCurrentEditor().commitElement(textElementModel);
        }
        mNeedSaveHistory = true;
    }

    @Override
    public void onLogoChosen(boolean logoVisible) {
        WatermarkElementModel watermarkElementModel = getWatermarkElement();
        if (watermarkElementModel == null) {
            return;
        }
        // logoVisible is inverted into the hidden flag; the full relayout also marks history for
        // saving.
        watermarkElementModel.setLogoHidden(!logoVisible);
        updateWatermarkElement(watermarkElementModel);
    }

    @Override
    public void onLogoChanged(@NonNull ImageBoxElementModel logoElementModel) {
        WatermarkElementModel watermarkElementModel = getWatermarkElement();
        if (watermarkElementModel == null) {
            return;
        }
        // Same split as text input: a fullscreen watermark is laid out again, while any other type
        // commits only the logo element.
        if (watermarkElementModel.isFullscreenWaterType()) {
            updateWatermarkElement(watermarkElementModel);
        } else {
            getCurrentEditor().commitElement(logoElementModel);
        }
        mNeedSaveHistory = true;
    }

    @Override
    public void updateWatermarkElement(@NonNull WatermarkElementModel watermarkElementModel) {
        mNeedSaveHistory = true;
        // layout runs before commit so that the editor receives the recomputed positions.
        watermarkElementModel.layout();
        getCurrentEditor().commitElement(watermarkElementModel);
    }

    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        super.onClickPainter(gestureType, actionX, actionY, rawX, rawY);
        // After the base handling, a tap on the canvas reopens the watermark property menu.
        handleOpenWatermarkPropertyFragment();
    }

    @Nullable
    private WatermarkElementModel getWatermarkElement() {
        return mElementModel;
    }

    @Override
    public void onFinish(boolean fromBlankClick) {
        // A blank-area click finishes without onEditComplete, so contacts are not saved and the
        // watermark is not applied on that path.
        if (!fromBlankClick) {
            onEditComplete();
        }
        super.onFinish(fromBlankClick);
    }

    @Override
    public boolean onBackPressed() {
        // Undoes the last step and resets the element in the editor before the property menu opens
        // and the base class handles back.
        stepsUndo(); //撤回上一步修改
        getCurrentEditor().resetElement(getWatermarkElement());
        handleOpenWatermarkPropertyFragment(); //打开水印属性面板
        return super.onBackPressed();
    }

    @Override
    public void onElementDeleted(@NonNull BaseElement element) {
        super.onElementDeleted(element);
        // Clears the flag before finish, so needSaveHistory reports false for the deleted element.
        mNeedSaveHistory = false;
        finish();
    }

    /**
     * The pipette is shown by default when no argument was set.
     */
    private boolean getShowPipet() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getBoolean(BUNDLE_KEY_SHOW_PIPET, true);
        }
        return true;
    }

    /**
     * Saves the content tab's contacts only if that tab was ever created. Refresh and apply run
     * only when the editor's current element is a watermark.
     */
    private void onEditComplete() {
        if (mContentFragment != null) {
            mContentFragment.saveContacts();
        }
        BaseElement element = getCurrentEditElement();
        if (element instanceof WatermarkElementModel) {
            getCurrentEditor().refreshElement(element);
            WatermarkHelper.applyWatermark(getActivity(), (WatermarkElementModel) element);
        }
        KeyboardHelper.hideKeyboard(getActivity());
    }

    /**
     * Does nothing unless the activity callback, the element and the editor manager are all
     * present.
     */
    private void handleOpenWatermarkPropertyFragment() {
        WatermarkElementModel watermarkElement = getWatermarkElement();
        EditorManager editorManager = getEditorManager();
        if (mActivityCallback != null && watermarkElement != null && editorManager != null) {
            editorManager.showPropertyMenu(watermarkElement, false);
        }
    }
}
