/*
 * Runs the filter editing panel for the selected image box or background element. When the panel
 * opens, it takes a clone of the element and attaches the element to the editor. Eight
 * view-model-backed delegates then handle intensity, categories, resources, undo/redo, guide,
 * routing, analytics and the bottom bar. Closing compares the clone with the live element as Gson
 * JSON. If they differ, the change is saved as one history step; otherwise the edits are undone
 * through the back path. Enter and exit post EventBus events and switch the background mosaic
 * paths on or off.
 */
package com.ixsatix.module.ttxs.imageedit.picture.filter

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkViewBindingBaseFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.delegate.ImageFilterAnalyticDelegate
import com.ixsatix.module.ttxs.imageedit.picture.filter.delegate.ImageFilterBottomBarDelegate
import com.ixsatix.module.ttxs.imageedit.picture.filter.delegate.ImageFilterCategoryDelegate
import com.ixsatix.module.ttxs.imageedit.picture.filter.delegate.ImageFilterExternalRouteDelegate
import com.ixsatix.module.ttxs.imageedit.picture.filter.delegate.ImageFilterGuideDelegate
import com.ixsatix.module.ttxs.imageedit.picture.filter.delegate.ImageFilterIntensityDelegate
import com.ixsatix.module.ttxs.imageedit.picture.filter.delegate.ImageFilterResourcesDelegate
import com.ixsatix.module.ttxs.imageedit.picture.filter.delegate.ImageFilterUndoRedoDelegate
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentImageFilterMenuBinding
import com.ixsatix.painter.core.config.EditorConfig
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.feature.IFilterInfoFeature
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.mosaic.MosaicHelper
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import filterevent.FilterMenuEnterEvent
import filterevent.FilterMenuExitEvent
import app.common.log.AppLogger as Logger
import menuevent.MenuStateEvent
import mvp.MvpView
import app.common.toast.ToastUtils

