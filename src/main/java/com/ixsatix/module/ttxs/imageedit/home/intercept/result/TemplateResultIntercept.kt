/*
 * Hands template and material-pack results from the Intent to the editor manager's
 * templateController.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.module.ttxs.imageedit.home.intercept.BaseResultIntercept
import com.ixsatix.module.ttxs.imageedit.module.template.TemplateMenuFragment

/**
 * 模板拦截处理
 */
internal class TemplateResultIntercept : BaseResultIntercept() {

    /**
     * 处理模板结果
     */
    private val resultHandler: (InterceptResult) -> Unit = {
        val fragment = it.imageEditorManager.currentFragment as? TemplateMenuFragment
        it.imageEditorManager.templateController.onStoreActivityResult(it.data, fragment)
    }

    /**
     * 处理素材包结果
     */
    private val materialsPackHandler: (InterceptResult) -> Unit = {
        it.imageEditorManager.templateController.loadMarkFromIntent(it.data)
    }

    init {
        // Create and change results share one handler; the fragment it passes is null unless the
        // template menu is current.
        handlers[AppConstants.REQUEST_CREATE_TEMPLATE] = resultHandler
        handlers[AppConstants.REQUEST_CHANGE_TEMPLATE] = resultHandler
        // Material-pack results only load marks from the Intent; no fragment is involved.
        handlers[AppConstants.REQUEST_CREATE_MATERIALS_PACK] = materialsPackHandler
    }

}
