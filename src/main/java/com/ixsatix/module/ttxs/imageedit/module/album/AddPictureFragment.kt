/*
 * Hosts a picture picker inside the image editor that loads a resource or an album photo and sets
 * it as the image of an image box on the canvas. onEnter keeps a clone of any image box selected
 * on entry, and that snapshot decides two things: whether later picks replace the image or add or
 * update an element, and whether onFinish has changes to flush. Picks arrive through the resource
 * pager, the view model's live data, an activity result or the album picker, and most go through
 * the presenter. The presenter reports back through onPrepareResourceComplete or
 * onPrepareResourceFail. Tapping confirm or the canvas inserts the last applied path and closes
 * the fragment once that succeeds.
 */
package com.ixsatix.module.ttxs.imageedit.module.album

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.background.image.ImageMarkResourceViewModel
import com.ixsatix.module.ttxs.imageedit.background.image.ImageResourceWithElement
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.base.MenuBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDamDataManager
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkCategoryView
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkPagerAdapter
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceAdapter
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceViewPager
import com.ixsatix.module.ttxs.imageedit.common.function.PhotoGalleryBottomView
import com.ixsatix.module.ttxs.imageedit.compress.CompressCallback
import com.ixsatix.module.ttxs.imageedit.compress.CompressFileResolver
import com.ixsatix.module.ttxs.imageedit.module.picker.ImagePickerManager
import com.ixsatix.module.ttxs.imageedit.util.ImageMarkResourceUtil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import android.util.SizeF
import com.ixsatix.painter.editor.element.imagebox.ext.fitLocalPhoto
import background.BackgroundElementFactory
import event.RecentResourceLoadedEvent
import imageelement.ImageElementHelper
import picker.ImagePickCallback
import markloading.MarkLoadingChecker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permission.PermissionCallback
import permission.PermissionHelper
import app.common.toast.ToastUtils
import java.lang.ref.WeakReference

/**
 * Fragment and view for the add-picture menu; setupViews must run before bindViewModel and
 * setupData, because both use the view model and views it creates.
 */
class AddPictureFragment : MenuBaseFragment<`AddPictureContract$View`, `AddPictureContract$Presenter`>(), `AddPictureContract$View` {

    companion object

    /**
     * Resource pager set in setupViews; it gets its adapter in setupData and recent-resource
     * updates from onEvent.
     */
    var vpResource: ImageMarkResourceViewPager? = null
    private var rvCategory: ImageMarkCategoryView? = null
    /**
     * Clone of the image box selected on entry, or null if none was selected; it picks the replace
     * path in addOrUpdateElement and is the baseline for needSaveHistory.
     */
    private var enterImageBoxElement: ImageBoxElementModel? = null
    /**
     * Last path applied by addOrUpdateElement; confirm and canvas taps pass it to insertPhoto and
     * may pass null if nothing was picked yet.
     */
    private var latestSelectedPath: String? = null

    private var adapter: ImageMarkPagerAdapter? = null

    private var photoGalleryBottomView: PhotoGalleryBottomView? = null

    private var imageMarkResourceViewModel: ImageMarkResourceViewModel? = null

    private var onlyImage = true

    override fun createPresenter(): `AddPictureContract$Presenter` = AddPicturePresenter()

    override fun isAtMostOneUndoRecord(): Boolean = true

    override fun isEnterCancelEditState(): Boolean = false

    override fun needCloseWhenPageChanged(): Boolean = true

    /**
     * Runs on entry: it keeps a clone of the current image box, or if there is none it clears the
     * selection so no element stays selected.
     */
    override fun onEnter() {
        super.onEnter()
        val imageBoxElement = currentEditor.getCurrentImageBoxElement()
        if (imageBoxElement != null) {
            enterImageBoxElement = imageBoxElement.clone()
        } else {
            currentEditor.selectElement(null)
        }
    }

