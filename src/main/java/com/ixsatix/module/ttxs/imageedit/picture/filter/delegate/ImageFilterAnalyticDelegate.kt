/*
 * Turns filter resource events from the view model into material analytics. Observers set up at
 * construction send clicked resources into a click entity. Long-pressed resources start an
 * exposure on the listener, and deleted resources end that exposure by mark ID. Click and exposure
 * both look up the resource's position and category in the view model and skip resources it cannot
 * find. Exposure work is skipped entirely when no listener is given.
 */
package com.ixsatix.module.ttxs.imageedit.picture.filter.delegate

import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.tools.base.analytic.material.click.MaterialItemClickEntity
import com.ixsatix.module.tools.base.analytic.material.expose.MaterialExposeAnalyticEntity
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkSimilarStatistics
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterViewModel
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentImageFilterMenuBinding
import analytics.AnalyticsReporter
import expose.MaterialExposeManager
import com.ixsatix.module.ttxs.imageedit.common.statistic.EditorTypeHelper

/**
 * 图片滤镜素材埋点上报
 */
class ImageFilterAnalyticDelegate(
    private val fragment: ImageFilterMenuFragment,
    viewModel: ImageFilterViewModel,
    private val listener: MaterialExposeManager?
) : PhotoUIViewBindingDelegate<FragmentImageFilterMenuBinding, ImageFilterViewModel>(fragment, viewModel) {

    /* ************************************* 私有成员属性 **************************************/

    /**
     * Tab位置标识
     */
    private val tabLocation: String by lazy { if (fragment.mFromProperty) "属性面板" else "底部面板" }

    /* ************************************** 构造 & 初始化 **************************************/

    init {
        // 观察资源被点击
        viewModel.getClickedResourceLiveData().observe(fragment) { onClickEvent(it) }
        // Long-press events start an exposure, and delete events end it for the same mark ID.
        viewModel.getLongPressedResourceLiveData().observe(fragment) { onExposeEvent(it) }
        viewModel.getDeletedResourceLiveData().observe(fragment) { onSelectEvent(it) }
    }

    /* ************************************* 私有实现方法 **************************************/

    /**
     * 点击埋点上报
     */
    private fun onClickEvent(resourceBean: ImageMarkResourceBean?) {
        if (resourceBean == null) return
        // An index of -1 means the view model does not hold this resource, so nothing is reported.
        val resourceIndex = viewModel.findResourceIndex(resourceBean)
        if (resourceIndex == -1) return
        // The label stays null when no category contains the resource.
        val categoryLabel = viewModel.findCategoryOfResource(resourceBean)?.catName
        val function = ImageMarkStatisticUtils.toStatisticType(resourceBean.functionType)
        // Case-insensitive match against the host page type; it decides which fun tab name is
        // looked up for the statistic type.
        val isFu = "host_page_img_mark_type".equals(fragment.hostPageType, true)
        // The chain ends with build(). The tab location is computed lazily, so the fragment's
        // mFromProperty is read on the first report.
        MaterialItemClickEntity.create()
            .setEditorType(EditorTypeHelper.getEditorType(fragment.hostPageType))
            .setMaterial_id(resourceBean.markId)
            .setMaterial_title(resourceBean.title)
            .setMaterialSourceEditor()
            .setMaterial_location(resourceIndex)
            .setTab_location(tabLocation)
            .setClick_source_fun_tab(ImageMarkSimilarStatistics.getFunTabName(function, isFu))
            .setIs_batch(AnalyticsReporter.getInstance().isBatch())
            .setSource_template_id(AnalyticsReporter.getInstance().getSourceTemplateId())
            .setMaterial_url(resourceBean.preview)
            .setClick_source_label(categoryLabel)
            .build()
    }

    /**
     * 将资源ID交给监听器
     */
    private fun onSelectEvent(resourceBean: ImageMarkResourceBean) {
        // Without a listener there is no exposure to end.
        val listener = listener ?: return
        listener.endExpose(resourceBean.markId)
    }

    /**
     * 曝光埋点上报
     */
    private fun onExposeEvent(resourceBean: ImageMarkResourceBean?) {
        if (listener == null) return
        if (resourceBean == null) return
        val resourceIndex = viewModel.findResourceIndex(resourceBean)
        if (resourceIndex == -1) return
        val categoryLabel = viewModel.findCategoryOfResource(resourceBean)?.catName
        // Unlike the click entity, the exposure always uses a fixed fun tab, and the entity is
        // handed to the listener without build().
        listener.startExpose(
            MaterialExposeAnalyticEntity.create()
                .setEditorType(EditorTypeHelper.getEditorType(fragment.hostPageType))
                .setMaterial_id(resourceBean.markId)
                .setMaterial_title(resourceBean.title)
                .setMaterialSourceEditor()
                .setMaterial_location(resourceIndex)
                .setTab_location(tabLocation)
                .setExpose_source_fun_tab("滤镜")
                .setIs_batch(AnalyticsReporter.getInstance().isBatch())
                .setSource_template_id(AnalyticsReporter.getInstance().getSourceTemplateId())
                .setMaterial_url(resourceBean.preview)
                .setExpose_source_label(categoryLabel)
        )
    }
}
