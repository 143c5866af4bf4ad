/*
 * Runs the template-picking panel of the image mark editor on top of a shared MVVM base fragment.
 * Arguments packed by create are read in initArguments and copied into the view model. The view
 * model also gets the material id of the template already applied in the editor. setupData then
 * builds the analytics delegate and reloads all data. A lazily built UI delegate is registered
 * with the delegate manager and handles locating the applied template and the enter and finish
 * events. On each enter, the confirm-dialog flag is refreshed before the panel scrolls to the
 * applied template.
 */
package com.ixsatix.module.ttxs.imageedit.module.template

import android.os.Bundle
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.TemplateInfoBean
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkMVVMBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceAdapter
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentPhotoEditTemplateMenuBinding

class TemplateMenuFragment : ImageMarkMVVMBaseFragment<TemplateViewModel, FragmentPhotoEditTemplateMenuBinding>() {
    private var templateAnalyticDelegate: TemplateAnalyticDelegate? = null
    var disableShowConfirmDialog = false
    /**
     * Evaluated once, on first access; if mActivityCallback is null at that moment the value stays
     * null for the life of the fragment.
     */
    val hostPageType: String? by lazy {
        mActivityCallback?.getHostPageType() }
    /**
     * Built on first access and cached; if vm is null then, every later call through this property
     * becomes a no-op.
     */
    private val templateUIDelegate: TemplateUIDelegate? by lazy {
        vm?.let { TemplateUIDelegate(this, it, editorManager, activityCallback) }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_photo_edit_template_menu
    }

    override fun getPanelViewId(): Int {
        return R.id.cl_image_mark_template_menu_root
    }

    override fun calculateBottomBarHeight(): Int {
        return IxsatixApplication.getContext().resources.getDimensionPixelSize(R.dimen.photo_edit_image_mark_resource_category_bar_height) + ImageMarkResourceAdapter.getDefaultScrollWidth()
    }


    override fun initArguments() {
        super.initArguments()
        vm?.let {
            // Falls back to 11 both when arguments are absent and when the key is missing.
            it.materialType = arguments?.getInt(FILTER_POSITION, 11) ?: 11
            it.source = arguments?.getString(TEMPLATE_FILTER_ID, null)
            // Uses -1 when the editor has no template applied.
            it.ownerId = templateInfoBean?.materialId ?: -1L
        }
    }

    override fun initDelegate(delegateManager: DelegateManager) {
        super.initDelegate(delegateManager)
        delegateManager.addDelegate(templateUIDelegate)
    }

    override fun setupData() {
        super.setupData()
        vm?.let {
            templateAnalyticDelegate = TemplateAnalyticDelegate(
                this,
                it,
                activityCallback?.getMaterialExposeManager()
            )
            it.reloadAll()
        }
    }

    fun updateDisableShowConfirmDialog() {
        disableShowConfirmDialog = mActivityCallback?.isDisableShowConfirmDialog() == true
    }


    /**
     * Recomputed on every read from the editor's current painter info, so it reflects the template
     * applied right now; any other templateInfo type yields null.
     */
    val templateInfoBean: TemplateInfoBean?
        get() {
            val templateInfo = editorManager?.getPainterInfo2()?.templateInfo
            return if (templateInfo is TemplateInfoBean) {
                templateInfo as TemplateInfoBean?
            } else {
                null
            }
        }

    override fun locateToResource() {
        super.locateToResource()
        // Passes both ids so the adapter can prefer an exact markId and category match; does
        // nothing when no template is applied.
        templateInfoBean?.let { bean ->
            templateUIDelegate?.locateToResource(bean.materialId, bean.categoryId)
        }
    }

    override fun enableHomeTransitionAnim(): Boolean {
        return false
    }

    override fun canStepsUndo(): Boolean {
        return false
    }

    override fun isAtMostOneUndoRecord(): Boolean {
        return false
    }

    override fun needSaveHistory(): Boolean {
        return false
    }

    override fun needRemove(): Boolean {
        return false
    }

    override fun needHideTopbar(): Boolean {
        return false
    }

    override fun needTranslateGlobalFloatToolbarWithPanel(): Boolean {
        return true
    }

    override fun onEnter() {
        super.onEnter()
        // The flag is refreshed first so that locating and the delegate's enter handling see the
        // current activity setting.
        updateDisableShowConfirmDialog()
        locateToResource()
        templateUIDelegate?.onFragmentEnter()
    }

    override fun onFinish(finished: Boolean) {
        super.onFinish(finished)
        templateUIDelegate?.onFragmentFinish()
    }

    fun notifyHideResourceLoading(resource: ImageMarkResourceBean) {
        templateUIDelegate?.notifyHideResourceLoading(resource)
    }

    companion object {
        private const val FILTER_POSITION = "FILTER_POSITION"
        private const val TEMPLATE_FILTER_ID = "TEMPLATE_FILTER_ID"

        /**
         * Keys here must match the ones read in initArguments; a null templateFilterId is stored
         * as is and read back as null.
         */
        fun create(filterPos: Int, templateFilterId: String?): TemplateMenuFragment {
            val fragment = TemplateMenuFragment()
            val bundle = Bundle()
            bundle.putInt(FILTER_POSITION, filterPos)
            bundle.putString(TEMPLATE_FILTER_ID, templateFilterId)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstance(filterPos: Int, templateFilterId: String?): TemplateMenuFragment {
            // Static entry point for Java callers; same result as create.
            return create(filterPos, templateFilterId)
        }
    }
}