    /**
     * Reads "mark_id" (0 when absent), builds a "board" resource and marks it loading in the
     * adapter before preparing it, so the completion guard accepts it. The request and result
     * codes are not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.apply {
            val markId = getLongExtra("mark_id", 0)
            val bean = ImageMarkResourceBean().apply {
                setMarkId(markId)
                functionType = "board"
            }
            adapter?.setLoadingResource(bean)
            presenter?.prepareResource(mActivity, bean)
        }
    }

    /**
     * Finishes the loading check first in every case, then applies the result only if no adapter
     * exists or the adapter still treats this resource as loading. A result for a resource the
     * user has since replaced is therefore dropped.
     */
    override fun onPrepareResourceComplete(resource: ImageMarkResourceBean, elementModel: ImageBoxElementModel) {
        runOnUiThread {
            MarkLoadingChecker.getInstance().finishLoading(resource)
            if (adapter == null || adapter?.isLoadingResource(resource) == true) {
                dismissLoadingDialog()
                // A null url adds nothing, but the item is still selected, the panel collapses and
                // the resource is saved as last used.
                elementModel.url?.let {
                    addOrUpdateElement(it)
                }
                vpResource?.selectResourceItem(resource)
                collapsePanelLayout()
                setLastUsedResource(resource)
            }
        }
    }

    /**
     * Uses the same guard as onPrepareResourceComplete: a failure for a resource that is no longer
     * loading is dropped silently; only the current one dismisses the dialog and shows a toast.
     */
    override fun onPrepareResourceFail(resource: ImageMarkResourceBean) {
        MarkLoadingChecker.getInstance().finishLoading(resource)
        if (adapter != null && adapter?.isLoadingResource(resource) != true) {
            return
        }
        dismissLoadingDialog()
        ToastUtils.showText(resources.getString(R.string.mark_background_load_fail))
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        // The view model is scoped to this fragment, so it lasts until the fragment is destroyed,
        // and later calls here get the same instance.
        imageMarkResourceViewModel = ViewModelProvider(this).get(ImageMarkResourceViewModel::class.java)
        imageMarkResourceViewModel?.setMarkResource(mImageMarkEditorManager)

        rvCategory = view.findViewById(R.id.rv_mark_resource_category)
        vpResource = view.findViewById(R.id.vp_photo_edit_resource_item)
        rvCategory?.setViewPager(vpResource)
        rvCategory?.hideHeader()
        view.findViewById<View>(R.id.iv_mark_resource_confirm).setOnClickListener {
            // Without an editor manager the click is ignored.
            val editor = editorManager ?: return@setOnClickListener
            presenter?.insertPhoto(editor, latestSelectedPath, FinishOnSuccessListener(this@AddPictureFragment))
        }
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // Finds the image box to fill: inside a background element, or the element itself; for any
        // other element it only ends the loading check so the resource does not stay marked as
        // loading.
        imageMarkResourceViewModel?.getListLiveData()?.observe(this) { imageResourceWithElement: ImageResourceWithElement ->
            val element = imageResourceWithElement.element
            if (element is BackgroundElementModel) {
                val imageBoxElement: ImageBoxElementModel? = element.imageElement
                if (imageBoxElement != null) {
                    presenter?.applyResourceToImageBox(imageResourceWithElement.resource, imageBoxElement)
                }
            } else if (element is ImageBoxElementModel) {
                presenter?.applyResourceToImageBox(imageResourceWithElement.resource, element)
            } else {
                MarkLoadingChecker.getInstance().finishLoading(imageResourceWithElement.resource)
            }
        }
        // Marks the view model's current resource as loading in the adapter so its later
        // completion passes the guard.
        imageMarkResourceViewModel?.getResourceLiveData()?.observe(this) { it: ImageMarkResourceBean? ->
            adapter?.setLoadingResource(it)
        }
        imageMarkResourceViewModel?.getVisibleLiveData()?.observe(this) { it: Boolean ->
            if (it) {
                showPhotoBottomView()
            } else {
                hidePhotoBottomView()
            }
        }
        // A new album name also collapses the gallery bar.
        imageMarkResourceViewModel?.getTitleLiveData()?.observe(this) { it: String ->
            photoGalleryBottomView?.run {
                setPhotoGalleryName(it)
                setExpanded(false)
            }
        }
    }

