/*
 * Fragment for the sticker property panel: it gives the base fragment its layout and panel ids,
 * fills the bottom property bar with tab items and routes each tab to an element action of the
 * base class. setupViews lets the base class set up first, then wires the bar. The analytics
 * delegate it creates reads the element being edited and whether the host page is an image-mark
 * page.
 */
package com.ixsatix.module.ttxs.imageedit.sticker.property;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.ttxs.imageedit.common.base.PropertyBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.module.property.delegate.BasePropertyAnalyticVMDelegate;
import com.ixsatix.module.ttxs.imageedit.view.property.PhonePropertyLayout;
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;

/**
 * 贴纸属性操作类
 *
 */
public class StickerPropertyMenuFragment extends PropertyBaseFragment<StickerPropertyMenuContract$View, StickerPropertyMenuContract$Presenter> implements StickerPropertyMenuContract$View {

    /**
     * Takes no arguments, so nothing is put in a bundle for this panel.
     */
    public static StickerPropertyMenuFragment newInstance() {
        return new StickerPropertyMenuFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_edit_sticker_property_menu;
    }

    @Override protected int getPanelViewId() {
        return R.id.ll_photo_edit_sticker_property_panel;
    }

    /**
     * Adds nothing to the base handling of selection changes.
     */
    @Override
    public void onElementSelectedChanged(@Nullable BaseElement oldElement, @Nullable BaseElement newElement, boolean hasElement) {
        super.onElementSelectedChanged(oldElement, newElement, hasElement);
    }

    @Override protected void setupViews(@NonNull View view) {
        super.setupViews(view);
        initPropertyBar(view);
    }

    private void initPropertyBar(@NonNull View view) {
        // If the layout has no property bar, the panel gets no tabs and no close or click
        // handlers.
        PhonePropertyLayout propertyBar = view.findViewById(R.id.rl_image_mark_property_bottom_bar);
        if (propertyBar == null) {
            return;
        }

        // The tags passed to the click listener come from these shape items; a tag with no
        // matching case in the switch below only reaches the analytics report.
        propertyBar.setItemData(MarkTabLayoutItemFactory.createShapeTabItems());
        // Cancelling first means the edit in progress is dropped, not kept, when the panel closes.
        propertyBar.setOnCloseClickListener(itemView -> {
            cancelCurrentEditState();
            finish();
        });
        propertyBar.setOnItemClickListener((view1, tag, itemId) -> {
            // Without the activity callback a tap is ignored entirely, including the analytics
            // report.
            if (mActivityCallback == null) {
                return;
            }
            if (getPropertyAnalyticDelegate() != null) {
                getPropertyAnalyticDelegate().handleTabClick(tag);
            }
            // Dispatch by tag: for example tag 112 copies the element and 111 mirrors it; unknown
            // tags fall to the default and do nothing.
            switch (tag) {
                case 110:
                    onElementDeleteClick();
                    break;
                case 1:
                    onElementReplaceClick(false, false, true);
                    break;
                case 112:
                    onElementCopyClick();
                    break;
                case 111:
                    doMirrorCurrentEditElement();
                    break;
                case 116:
                    onElementLayerClick();
                    break;
                case 113:
                    onElementAlphaClick();
                    break;
                case 117:
                    onElementNudgeClick();
                    break;
                default:
                    break;
            }
        });
    }

    @Override protected StickerPropertyMenuContract$Presenter createPresenter() {
        return new StickerPropertyMenuPresenter();
    }

    /**
     * The covariant return type lets getPropertyAnalyticDelegate cast the base delegate back to
     * the sticker type.
     */
    @Override
    protected StickerPropertyAnalyticVMDelegate createPropertyAnalyticDelegate() {
        return new StickerPropertyAnalyticVMDelegate(
                this,
                new BasePropertyAnalyticVMDelegate.PropertyContext() {
                    @Override
                    public BaseElement getElement() {
                        return getCurrentEditElement();
                    }

                    // False when no activity callback is attached; the host type check ignores
                    // case.
                    @Override
                    public boolean isMark() {
                        // 判断宿主页面是否为图片标记类型
                        return mActivityCallback != null && "host_page_img_mark_type".equalsIgnoreCase(mActivityCallback.getHostPageType());
                    }
                });
    }

    @Override
    public StickerPropertyAnalyticVMDelegate getPropertyAnalyticDelegate() {
        return (StickerPropertyAnalyticVMDelegate) super.getPropertyAnalyticDelegate();
    }

}