class ImageFilterMenuFragment : 
    ImageMarkViewBindingBaseFragment<ImageFilterViewModel, FragmentImageFilterMenuBinding, MvpView, PhotoEditBasePresenter<MvpView>>() {

    companion object {
        const val TAG = "ImageFilterMenuFragment"

        private const val EXTRA_FROM_PROPERTY = "extra_from_property"

        /**
         * Stores the flag in the arguments bundle; mFromProperty reads it back.
         */
        fun newInstance(fromProperty: Boolean): ImageFilterMenuFragment {
            val fragment = ImageFilterMenuFragment()
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_FROM_PROPERTY, fromProperty)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazy, so the activity callback is asked only once. If the callback is absent on first
     * access, null is cached for good.
     */
    val hostPageType: String? by lazy {
        mActivityCallback?.getHostPageType()
    }

    /**
     * Snapshot cloned in setupData. It is the baseline for needSaveHistory and the element
     * reselected on back. It stays null when the edited element lacks IFilterInfoFeature.
     */
    private var mOriginElement: IFilterInfoFeature? = null

    val mFromProperty: Boolean by lazy {
        // Defaults to true when there are no arguments or no key. A fragment built without
        // newInstance therefore acts as if opened from the property menu.
        arguments?.getBoolean(EXTRA_FROM_PROPERTY, true) ?: true
    }

    override fun isAtMostOneUndoRecord(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_image_filter_menu
    }

    override fun getPanelViewId(): Int {
        return R.id.cl_photo_edit_menu_bottom_container
    }

    override fun createViewModel(): ImageFilterViewModel {
        return ViewModelProvider(getTheFragment())[ImageFilterViewModel::class.java]
    }

    override fun onSaveHistory() {
        super.onSaveHistory()
        mImageFilterUndoRedoDelegate?.refreshButtons()
    }

    override fun onEnterSubFragmentAnimComplete() {
        super.onEnterSubFragmentAnimComplete()
        getCurrentEditor().selectElement(getCurrentEditElement())
    }

    override fun isEnterCancelEditState(): Boolean {
        return false
    }

    override fun isEditModeMenu(): Boolean {
        return true
    }

    /**
     * Any serialized difference counts as a change. For example, an intensity moving from 0.5 to
     * 0.8 makes the two JSON strings differ and returns true. A missing snapshot, or one that is
     * not a BaseElement, never saves.
     */
    override fun needSaveHistory(): Boolean {
        if (mOriginElement == null || mOriginElement !is BaseElement) return false
        return Gson().toJson(mOriginElement) != Gson().toJson(getCurrentEditElement())
    }

    override fun onClickPainter(
        gestureType: Int,
        actionX: Float,
        actionY: Float,
        rawX: Float,
        rawY: Float
    ) {
        // Any tap on the canvas, whatever the gesture type or coordinates, commits or discards the
        // session.
        finishAndSaveHistory()
    }

    override fun onBackPressed(): Boolean {
        // stepsUndo rolls back this session's changes first, so the snapshot reselected below
        // matches what is shown.
        stepsUndo()
        if (mOriginElement is BaseElement) {
            getCurrentEditor().selectElement(mOriginElement as BaseElement)
        }
        handleShowPropertyMenuFragment()
        return super.onBackPressed()
    }

    override fun setupData() {
        super.setupData()
        vm?.refresh()
        (getCurrentEditElement()?.takeIf { it is IFilterInfoFeature })?.let {
            editorManager?.attachElement(
                getCurrentEditor().getPainterInfo().identify, it
            )
            mOriginElement = it.clone() as IFilterInfoFeature
        }
        // Runs after the snapshot and refresh so the resource list and undo/redo buttons reflect
        // the element just attached.
        mImageFilterResourcesDelegate?.locateToResource()
        mImageFilterUndoRedoDelegate?.refreshButtons()
    }

    override fun initDelegate(delegateManager: DelegateManager) {
        super.initDelegate(delegateManager)
        // A delegate is passed here even when its lazy value resolved to null because vm was null.
        delegateManager.addDelegate(mImageFilterStrongDelegate)
        delegateManager.addDelegate(mImageFilterAnalyticDelegate)
        delegateManager.addDelegate(mImageFilterBottomBarDelegate)
        delegateManager.addDelegate(mImageFilterCategoryDelegate)
        delegateManager.addDelegate(mImageFilterExternalRouteDelegate)
        delegateManager.addDelegate(mImageFilterResourcesDelegate)
        delegateManager.addDelegate(mImageFilterUndoRedoDelegate)
        delegateManager.addDelegate(mImageFilterGuideDelegate)
    }

    override fun onFinish(fromClickPhoto: Boolean) {
        super.onFinish(fromClickPhoto)
        // Restores the DEFAULT panel type that onEnter switched to BACKGROUND_FILTER, so mosaic
        // paths render again.
        toggleBackgroundBasedMosaicPaths(false)
        // MenuStateEvent is posted before the exit event. fromClickPhoto is forwarded so listeners
        // can tell a canvas tap apart from other exits.
        EventBus.getDefault().post(MenuStateEvent(true))
        EventBus.getDefault().post(FilterMenuExitEvent(fromClickPhoto))
    }

    override fun onEnter() {
        super.onEnter()
        toggleBackgroundBasedMosaicPaths(true)
        EventBus.getDefault().post(FilterMenuEnterEvent.INSTANCE)
    }

    override fun onElementDeleted(element: BaseElement) {
        super.onElementDeleted(element)
        if (element is ImageBoxElementModel) {
            // Deleting an image box ends the session and forgets the last-used resource. Other
            // element types keep the panel open.
            setLastUsedResource(null)
            finish()
        }
    }

    fun finishAndSaveHistory() {
        val needSaveHistory = needSaveHistory()

        Logger.log(TAG, "needSaveHistory: $needSaveHistory")
        if (needSaveHistory) {
            // The element is read before saveOneStep and reselected afterwards, so selection
            // survives the history save.
            val element = getCurrentEditElement()
            saveOneStep()
            getCurrentEditor().selectElement(element)

            handleShowPropertyMenuFragment()
            finish()
        } else {
            // With nothing changed, the back path undoes any steps and restores the original
            // selection instead of saving.
            onBackPressed()
        }
    }

    private fun handleShowPropertyMenuFragment() {
        // Element types other than image box and background leave the menus untouched.
        when {
            // 当前编辑为图片框
            getCurrentEditElement() is ImageBoxElementModel -> {
                editorManager?.clearCurrentEdit()
                editorManager?.showPropertyMenu()
            }
            getCurrentEditElement() is BackgroundElementModel -> {
                // A null editorManager counts as editing, so the branch still runs; every call
                // inside it is null-safe.
                val isBgEditing = editorManager?.isEditing() ?: true
                if (isBgEditing) {
                    // Opened from the property menu returns to it. Otherwise the current selection
                    // is cleared.
                    if (mFromProperty) {
                        editorManager?.showPropertyMenu()
                    } else {
                        editorManager?.clearCurrent()
                    }
                }
            }
        }
    }

    /**
     * 显示或隐藏背景涂抹的路径
     * @param isShow 显示或隐藏
     */
    private fun toggleBackgroundBasedMosaicPaths(isShow: Boolean) {
        val editor = getCurrentEditor()
        // 不在编辑状态 或者 选中元素不为BackgroundElementModel，直接跳过
        if (editorManager?.isEditing().let { it != null && !it } ||
            editor.getSelectedElement() != null && editor.getSelectedElement() !is BackgroundElementModel
        ) {
            return
        }

        // Nothing changes unless the mosaic fills from the image. Other mosaics keep their panel
        // type and renderer.
        val mosaic = editor.getMosaicElement()

        // 找到当前选中的涂抹元素
        if (mosaic != null && MosaicHelper.isImageFill(mosaic)) {
            // 标记更新涂抹路径
            editor.getEditorConfig().setPanelType(
                when {
                    isShow -> EditorConfig.EditorPanelType.BACKGROUND_FILTER
                    else -> EditorConfig.EditorPanelType.DEFAULT
                }
            )
            // Refreshes the mosaic so it redraws under the new panel type.
            editor.refreshElement(mosaic)

            // 隐藏背景的涂抹路径
            if (isShow) {
                // Hiding clears the view's renderer and tells the user the paths are hidden.
                // Showing relies on the DEFAULT panel type and refresh alone.
                editor.findElementView(mosaic)?.clearElementRenderer()
                ToastUtils.show(R.string.mark_mosaic_hidden_tip)
            }
        }
    }

    /**
     * Each delegate is null when vm is null at first access, and that null is cached by
     * the lazy delegate.
     */
    private val mImageFilterStrongDelegate: ImageFilterIntensityDelegate? by lazy {
        // Named "Strong" but builds the intensity delegate.
        vm?.let { ImageFilterIntensityDelegate(this, it) }
    }

    private val mImageFilterAnalyticDelegate: ImageFilterAnalyticDelegate? by lazy {
        vm?.let {
            // The material expose manager may be null when there is no activity callback.
            ImageFilterAnalyticDelegate(this, it, getActivityCallback()?.getMaterialExposeManager())
        }
    }

    private val mImageFilterBottomBarDelegate: ImageFilterBottomBarDelegate? by lazy {
        vm?.let {
            ImageFilterBottomBarDelegate(this, it)
        }
    }

    private val mImageFilterCategoryDelegate: ImageFilterCategoryDelegate? by lazy {
        vm?.let {
            ImageFilterCategoryDelegate(this, it)
        }
    }

    private val mImageFilterExternalRouteDelegate: ImageFilterExternalRouteDelegate? by lazy {
        vm?.let {
            ImageFilterExternalRouteDelegate(this, it)
        }
    }

    private val mImageFilterResourcesDelegate: ImageFilterResourcesDelegate? by lazy {
        vm?.let {
            ImageFilterResourcesDelegate(this, it)
        }
    }

    private val mImageFilterUndoRedoDelegate: ImageFilterUndoRedoDelegate? by lazy {
        vm?.let {
            ImageFilterUndoRedoDelegate(this, it)
        }
    }

    private val mImageFilterGuideDelegate: ImageFilterGuideDelegate? by lazy {
        vm?.let {
            ImageFilterGuideDelegate(this, it)
        }
    }

    override fun calculateBottomBarHeight(): Int {
        val resource = IxsatixApplication.getInstance().resources
        // Height is the sum of the category bar, resource list and bottom bar dimensions. For
        // example, 40 + 120 + 56 px gives 216 px. The application's resources are used, so this
        // works without an attached context.
        return resource.getDimensionPixelSize(R.dimen.photo_edit_filter_category_bar_height) +
                resource.getDimensionPixelSize(R.dimen.photo_edit_filter_resource_list_height) +
                resource.getDimensionPixelSize(R.dimen.photo_edit_filter_bottom_bar_height)
    }
}