    /**
     * Adds the category bar height in pixels to the adapter's default scroll width and truncates
     * the sum toward zero. For example 132.5 + 600 gives 732.
     */
    override fun calculateBottomBarHeight(): Int {
        var top = IxsatixApplication.getApplication().resources.getDimension(
            R.dimen.photo_edit_image_mark_resource_category_bar_height
        )
        var bottom = ImageMarkResourceAdapter.getDefaultScrollWidth()
        return (top + bottom).toInt()
    }

    /**
     * Records the path first, so confirm can use it even if the later update returns early. With
     * an entry snapshot the editor's image is replaced; without one the current edit element is
     * updated or a new element is added.
     */
    private fun addOrUpdateElement(elementModel: String?) {
        latestSelectedPath = elementModel
        val backgroundElement = enterImageBoxElement
        if (backgroundElement == null) {
            addOrUpdateElement(getCurrentEditElement(), elementModel)
        } else {
            editorManager?.replaceImage(elementModel, true, false)
        }
    }

    /**
     * Does nothing once the fragment is detached. With a null element it adds a new image element;
     * it updates an image box; any other element type is ignored.
     */
    private fun addOrUpdateElement(baseElement: BaseElement?, elementModel: String?) {
        if (activity == null) {
            return
        }
        if (baseElement == null) {
            editorManager?.run {
                ImageElementHelper.addImageElement(this, elementModel)
            }
        } else if (baseElement is ImageBoxElementModel) {
            updateImageBoxElement(baseElement, elementModel)
        }
    }

    private fun updateImageBoxElement(imageBoxElementModel: ImageBoxElementModel, elementModel: String?) {
        // The page size from getPainterInfo2 is the bound for fitting, and a null path returns
        // before the element changes.
        val editor = editorManager ?: return
        val page = editor.getPainterInfo2()
        // The box is fitted to the photo's size, then takes its path.
        imageBoxElementModel.fitLocalPhoto(elementModel ?: return, SizeF(page.width.toFloat(), page.height.toFloat()))
        // The path is set only after fitting, and updateElement then pushes the changed box to the
        // editor.
        imageBoxElementModel.setLocalImagePath(elementModel, true)
        editor.currentEditor.updateElement(imageBoxElementModel)
    }

    /**
     * 检查图片模板是否被修改
     */
    override fun needSaveHistory(): Boolean {
        // With no entry snapshot it uses the base rule. If the live match is no longer an image
        // box the answer is false. Otherwise any change to fill colour, url or image transform
        // counts, checked in that order. TextUtils.equals treats two nulls as equal.
        if (enterImageBoxElement == null) {
            return super.needSaveHistory()
        }
        var exitImageBoxElement = currentEditor.painterInfo.findElement(enterImageBoxElement)
        if (exitImageBoxElement !is ImageBoxElementModel) {
            return false
        }
        return if (!TextUtils.equals(exitImageBoxElement.getFillColor(), enterImageBoxElement?.getFillColor())) {
            true
        } else if (!TextUtils.equals(exitImageBoxElement.url, enterImageBoxElement?.url)) {
            true
        } else {
            !exitImageBoxElement.getImageTransform().valueEquals(enterImageBoxElement?.getImageTransform())
        }
    }

    /**
     * Ends image-box editing on the live element before needSaveHistory runs, so the flush
     * decision sees the state after exit. History is flushed only when reEnter is set and there
     * are changes. After the base finish, a selected image box gets its selection refreshed;
     * otherwise the selection is cleared only on reEnter.
     */
    override fun onFinish(reEnter: Boolean) {
        val editor = currentEditor
        val changedElement = editor.painterInfo.findElement(enterImageBoxElement)
        if (changedElement is ImageBoxElementModel) {
            editor.exitImageBoxEdit(changedElement)
        }
        if (reEnter && needSaveHistory()) {
            editor.flush()
        }
        super.onFinish(reEnter)
        if (editor.getSelectedElement() is ImageBoxElementModel) {
            editorManager?.refreshSelection()
        } else if (reEnter) {
            editor.deselect()
        }
    }

