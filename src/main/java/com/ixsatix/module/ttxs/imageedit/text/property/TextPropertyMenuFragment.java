/*
 * Shows the second-level menu for editing a text element's properties as a row of tabs in a bottom
 * bar. Setup runs in lifecycle order: onPreLoad gets the view model, attachDelegateView binds the
 * layout, and initDelegate links the view model to this editor and adds the tab-bar UI delegate.
 * refreshButtonVisibility rebuilds the tabs from the current element, swapping and moving
 * group-related tabs when the text sits in a group. Deleting the text element, or splitting a
 * group so that no text element is current, closes the menu.
 */
package com.ixsatix.module.ttxs.imageedit.text.property;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager;
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate;
import com.ixsatix.module.ttxs.imageedit.common.base.PropertyBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate;
import com.ixsatix.module.ttxs.imageedit.text.property.delegate.TextPropertyTabBarUIDelegate;
import com.ixsatix.module.ttxs.imageedit.text.property.vm.TextPropertyViewModel;
import com.ixsatix.module.ttxs.imageedit.util.ElementGroupUtils;
import com.ixsatix.module.ttxs.imageedit.view.property.PropertyTabView;
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory;
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabItem;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentPhotoTemplatePhoneTextPropertyBinding;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 文字属性编辑 二级菜单
 */
