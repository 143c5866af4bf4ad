/*
 * Turns the template view model's click, visibility and gone events into analytics entities while
 * the fragment's view is alive. Category and header clicks build editor tab-click entities, and
 * template clicks build material-click entities. Visibility events build material exposure
 * entities and hand them to the exposure manager, while gone events end the exposure by markId, so
 * starts and ends are paired by that id. A resource whose markId equals the view model's ownerId
 * is never reported. The batch flag and source template id are read from the shared info singleton
 * each time an entity is built.
 */
package com.ixsatix.module.ttxs.imageedit.module.template

import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.module.tools.base.analytic.editor.tabclick.EditorTabClickAnalyticEntity
import com.ixsatix.module.tools.base.analytic.material.click.MaterialItemClickEntity
import com.ixsatix.module.tools.base.analytic.material.expose.MaterialExposeAnalyticEntity
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean

import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager

import expose.MaterialExposeManager

import com.ixsatix.module.ttxs.imageedit.common.statistic.EditorTypeHelper

internal class TemplateAnalyticDelegate(
        private val fragment: TemplateMenuFragment,
        private val viewModel: TemplateViewModel,
        private val clickListener: MaterialExposeManager?
) : ViewModelDelegate<TemplateViewModel>(fragment) {
    /**
     * Every observer is bound to the fragment's view lifecycle owner, so events are handled only
     * while that view exists. Null payloads are skipped.
     */
    init {
        // Each triple carries the item position, the category label and the clicked resource, in
        // that order.
        viewModel.templateClickEvent.observe(fragment.viewLifecycleOwner) { triple ->
            triple?.let { trackTemplateClick(it.first, it.second, it.third) }
        }
        viewModel.categoryClickEvent.observe(fragment.viewLifecycleOwner) { category ->
            category?.let { trackCategoryClick(it) }
        }
        viewModel.templateItemVisibleEvent.observe(fragment.viewLifecycleOwner) { triple ->
            triple?.let { trackTemplateItemExpose(it.first, it.second, it.third) }
        }
        viewModel.templateItemGoneEvent.observe(fragment.viewLifecycleOwner) { resource ->
            resource?.let { notifyMarkGone(it) }
        }
        viewModel.headerViewClickEvent.observe(fragment.viewLifecycleOwner) { isLeft ->
            isLeft?.let { trackHeaderViewClick(it) }
        }
    }

    /**
     * Builds a three-level bottom-tab path. The second level depends on templateMode, and the
     * third is the category's own name.
     */
    private fun trackCategoryClick(category: ImageMarkCategoryBean) {
        val leftName = if (viewModel.isImageMark) "模板" else "模板"
        val rightName = if (viewModel.templateMode) "模板" else "素材包"

        EditorTabClickAnalyticEntity.create()
                .setEditorType(EditorTypeHelper.getEditorType(fragment.hostPageType))
                .setTabLocationBottom()
                .setFirstFunTab(leftName)
                .setSecondFunTab(rightName)
                .setThirdFunTab(category.catName)
                .build()
    }

    /**
     * Unlike category clicks, the second level here comes from which header side was tapped, not
     * from templateMode.
     */
    private fun trackHeaderViewClick(isLeft: Boolean) {
        val leftName = if (viewModel.isImageMark) "推荐" else "模板"
        val rightName = if (isLeft) "模板" else "素材包"

        EditorTabClickAnalyticEntity.create()
                .setEditorType(EditorTypeHelper.getEditorType(fragment.hostPageType))
                .setTabLocationBottom()
                .setFirstFunTab(leftName)
                .setSecondFunTab(rightName)
                .build()
    }

    /**
     * Reports a tap on a template item with its position, category label and preview URL.
     */
    private fun trackTemplateClick(position: Int, category: String, resource: ImageMarkResourceBean) {
        // A tap on the item that is already the current owner is not counted.
        if (resource.markId == viewModel.ownerId) return
        val rightName = if (viewModel.templateMode) "模板" else "素材包"

        MaterialItemClickEntity.create()
                .setEditorType(EditorTypeHelper.getEditorType(fragment.hostPageType))
                .setMaterial_id(resource.markId)
                .setMaterial_title(resource.title)
                .setMaterialSourceEditor()
                .setMaterial_location(position)
                .setTab_location("底部面板")
                .setClick_source_fun_tab(rightName)
                .setMaterial_url(resource.preview)
                .setClick_source_label(category)
                .setIs_batch(WindSharedInfoManager.getInstance().isBatch.toBoolean())
                .setSource_template_id(WindSharedInfoManager.getInstance().templateId)
                .also {
                    // category type 6 holds content similar to the current one
                    if (resource.categoryType == 6) {
                        // Only for category type 6, the owner's id is attached as text, for
                        // example ownerId 42 becomes "42".
                        it.setSimilar_content_id(viewModel.ownerId.toString())
                    }
                }
                .build()
    }

    /**
     * Closes the exposure opened for the same markId. Nothing happens when no exposure manager was
     * given.
     */
    private fun notifyMarkGone(resource: ImageMarkResourceBean) {
        clickListener?.endExpose(resource.markId)
    }

    private fun trackTemplateItemExpose(position: Int, category: String, resource: ImageMarkResourceBean) {
        // Without an exposure manager no entity is built, so exposure is not tracked at all.
        if (clickListener != null) {
            // Same owner filter as for clicks, so the current item is not recorded as exposed
            // either.
            if (resource.markId == viewModel.ownerId) return
            val rightName = if (viewModel.templateMode) "模板" else "素材包"

            MaterialExposeAnalyticEntity.create()
                    .setEditorType(EditorTypeHelper.getEditorType(fragment.hostPageType))
                    .setMaterial_id(resource.markId)
                    .setMaterial_title(resource.title)
                    .setMaterialSourceEditor()
                    .setMaterial_location(position)
                    .setTab_location("底部面板")
                    .setExpose_source_fun_tab(rightName)
                    .setIs_batch(WindSharedInfoManager.getInstance().isBatch.toBoolean())
                    .setSource_template_id(WindSharedInfoManager.getInstance().templateId)
                    .setMaterial_url(resource.preview)
                    .setExpose_source_label(category)
                    .also {
                        // category type 6 holds content similar to the current one
                        if (resource.categoryType == 6) {
                            it.setSimilar_content_id(viewModel.ownerId.toString())
                        }
                    }
                    .let {
                        // The manager receives the built entity and keeps the exposure open until
                        // notifyMarkGone ends it with the same markId.
                        clickListener.startExpose(it)
                    }
        }
    }

    companion object
}