    /**
     * Gesture type and coordinates are ignored: any tap inserts the last picked path and closes on
     * success.
     */
    override fun onClickPainter(gestureType: Int, actionX: Float, actionY: Float, rawX: Float, rawY: Float) {
        val editor = editorManager ?: return
        presenter?.insertPhoto(editor, latestSelectedPath, FinishOnSuccessListener(this))
    }

    override fun setupData() {
        super.setupData()
        // Builds the categories from the background category data, then puts an extra "board"
        // category at index 1. For example three loaded categories become four, with the board
        // category second.
        val list = mutableListOf<ImageMarkCategoryBean>()

        list.addAll(ImageMarkDataManager.getInstance().backgroundCategoryData)
        var myDesignButton = ImageMarkCategoryBean(5)
        myDesignButton.functionType = "board"
        myDesignButton.catName = getString(R.string.mark_create_canvas_album)
        list.add(1, myDesignButton)
        rvCategory?.setData(list)
        adapter = vpResource?.run {
            ImageMarkPagerAdapter(this@AddPictureFragment, childFragmentManager, this, list, PickerCallback())
        }
        adapter?.let {
            vpResource?.setPagerAdapter(it, mActivityCallback)
        }
        // Selecting the item that matches the selected element is posted, so it runs after the
        // adapter is attached and the pager has handled pending work.
        vpResource?.post {
            vpResource?.selectResourceItem(ImageMarkResourceUtil.findSelectedResource(list, editorManager?.selectedElement))
        }
        vpResource?.setFragment(this)
        // Opens on index 1, which is the inserted board category, whenever the list has at least
        // two entries.
        vpResource?.currentItem = if (list.size < 2) {
            0
        } else {
            1
        }
    }


    /**
     * 从相册选择图
     */
    private inner class PickerCallback : ImageMarkResourceActions.ResourceActionListener() {
        override fun onLoading() {

        }

        override fun onLoadCancel() {

        }

        /**
         * Reports "picture", while the activity result and recent-resource event use "board".
         */
        override fun getFunctionType() = "picture"

        /**
         * Same routing as the list observer in bindViewModel: it fills the image box of a
         * background element or the box itself, and otherwise only ends the loading check.
         */
        override fun onElementLoaded(resourceBean: ImageMarkResourceBean, baseElement: BaseElement?) {
            if (baseElement is BackgroundElementModel) {
                val imageBoxElementModel: ImageBoxElementModel? = baseElement.imageElement
                if (imageBoxElementModel != null) {
                    presenter?.applyResourceToImageBox(resourceBean, imageBoxElementModel)
                }
            } else if (baseElement is ImageBoxElementModel) {
                presenter?.applyResourceToImageBox(resourceBean, baseElement)
            } else {
                MarkLoadingChecker.getInstance().finishLoading(resourceBean)
            }
        }

        /**
         * Only items with displayType 1 act. If checkPermissions returns true the picker opens at
         * once; otherwise the callback opens it only when all permissions are granted. A failure
         * does nothing.
         */
        override fun onItemClick(bean: ImageMarkResourceBean) {
            if (bean.displayType == 1) {
                val activity = mActivity ?: return
                if (PermissionHelper.checkPermissions(activity, "图片标记编辑器", object : PermissionCallback {
                        override fun onSuccess(isAllGranted: Boolean) {
                            if (isAllGranted) {
                                openPickSingleImage()
                            }
                        }

                        override fun onFail(requestCode: Int, permissions: String?) {

                        }
                    })) {
                    openPickSingleImage()
                }
            }
        }

        private fun openPickSingleImage() {
            // Only the first selected path is used. The loading dialog is shown before compression
            // with the 25000000 limit, and the fail and cancel callbacks dismiss it.
            ImagePickerManager.pickPhotos(mActivity, object : ImagePickCallback {
                override fun onItemSelect(activity: Activity?, selectedList: List<String>?, isFromCrop: Boolean, mimeType: String?) {
                    if (selectedList?.isNotEmpty() == true) {
                        showLoadingDialog()
                        CompressFileResolver.compress(selectedList[0], 25000000, object : CompressCallback {
                            override fun onSuccess(path: String) {
                                // Canvas width goes into size and height into page; both are
                                // passed to the library add as floats.
                                val size = currentEditor.getCanvasWidth()
                                val page = currentEditor.getCanvasHeight()
                                val backgroundElementModel = BackgroundElementFactory.createElement(path)
                                ImageMarkDamDataManager.autoAddElementToLibrary(backgroundElementModel, size.toFloat(), page.toFloat()) { dam, hasRemote, errorCode, errorMsg ->
                                    if (dam != null && hasRemote) {
                                        // With a library entry that has a remote copy, the element
                                        // takes that entry's id and a resource built from its
                                        // preview is marked loading before it is applied. The
                                        // dialog is not dismissed on this branch.
                                        val preview = dam.getPreview()
                                        var backgroundResource = BackgroundElementFactory.createResource(preview, dam.getDamId())
                                        backgroundElementModel.setDamId(dam.getDamId())
                                        adapter?.setLoadingResource(backgroundResource)
                                        val imageElement = backgroundElementModel.imageElement
                                        if (imageElement != null) {
                                            presenter?.applyResourceToImageBox(backgroundResource, imageElement)
                                        }
                                    } else {
                                        // Any other outcome dismisses the dialog, and the error
                                        // message is shown for every error code except 36002105.
                                        dismissLoadingDialog()
                                        if (errorCode != 36002105) {
                                            ToastUtils.showText(errorMsg)
                                        }
                                    }
                                }
                            }

                            override fun onFail(message: String?) {
                                dismissLoadingDialog()
                                ToastUtils.show(mActivity, R.string.compress_fail)
                            }

                            override fun onCancel() {
                                dismissLoadingDialog()
                            }
                        })
                    }
                }

                override fun onItemUnSelect(activity: Activity?, unSelectedList: List<String>?, isFromCrop: Boolean, mimeType: String?) {
                }

            })
        }
    }

