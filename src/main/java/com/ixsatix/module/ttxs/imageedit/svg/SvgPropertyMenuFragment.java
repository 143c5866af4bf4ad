/*
 * Shows the property panel for the current SVG element and routes its bottom-bar taps to element
 * actions. setupViews binds the layout and then wires the bar, which reads that binding. Each item
 * tap is first reported to the SVG analytic delegate and then dispatched on its numeric item type
 * to the matching base-class handler. The tab items are rebuilt from the current element through
 * MarkTabLayoutItemFactory when the bar is set up and after a group split.
 */
package com.ixsatix.module.ttxs.imageedit.svg;

import android.view.View;

import androidx.annotation.NonNull;

import com.ixsatix.module.ttxs.imageedit.common.base.PropertyBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate;
import com.ixsatix.module.ttxs.imageedit.view.property.PhonePropertyLayout;
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentSvgPropertyMenuBinding;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.svg.SvgElementModel;

/**
 * SVG 属性面板
 */
public class SvgPropertyMenuFragment extends PropertyBaseFragment<SvgMenuContract$View, SvgMenuContract$Presenter> implements SvgMenuContract$View {
    /**
     * Assigned in initViewController during setupViews and null before then, so initBottomBar must
     * run after it.
     */
    private FragmentSvgPropertyMenuBinding binding;
    // region View
    private PhonePropertyLayout mPropertyLayout;

    // endregion

    private void initBottomBar() {
        // 整个属性面板的初始化
        mPropertyLayout = binding.propertyLayout;
        // 点击关闭按钮
        mPropertyLayout.setOnCloseClickListener(view -> {
            cancelCurrentEditState();
            finish();
        });
        // 点击属性面板按钮
        mPropertyLayout.setOnItemClickListener((view, itemType, position) -> {
            // Without an editor manager the tap is dropped entirely, including the analytics
            // report.
            if (getEditorManager() == null) {
                return;
            }
            // Reported before the switch, so types with no case are still reported.
            getPropertyAnalyticDelegate().handleTabClick(itemType);
            switch (itemType) {
                case 115:
                    onElementGroupSplitClick();
                    // Rebuilds the tab items from whatever element is current once the split
                    // handler has run.
                    refreshMenuData();
                    break;
                case 110:
                    onElementDeleteClick();
                    break;
                case 112:
                    onElementCopyClick();
                    break;
                case 113:
                    onElementAlphaClick();
                    break;
                case 116:
                    onElementLayerClick();
                    break;
                case 117:
                    onElementNudgeClick();
                    break;
                case 1:
                    // Clears the edit through the editor manager and closes, whereas the close
                    // button calls cancelCurrentEditState instead.
                    getEditorManager().clearCurrentEdit();
                    finish();
                    break;
                case 2:
                    BaseElement element = getCurrentEditElement();
                    // The SVG editor opens only for an SvgElementModel; for any other element, or
                    // none, the tap does nothing more.
                    if (element instanceof SvgElementModel) {
                        getEditorManager().openSvgEditMenu(element);
                    }
                    break;
            }
        });
        // Fills the items right away; this relies on mPropertyLayout having been assigned above.
        refreshMenuData();
    }

    private void initViewController(@NonNull View view) {
        binding = FragmentSvgPropertyMenuBinding.bind(view);
    }

    public static SvgPropertyMenuFragment newInstance() {
        SvgPropertyMenuFragment fragment = new SvgPropertyMenuFragment();
        return fragment;
    }

    @Override
    protected BasePropertyAnalyticVMDelegate createPropertyAnalyticDelegate() {
        // The context reads the current element each time it is asked, not once at creation.
        return new SvgPropertyAnalyticVMDelegate(this, new BasePropertyAnalyticVMDelegate.PropertyContext() {
            @Override
            public BaseElement getElement() {
                return getCurrentEditElement();
            }

            @Override
            public boolean isMark() {
                // True only when the activity callback exists and its host page type matches
                // ignoring case; a null callback gives false.
                return mActivityCallback != null && "host_page_img_mark_type".equalsIgnoreCase(mActivityCallback.getHostPageType());
            }
        });
    }

    /**
     * 刷新菜单数据（在每次打开面板后）
     */
    private void refreshMenuData() {
        BaseElement element = getCurrentEditElement();
        // With no current element the existing items stay as they are.
        if (element == null) {
            return;
        }
        mPropertyLayout.setItemData(MarkTabLayoutItemFactory.createElementTabItems(element));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_svg_property_menu;
    }

    @Override
    protected int getPanelViewId() {
        return R.id.ll_svg_property_menu_panel;
    }

    @Override
    protected void setupViews(@NonNull View view) {
        // The base setup runs first, then the binding, then the bar, because initBottomBar reads
        // the binding.
        super.setupViews(view);
        initViewController(view);
        initBottomBar();
    }

    @Override
    protected SvgMenuContract$Presenter createPresenter() {
        return new SvgMenuPresenter();
    }

    @NonNull
    @Override
    public SvgPropertyAnalyticVMDelegate getPropertyAnalyticDelegate() {
        // Narrows the base delegate to the type built in createPropertyAnalyticDelegate; the cast
        // throws ClassCastException if the base holds any other delegate type.
        return (SvgPropertyAnalyticVMDelegate) super.getPropertyAnalyticDelegate();
    }
}
