/*
 * Reports clicks on an element's property-panel tabs as analytics events. Each tab callback passes
 * a fixed first-level tab name to reportPropertyTabClick. That method asks createAnalyticEntity
 * for a mark or template entity, depending on the view-model context's isMark. It then fills in
 * the tab name and the subclass's getTabLocation and calls build. When getViewModel returns null,
 * nothing is reported, so subclasses only have to supply the panel location.
 */
package com.ixsatix.module.ttxs.imageedit.common.module.property.delegate;

import androidx.fragment.app.Fragment;

import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate;
import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorPropertyTabClickAnalyticEntity;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.model.GroupElementModel;

import org.jetbrains.annotations.Nullable;

/**
 * 属性组行为的数据统计Delegate
 */
public abstract class BasePropertyAnalyticVMDelegate extends ViewModelDelegate<BasePropertyAnalyticVMDelegate.PropertyContext> implements PropertyTabClickListener {

    /**
     * State the delegate reads from its view model: the currently selected element, which may be
     * null, and whether the editor is a mark editor.
     */
    public interface PropertyContext {
        @Nullable BaseElement getElement();
        /**
         * Defaults to true, so a context that does not override this reports every click as a
         * mark-editor event.
         */
        default boolean isMark() {
            return true;
        }
    }

    public BasePropertyAnalyticVMDelegate(Fragment fragment, PropertyContext context) {
        super(fragment, context);
    }

    /**
     * Returns null when there is no view-model context; both report methods treat null as "skip
     * reporting" rather than failing.
     */
    private EditorPropertyTabClickAnalyticEntity createAnalyticEntity() {
        PropertyContext context = getViewModel();
        if(context == null) return null;
        return context.isMark()
                ? EditorPropertyTabClickAnalyticEntity.createMark()
                : EditorPropertyTabClickAnalyticEntity.createTemplate();
    }

    //获取上报的属性面板位置
    public abstract String getTabLocation();

    /**
     * True when the selected element is itself a GroupElementModel or sits inside a top-level
     * group; false when the context or the element is null.
     */
    public boolean isGroupElement() {
        PropertyContext context = getViewModel();
        BaseElement element = context != null ? context.getElement() : null;
        return null != element && (element instanceof GroupElementModel || element.getTopGroupElement() != null);
    }

    //上报 二级操作面板 的点击行为
    public void reportTwoLevelTabClick(String firstFunTab, String secondFunTab)
    {
        // Same flow as reportPropertyTabClick, but also records the second-level tab so the event
        // identifies the sub-panel option.
        EditorPropertyTabClickAnalyticEntity entity = createAnalyticEntity();
        if (entity != null) {
            entity.setFirstFunTab(firstFunTab)
                    .setSecondFunTab(secondFunTab)
                    .setTabLocation(getTabLocation()) //上报 操作面板的位置
                    .build();
        }
    }

    /*上报 一级操作面板 通用的行为*/
    public void reportPropertyTabClick(String firstFunTab)
    {
        EditorPropertyTabClickAnalyticEntity entity = createAnalyticEntity();
        if (entity != null) {
            entity.setFirstFunTab(firstFunTab) //分类名，如：文字、复制
                    .setTabLocation(getTabLocation()) //上报 操作面板的位置
                    .build(); //上报数据
        }

    }

    @Override
    public void onNudgeTabClick() {
        reportPropertyTabClick("微移");
    }

    @Override
    public void onDelTabClick() {
        reportPropertyTabClick("删除");
    }

    @Override
    public void onCopyTabClick() {
        reportPropertyTabClick("复制");
    }

    @Override
    public void onAlphaTabClick() {
        reportPropertyTabClick("透明度");
    }

    @Override
    public void onLayerTabClick() {
        reportPropertyTabClick("图层调整");
    }

    @Override
    public void onGroupTabClick() {
        reportPropertyTabClick("解组");
    }

    @Override
    public void onMirrorTabClick() {
        reportPropertyTabClick("翻转");
    }

    /* 操作面板下载 */
    @Override
    public void onDownloadTabClick() {
        reportPropertyTabClick("下载");
    }
}