    private fun showPhotoBottomView() {
        // Returns without showing anything if the container is missing or is not a FrameLayout.
        val flBar = findViewById<ViewGroup>(R.id.fl_photo_edit_delete_bar_container) as? FrameLayout ?: return
        // The bar is created once, when the first show has a context. It is centred in the
        // container with wrap-content width and the delete-bar height.
        if (photoGalleryBottomView == null) {
            val ctx = context
            if (ctx != null) {
                photoGalleryBottomView = PhotoGalleryBottomView(ctx)
                var barHeight = resources.getDimension(R.dimen.photo_edit_delete_mode_bar_height)
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, barHeight.toInt())
                params.gravity = Gravity.CENTER
                flBar.addView(photoGalleryBottomView, params)
                photoGalleryBottomView?.setPhotoGalleryListener(object : PhotoGalleryBottomView.PhotoGalleryListener {
                    override fun onClose() {
                        // Closing the gallery sets the enabled live data back to true, and opening
                        // it sets it to false.
                        imageMarkResourceViewModel?.getEnabledLiveData()?.setValue(true)
                    }

                    override fun onOpen() {
                        imageMarkResourceViewModel?.getEnabledLiveData()?.setValue(false)
                    }

                })
            }
        }
        // The title is read again on every show, so the bar matches the view model even after
        // being hidden.
        var title = imageMarkResourceViewModel?.getTitleLiveData()?.value
        if (title != null) {
            photoGalleryBottomView?.setPhotoGalleryName(title!!)
        }
        photoGalleryBottomView?.visibility = View.VISIBLE
    }

    fun hidePhotoBottomView() {
        photoGalleryBottomView?.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecentResourceLoadedEvent) {
        // Only "board" events replace the pager's recent resources; all others are ignored.
        if ("board" != event.functionType) {
            return
        }
        vpResource?.replaceRecentResource(event.list)
    }

    /**
     * Holds the fragment through a WeakReference, so a pending insert does not keep it alive. If
     * the fragment has been collected, success does nothing, and the path is unused.
     */
    class FinishOnSuccessListener(fragment: AddPictureFragment) : TemplatePhotoFragment.SuccessListener {
        private val ref: WeakReference<AddPictureFragment> = WeakReference(fragment)
        override fun onSuccess(path: String?) {
            ref.get()?.finish()
        }

    }
}