public class TextPropertyMenuFragment extends PropertyBaseFragment<TextPropertyMenuContract$View, TextPropertyMenuPresenter>
        implements TextPropertyMenuContract$View, TextPropertyViewModel.PropertyCallback {

    /**
     * Null until onPreLoad runs.
     */
    @Nullable
    private TextPropertyViewModel textPropertyViewModel;
    /**
     * property delegate
     */
    @Nullable
    private TextPropertyTabBarUIDelegate mUIDelegate;
    /**
     * Null until attachDelegateView, so getPropertyView returns null before then.
     */
    @Nullable
    private FragmentPhotoTemplatePhoneTextPropertyBinding binding;

    public static TextPropertyMenuFragment newInstance() {
        return new TextPropertyMenuFragment();
    }

    @Override
    public TextPropertyAnalyticVMDelegate getPropertyAnalyticDelegate() {
        // The cast expects the delegate built by createPropertyAnalyticDelegate; any other
        // delegate type would throw ClassCastException.
        return (TextPropertyAnalyticVMDelegate) super.getPropertyAnalyticDelegate();
    }

    @Override
    public void attachDelegateView() {
        // Set before super.attachDelegateView(), so getPropertyView already returns the bottom bar
        // while the superclass runs.
        binding = FragmentPhotoTemplatePhoneTextPropertyBinding.bind(getRootView());
        super.attachDelegateView();
    }

    @NonNull
    @Override
    public List<MarkTabItem> getPropertyViewItemData() {
        return MarkTabLayoutItemFactory.createTextTabItems(true);
    }

    @Nullable
    public PropertyTabView<MarkTabItem> getPropertyView() {
        return binding == null ? null : binding.bottomBar;
    }

    @Override
    public void onPreLoad() {
        super.onPreLoad();

        // Scoped to this fragment; initDelegate expects it to be set already and skips the view
        // model setup if it is null.
        textPropertyViewModel = new ViewModelProvider(this).get(TextPropertyViewModel.class);

    }

    @Override
    protected void setupViews(@NonNull View view){
        super.setupViews(view);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_template_phone_text_property;
    }

    @Override
    public int calculateBottomBarHeight() {
        // Uses the application context, so the height can be read even when the fragment is not
        // attached.
        Context context = IxsatixApplication.getAppContext();
        return context.getResources()
                .getDimensionPixelSize(R.dimen.photo_edit_image_mark_home_bottom_bar_height);
    }

    @Override
    public void initDelegate(@NonNull @NotNull DelegateManager delegateManager) {
        super.initDelegate(delegateManager);

        ViewModelDelegate analyticDelegate = getPropertyAnalyticDelegate();
        if (textPropertyViewModel != null) {
            textPropertyViewModel.setEditor(this);
            // Ready only when the analytic delegate has a view model and that view model, used as
            // a PropertyContext, reports a mark host page.
            textPropertyViewModel.setReady(
                    analyticDelegate.getViewModel() != null
                            && (((BasePropertyAnalyticVMDelegate.PropertyContext) analyticDelegate.getViewModel()).isMark())
            );
        }

        // The UI delegate gets the same view model instance, which is null if onPreLoad has not
        // run.
        delegateManager.addDelegate(mUIDelegate = new TextPropertyTabBarUIDelegate(this, this.textPropertyViewModel));
    }

    @Override
    protected int getPanelViewId() {
        return R.id.ll_photo_edit_text_property_panel;
    }

    @Override
    protected BasePropertyAnalyticVMDelegate createPropertyAnalyticDelegate() {
        return new TextPropertyAnalyticVMDelegate(this, new BasePropertyAnalyticVMDelegate.PropertyContext() {
            @Override
            public BaseElement getElement() {
                return getCurrentEditElement();
            }

            @Override
            public boolean isMark() {
                // Returns false when there is no activity callback; the host page type comparison
                // ignores case.
                return mActivityCallback != null && "host_page_img_mark_type".equalsIgnoreCase(mActivityCallback.getHostPageType());
            }
        }, this.textPropertyViewModel);
    }

    @Override
    public int calculateTopBarHeight() {
        return super.calculateTopBarHeight();
    }

    @Override
    public void onEnterSubFragmentAnimComplete() {
        super.onEnterSubFragmentAnimComplete();

    }

    private void updatePropertyItemData(boolean forText) {
        PropertyTabView<MarkTabItem> propertyView = getPropertyView();
        if (propertyView == null) {
            return;
        }

        List<MarkTabItem> itemList = propertyView.getItemData();
        // New group tabs always go in at the front of the list.
        int targetTabOneIndex = 0;
        int targetTabNineIndex = findTargetItemPosition(9);
        int targetTabActionOneIndex = findTargetItemPosition(115);
        // Text in a group swaps tab 9 for tab 115, anything else swaps 115 back for 9, and a tab
        // already present is never added twice.
        if (forText) {
            if (targetTabNineIndex >= 0) {
                itemList.remove(targetTabNineIndex);
            }

            if (targetTabActionOneIndex < 0) {
                itemList.add(targetTabOneIndex, MarkTabLayoutItemFactory.createTabItem(115));
            }
        } else {
            if (targetTabActionOneIndex >= 0) {
                itemList.remove(targetTabActionOneIndex);
            }

            if (targetTabNineIndex < 0) {
                itemList.add(targetTabOneIndex, MarkTabLayoutItemFactory.createTabItem(9));
            }
        }
        if (forText) {
            // The index is taken before the move: if 112 is found and removed, inserting at
            // size()-1 puts it last, e.g. [115, A, 112, B] becomes [115, A, B, 112]; if it is
            // newly created it goes just before the current last item.
            addOrAdjustToPosition(itemList, 112, itemList.size() - 1);
            addOrAdjustToPosition(itemList, 117, itemList.size() - 1);
        } else {
            addOrAdjustToPosition(itemList, 112, 0);
        }

        propertyView.setItemData(itemList);

    }

    /**
     * 判断是否为组合元素或所属顶层组合存在
     *
     * @param element 元素
     * @return true-组合元素或属于组合；false-不在组合中
     */
    private boolean isGroupElementOrParentIsGroup(BaseElement element) {
        if (element instanceof BaseGroupElement) {
            return true;
        } else {
            // An element with no top group element is not inside any group.
            BaseGroupElement groupElement = element.getTopGroupElement();

            return groupElement != null;
        }
    }

    @Override
    protected void onEnter() {
        super.onEnter();

        // Tabs are rebuilt on every entry because the current element may have changed while the
        // menu was hidden.
        refreshButtonVisibility(getCurrentEditor().getCurrentElement());
    }

    /**
     * Scans the bar's current tabs and returns the index of the first tab of that type, or -1 when
     * there is no bar or no match.
     */
    private int findTargetItemPosition(int action) {
        PropertyTabView<MarkTabItem> propertyView = getPropertyView();
        if (propertyView == null) {
            return -1;
        }
        List<MarkTabItem> itemList = propertyView.getItemData();
        int size = itemList.size();
        for (int i = 0; i < size; i++) {
            MarkTabItem item = itemList.get(i);

            if (action == item.getType()) {
                return i;
            }
        }

        return -1;
    }


    /**
     * 添加为索引位置，如果已经存在，则调整
     *
     * @param list   标签项列表
     * @param action 标签项 action
     * @param index  目标索引
     */
    private void addOrAdjustToPosition(@NonNull List<MarkTabItem> list, int action, int index) {
        try {
            // The action is looked up in the property view's current list, not in the list
            // argument.
            int targetItemPosition = findTargetItemPosition(action);
            MarkTabItem targetItem;
            if (targetItemPosition >= 0) {
                targetItem = list.remove(targetItemPosition);
            } else {
                targetItem = MarkTabLayoutItemFactory.createTabItem(action);
            }
            // A tab the factory cannot create is skipped, and any exception from the move is only
            // logged.
            if (targetItem != null) {
                list.add(index, targetItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshButtonVisibility(@Nullable BaseElement element) {
        // Calls that arrive before the fragment is created are ignored.
        if (!isCreated()) {
            return;
        }
        // Elements other than text and text-stick groups leave the tabs as they are.
        if (element instanceof TextElementModel || element instanceof TextStickGroupElementModel) {
            PropertyTabView<MarkTabItem> propertyView = getPropertyView();
            if (isGroupElementOrParentIsGroup(element)) {
                // Group-mode tabs are used when the element is a group or a group member whose top
                // group is not a text-stick group.
                updatePropertyItemData(
                        (ElementGroupUtils.isGroupElement(element) || element.isGroupSubElement())
                                && ! (element.getTopGroupElement() instanceof TextStickGroupElementModel));

                if (propertyView != null) {
                    PropertyTabView.updateItem(
                            propertyView,
                            115,
                            it -> {
                                // Tab 115 shows the element's group state.
                                it.setState(ElementGroupUtils.getGroupState(element));
                                return it;
                            }
                    );
                }

            } else {
                if (propertyView != null) {
                    // Text outside any group gets the default text tab list back.
                    propertyView.setItemData(MarkTabLayoutItemFactory.createTextTabItems(true));
                }
            }
        }
    }

    @Override
    public void onElementDeleted(@NonNull BaseElement element) {
        super.onElementDeleted(element);

        if (element instanceof TextElementModel || element instanceof TextStickGroupElementModel) {
            // The menu closes only when the deleted element is a text element or text-stick group.
            finish();
        }
    }

    @Override
    public boolean onElementGroupSplitClick() {
        boolean split = super.onElementGroupSplitClick();

        // After a split the menu stays open and refreshes only if the current edit element is
        // still text.
        if (split) {
            BaseElement element = getCurrentEditElement();
            if (element instanceof TextElementModel || element instanceof TextStickGroupElementModel) {
                refreshButtonVisibility(element);
            } else {
                finish();
            }
        }

        return split;
    }

}
