/*
 * Runs the mosaic panel of the image editor, keeping one MosaicElementModel on the current
 * editor's canvas and filling it with a tile resource chosen from a category pager and a shape
 * chosen from a bottom tab. setupViews wires the bars, and setupData restores the saved shape and
 * fills mCategoryList from the presenter. onEnter makes sure the element exists and applies the
 * last-used resource. Resource loads go through ImageMarkDataManager and the presenter and come
 * back in onPrepareResourceComplete or onPrepareResourceFailed. onFinish drops an empty element
 * and saves the style to MosaicSpUtils, and EventBus events keep the recent and storage lists
 * current.
 */
package com.ixsatix.module.ttxs.imageedit.mosaic

import com.ixsatix.module.common.gson.HlgGson
import config.FeatureConfig
import analytics.AnalyticsReporter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceContentBean
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkViewBindingBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDamDataManager
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkPagerAdapter
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceAdapter
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkAnalyticUtils
import com.ixsatix.module.ttxs.imageedit.dam.ImageMarkDamUtils
import com.ixsatix.module.ttxs.imageedit.module.picker.ImagePickerManager
import com.ixsatix.module.ttxs.imageedit.mosaic.delegate.MosaicAiDelegate
import com.ixsatix.module.ttxs.imageedit.mosaic.delegate.MosaicBrushWidthDelegate
import com.ixsatix.module.ttxs.imageedit.mosaic.delegate.MosaicHelpDelegate
import com.ixsatix.module.ttxs.imageedit.qrcode.edit.QRCodeAvatarCropActivity
import com.ixsatix.module.ttxs.imageedit.util.ImageMarkResourceUtil
import com.ixsatix.module.ttxs.imageedit.util.ScaleUtils
import com.ixsatix.module.ttxs.imageedit.view.MarkFloatToolbar
import com.ixsatix.module.ttxs.imageedit.view.property.PropertyTabView
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMosaicMenuBinding
import com.ixsatix.painter.core.config.EditorConfig
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementEventListener
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel
import com.ixsatix.permission.shadow.GDPermission
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.module.pay.platform.shadow.GDMaterialCheckListener
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener
import event.CategoryResourceLoadedEvent
import events.ImageUrlChangedEvent
import event.RecentResourceLoadedEvent
import event.StorageListChangedEvent
import imageloader.ImageLoader
import markloading.MarkLoadingChecker
import material.MaterialIdUtils
import picker.ImagePickCallback
import com.ixsatix.module.ttxs.imageedit.util.ProductRiskUtil
import app.common.toast.ToastUtils
import menuevent.MenuStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * Serves as the view of MosaicMenuPresenter and as the MosaicViewModel that each of the three
 * delegates receives, since they are built with this fragment as both arguments.
 */
class MosaicMenuFragment :
        ImageMarkViewBindingBaseFragment<ViewModel, FragmentMosaicMenuBinding, MosaicMenuContract.View, MosaicMenuPresenter>(), MosaicMenuContract.View, MosaicViewModel {

    companion object {
        const val CUSTOM_LOAD_ID = "custom"
        /**
         * Argument key written by newInstance and read once in initBottomBarAdjustView to decide
         * whether the style panel starts open.
         */
        private const val VISIBLE_ADJUST_PANEL_KEY = "isVisibleAdjustPanel"

        @JvmStatic
        fun newInstance(isVisibleAdjustPanel: Boolean = false): MosaicMenuFragment {
            val mosaicFragment = MosaicMenuFragment()
            mosaicFragment.arguments = Bundle()
            mosaicFragment.arguments?.putBoolean(VISIBLE_ADJUST_PANEL_KEY, isVisibleAdjustPanel)
            return mosaicFragment
        }
    }

    /**
     * Created in loadResourceDataList. While it is null, loadResourceDetail does nothing and
     * isLoadingResource checks fail, so no resource gets applied.
     */
    private var mAdapter: ImageMarkPagerAdapter? = null
    /**
     * Set when applyLastResource finds no candidate at all. The CategoryResourceLoadedEvent
     * handler then retries once the category at index 1 has items.
     */
    private var mIsDefaultResourceIsNull = false
    /**
     * The same list instance is handed to the category view and the pager adapter. It is cleared
     * and refilled in place so both keep seeing the current data.
     */
    private val mCategoryList = ArrayList<ImageMarkCategoryBean>()
    /**
     * The three delegates are created lazily and forced into existence when initDelegate registers
     * them with the DelegateManager.
     */
    private val mMosaicMenuHelpDelegate by lazy { MosaicHelpDelegate(this, this) }
    private val mMosaicBrushWidthDelegate by lazy { MosaicBrushWidthDelegate(this, this) }
    private val mMosaicAiDelegate by lazy { MosaicAiDelegate(this, this) }
    /**
     * Inflates the guide ViewStub the first time it is read; lazy keeps it to one inflate. Even a
     * visibility check in hideMosaicShapeGuide inflates the stub.
     */
    private val mMosaicShapeView by lazy { vb.guideStub.inflate() }

    /**
     * Adds the custom resource at index 1 of the first dam category only, keeping whatever sits at
     * index 0 in front. If no category is a dam, nothing is added.
     */
    private fun addCustomResource(bean: ImageMarkResourceBean) {
        for (categoryBean in vb.categoryView.categoryList) {
            if (categoryBean.isDam) {
                categoryBean.list.add(1, bean)
                break
            }
        }
    }

    /**
     * An existing element is rebound to this fragment's callbacks, selected and matched to its
     * pager item. A missing one is created at canvas size, already selected, and added. On entry
     * it then gets the last-used resource; after undo or redo it reloads whichever pager item is
     * highlighted.
     */
    private fun addMosaicElementIfNotExist(isFromEnter: Boolean) {
        var element = currentEditor.findMosaicElement()
        if (element != null) {
            setElementCallbacks(element)
            currentEditor.selectElement(element)
            reselectCurrentResourceBean()
        } else {
            element = MosaicElementModel()
            element.width = currentEditor.canvasWidth.toFloat()
            element.height = currentEditor.canvasHeight.toFloat()
            element.isSelected = true
            setElementCallbacks(element)
            currentEditor.addElement(element)

            if (isFromEnter) {
                applyLastResource(mCategoryList)
            } else {
                loadResourceDetail(findCurrentSelectResource())
            }
        }
    }

    /**
     * Picks the resource to apply on entry. The order is: a recent or dam item whose id matches
     * the saved record id, then an item from any other category whose markId matches the saved
     * mark id, then the first item of the first isResource category. A saved record id that is
     * empty or "0" counts as none. Every match overwrites the last, so the last matching item in
     * list order wins.
     */
    private fun applyLastResource(categoryList: List<ImageMarkCategoryBean>) {
        val lastDamId = MosaicSpUtils.getRecordId()
        val lastMarkId = MosaicSpUtils.getMarkId()
        var tmpResourceBean: ImageMarkResourceBean? = null
        var firstResource: ImageMarkResourceBean? = null
        var defaultResource: ImageMarkResourceBean? = null

        // firstResource is set once, from the first isResource category that has items, and serves
        // as the final fallback.
        categoryList.forEach { categoryBean ->
            categoryBean.list.forEach { resource ->
                if (categoryBean.isResource && firstResource == null) { firstResource = resource }
                when {
                    // Ids are compared as strings because the saved record id is a string. For
                    // example, recentId 57 becomes "57" and matches a saved "57".
                    categoryBean.isRecent -> { if (!TextUtils.isEmpty(lastDamId) && "0" != lastDamId && TextUtils.equals(resource.recentId.toString(), lastDamId)) tmpResourceBean = resource }
                    categoryBean.isDam -> { if (!TextUtils.isEmpty(lastDamId) && "0" != lastDamId && TextUtils.equals(resource.damId.toString(), lastDamId)) tmpResourceBean = resource }
                    else -> { if (lastMarkId > 0 && resource.markId == lastMarkId) defaultResource = resource }
                }
            }
        }
        // Example: with no record match but markId 3 saved and present in a plain category,
        // defaultResource wins over firstResource.
        val resourceBean = tmpResourceBean ?: defaultResource ?: firstResource
        if (resourceBean == null) {
            // Nothing loaded yet; the flag lets the category-loaded event call this again later.
            mIsDefaultResourceIsNull = true
        } else {
            mIsDefaultResourceIsNull = false
            // If the chosen resource fails to load and is not firstResource, one retry uses
            // firstResource, and a second failure shows a network toast. A failed firstResource is
            // not retried. A null firstResource makes the retry a no-op.
            loadResourceDetail(resourceBean, loadFailedCallback = { resource ->
                if (resource === firstResource) {
                    return@loadResourceDetail
                }
                loadResourceDetail(firstResource, loadFailedCallback = {
                    ToastUtils.show(R.string.network_error)
                })
            })
        }
    }

    private fun cancelMosaicSelectedPath() {
        getMosaicElementModel()?.let {
            it.cancelPathSelected()
        }
    }

    /**
     * Builds a dam-marked mosaic resource for a cropped local image. The preview and the content's
     * tileImage both point at the path, and record holds the content serialized with HlgGson.
     */
    private fun createCustomMosaicResourceBean(path: String, recordId: String): ImageMarkResourceBean {
        val resourceContent = ImageMarkResourceContentBean()
        resourceContent.type = 0
        resourceContent.tileImage = path

        val resourceBean = ImageMarkResourceBean()
        resourceBean.markDam()
        resourceBean.recordId = recordId
        resourceBean.functionType = "mosaic"
        resourceBean.preview = path
        resourceBean.content = resourceContent
        resourceBean.record = HlgGson.get().toJson(resourceContent)
        return resourceBean
    }

    /**
     * Returns the first selected item of resource display type, scanning categories in order; null
     * if none is selected. The return inside forEach leaves this function, because forEach is
     * inline.
     */
    private fun findCurrentSelectResource(): ImageMarkResourceBean? {
        mCategoryList.forEach { categoryBean ->
            categoryBean.list.find { it.isSelected && it.isResourceDisplayType }?.apply {
                return this
            }
        }
        return null
    }

    /**
     * Maps tab types 12, 13 and 14 to the path type strings that mPathStyleCallback gives the
     * element and that MosaicSpUtils saves. Any other value falls back to brush.
     */
    private fun getCurrentShapeType(): String {
        return when (vb.bottomShapeTab.getSelectedType()) {
            12 -> "mosaicBrush"
            13 -> "mosaicRect"
            14 -> "mosaicEllipse"
            else -> "mosaicBrush"
        }
    }

    private fun getMosaicElementModel(): MosaicElementModel? {
        return currentEditor.findMosaicElement()
    }

    /**
     * Switches the editor to the MOSAIC panel type and hides the cover view; replayHiddenElements
     * undoes both. onHiddenChanged toggles between the two.
     */
    private fun hiddenOtherElements() {
        currentEditor.getEditorConfig().setPanelType(EditorConfig.EditorPanelType.MOSAIC)
        currentEditor.painterLayout?.coverView?.visibility = View.GONE
        currentEditor.painterLayout?.invalidate()
    }

    private fun hideMosaicShapeGuide() {
        if (mMosaicShapeView.visibility == View.VISIBLE) {
            mMosaicShapeView.visibility = View.GONE
        }
    }

    /**
     * The adjust view must be set up first, because it reads the argument that decides whether the
     * style panel starts visible.
     */
    private fun initBottomBar() {
        initBottomBarAdjustView()
        initBottomBarShapeView()
        initBottomBarConfirmView()
    }

    private fun initBottomBarAdjustView() {
        isVisibleAdjustStyle(arguments?.getBoolean(VISIBLE_ADJUST_PANEL_KEY, false) ?: false)

        // Toggles against the button's selected state, which isVisibleAdjustStyle keeps equal to
        // the panel's visibility.
        vb.adjustBinding.flBottomAdjust.setOnClickListener {
            toggleStyleView(!vb.adjustBinding.flBottomAdjust.isSelected)
        }
    }

    private fun initBottomBarConfirmView() {
        vb.confirmBinding.ivConfirm.setOnClickListener {
            mMosaicAiDelegate.trackAiMosaicClick()
            finish()
        }
    }

    /**
     * Each shape tab updates the brush-size controls and guide, clears any selected path so the
     * new shape doesn't act on it, and records the tab click with its label. The brush tab is
     * selected at the start.
     */
    private fun initBottomBarShapeView() {
        vb.bottomShapeTab.setItemData(MarkTabLayoutItemFactory.createMosaicTabItems())
        vb.bottomShapeTab.setOnItemSelectedChangedListener(object : PropertyTabView.OnItemSelectedChangedListener {
            override fun onItemSelected(v: View, type: Int, strategy: Int) {
                when (type) {
                    12 -> {
                        selectBrushShape()
                        cancelMosaicSelectedPath()
                        ImageMarkAnalyticUtils.trackEditorFunTabClick("涂抹")
                    }
                    13 -> {
                        selectRectShape()
                        cancelMosaicSelectedPath()
                        ImageMarkAnalyticUtils.trackEditorFunTabClick("矩形")
                    }
                    14 -> {
                        selectEllipseShape()
                        cancelMosaicSelectedPath()
                        ImageMarkAnalyticUtils.trackEditorFunTabClick("圆形")
                    }
                }
            }
        })
        vb.bottomShapeTab.setItemSelected(12)
    }

    private fun initGDPermission() {
        // This fragment is passed as the listener's owner. Each permission change makes the pager
        // rebuild its storage list.
        ShadowManager.getGDPermissionBridge().registerPermissionChangeListener(this, object : GDPermission.OnPermissionChangeListener{
            override fun onPermissionChange() {
                vb.resourcePager.notifyStorageDataSetChanged()
            }
        })
    }

    /**
     * The pager height comes from ImageMarkResourceAdapter.computeScrollWidth(true), and the
     * category tabs are bound to the pager so switching one moves the other.
     */
    private fun initStyleBar() {
        vb.run {
            resourcePager.setFragment(this@MosaicMenuFragment)
            resourcePager.layoutParams.height = ImageMarkResourceAdapter.computeScrollWidth(true)
            resourcePager.requestLayout()

            categoryView.setViewPager(resourcePager)
            categoryView.initTabs()
        }
    }

    private fun initToolBar() {
        vb.toolbar.setOnToolbarClickListener(object : MarkFloatToolbar.ToolbarClickAdapter() {

            // Undo or redo can remove or replace the mosaic element, so it is rebuilt or rebound,
            // its resource highlighted again, and the buttons and AI state refreshed.
            private fun refreshAfterChange() {
                addMosaicElementIfNotExist(false)
                reselectCurrentResourceBean()
                refreshToolBarButtonEnable()
                mMosaicAiDelegate.updateAiMosaicState()
            }

            // History is saved and the canvas redrawn only when deleteSelectedPath reports a
            // removal. With no path selected, history is left untouched.
            private fun removeSelectedPath() {
                currentEditor.findMosaicElement()?.apply {
                    if (deleteSelectedPath()) {
                        notifyOnUpdate()
                        currentEditor.saveHistory()
                        mMosaicAiDelegate.updateAiMosaicState()
                    }
                }
            }

            override fun onDelete() {
                removeSelectedPath()
                refreshDeleteEnable()
            }

            override fun onUndo() {
                undo()
                refreshAfterChange()
            }

            override fun onRedo() {
                redo()
                refreshAfterChange()
            }
        })
    }

    private fun initTopBar() {
        mMosaicAiDelegate.setupClickListener()
    }

    /**
     * Fills mCategoryList from the presenter (it stays empty without one), then builds the pager
     * adapter. Item clicks go to uploadPhoto. A loaded mosaic element goes to the presenter; any
     * other result clears the loading marker so the item stops spinning.
     */
    private fun loadResourceDataList() {
        mCategoryList.clear()
        presenter?.let { mCategoryList.addAll(it.getMosaicCategories()) }
        vb.categoryView.setData(mCategoryList)
        mAdapter = ImageMarkPagerAdapter(this, childFragmentManager, vb.resourcePager, mCategoryList, object : ImageMarkResourceActions.ResourceActionListener() {
            override fun onItemClick(resource: ImageMarkResourceBean) {
                uploadPhoto(resource)
            }

            @AnyThread
            override fun onElementLoaded(resource: ImageMarkResourceBean, element: BaseElement?) {
                if (element is MosaicElementModel) {
                    presenter?.prepareResource(resource, element)
                } else {
                    MarkLoadingChecker.getInstance().removeLoading(resource)
                }
            }

            override fun getFunctionType(): String {
                return "mosaic"
            }

            @UiThread
            override fun onLoadFailed() {
            }

        })
        // The adapter was just assigned, so it is handed to the pager together with
        // mActivityCallback.
        vb.resourcePager.setPagerAdapter(mAdapter ?: return, mActivityCallback)
    }

    /**
     * Does nothing, and never calls loadFailedCallback, when bean or mAdapter is null. Otherwise
     * it marks the bean as the adapter's loading resource, which onPrepareResourceComplete checks
     * to drop stale results. A mosaic result is prepared by the presenter; a non-mosaic element is
     * treated as a failure on the UI thread. Failure dismisses the dialog and passes the requested
     * bean to loadFailedCallback.
     */
    internal fun loadResourceDetail(bean: ImageMarkResourceBean?, loadFailedCallback: ((ImageMarkResourceBean) -> Unit)? = null) {
        bean?.let { resourceBean ->
            mAdapter?.let {
                it.setLoadingResource(resourceBean)
                ImageMarkDataManager.getInstance().loadResourceDetail(mActivity, resourceBean, object : ImageMarkResourceActions.ResourceActionListener() {
                    override fun onElementLoaded(resource: ImageMarkResourceBean, element: BaseElement?) {
                        if (element is MosaicElementModel) {
                            presenter?.prepareResource(resource, element)
                        } else {
                            runOnUiThread { onLoadFailed() }
                        }
                    }

                    override fun getFunctionType(): String {
                        return "mosaic"
                    }

                    override fun onLoadFailed() {
                        dismissLoadingDialog()
                        loadFailedCallback?.invoke(resourceBean)
                    }

                    override fun onLoadCancel() {
                    }
                })
            }
        }
    }

    /**
     * After the show animation, brush-size controls are shown only for the brush shape, and the
     * panel and adjust button are then marked visible.
     */
    private fun openStyleMenu() {
        MosaicStyleMenuAnimator.show(vb.mosaicStyleLayout) {
            if (getCurrentShapeType() == "mosaicBrush") {
                setBrushSizeViewVisibility(View.VISIBLE)
            } else {
                setBrushSizeViewVisibility(View.GONE)
            }

            isVisibleAdjustStyle(true)
        }
    }

    /**
     * Delete is enabled only when a mosaic element exists and one of its paths is selected.
     */
    private fun refreshDeleteEnable() {
        val mosaicElement = getMosaicElementModel()
        vb.toolbar.setDeleteEnabled(mosaicElement != null && mosaicElement.hasPathSelected())
    }

    private fun refreshToolBarButtonEnable() {
        refreshUndoRedoEnable()
        refreshDeleteEnable()
    }

    private fun refreshUndoRedoEnable() {
        vb.toolbar.setUndoEnabled(currentEditor.canUndo())
        vb.toolbar.setRedoEnabled(currentEditor.canRedo())
    }

    /**
     * Runs on finish, so a mosaic layer with nothing drawn doesn't stay on the canvas.
     */
    private fun removeMosaicElementIfEmpty() {
        currentEditor.findMosaicElement()?.let {
            if (it.isEmpty) {
                currentEditor.removeElement(it)
            }
        }
    }

    private fun replayHiddenElements() {
        currentEditor.getEditorConfig().setPanelType(EditorConfig.EditorPanelType.DEFAULT)
        currentEditor.painterLayout?.coverView?.visibility = View.VISIBLE
        currentEditor.painterLayout?.invalidate()
    }

    /**
     * Asks ImageMarkResourceUtil which list item matches the current element and highlights it; a
     * null result clears the highlight.
     */
    private fun reselectCurrentResourceBean() {
        selectResourceItem(ImageMarkResourceUtil.findSelectedResource(mCategoryList, getMosaicElementModel()))
    }

    /**
     * An unknown or missing saved shape falls back to brush. The brush slider is then restored
     * through its delegate. Only the controls and guide change here, not the tab selection.
     */
    private fun restoreLastShape() {
        when (MosaicSpUtils.getShape()) {
            "mosaicBrush" -> selectBrushShape()
            "mosaicRect" -> selectRectShape()
            "mosaicEllipse" -> selectEllipseShape()
            else -> selectBrushShape()
        }

        mMosaicBrushWidthDelegate.restoreProgress()
    }

    /**
     * Saves the shape string, the slider progress and the selected resource, which may be null
     * when nothing is highlighted.
     */
    private fun saveCurrentStyle() {
        with(MosaicSpUtils) {
            val bean = findCurrentSelectResource()
            saveShape(getCurrentShapeType(), mMosaicBrushWidthDelegate.currentProgress(), bean)
        }
    }

    private fun selectBrushShape() {
        setBrushSizeViewVisibility(View.VISIBLE)
    }

    /**
     * Ellipse and rectangle share the same UI: brush-size controls are hidden and the one-time
     * shape guide may appear.
     */
    private fun selectEllipseShape() {
        setBrushSizeViewVisibility(View.GONE)
        showMosaicShapeGuide()
    }

    private fun selectRectShape() {
        setBrushSizeViewVisibility(View.GONE)
        showMosaicShapeGuide()
    }

    /**
     * A null bean is still passed to the pager, but the adjust button keeps its previous preview.
     */
    private fun selectResourceItem(bean: ImageMarkResourceBean?) {
        vb.resourcePager.selectResourceItem(bean)
        bean?.let {
            setAdjustBtnState(it)
        }
    }

    private fun setAdjustBtnState(bean: ImageMarkResourceBean) {
        val preview = bean.preview
        ImageLoader.getInstance().load(preview, vb.adjustBinding.ivAdjustCurStyle, null)
    }

    /**
     * The argument is a View visibility constant despite its name.
     */
    private fun setBrushSizeViewVisibility(position: Int) {
        mMosaicBrushWidthDelegate.setControlsVisibility(position)
    }

    /**
     * 设置画板路径回调
     */
    private fun setElementCallbacks(mosaicElement: MosaicElementModel?) {
        // A null element is ignored. Otherwise the path style callback is attached, and element
        // events are listened for.
        mosaicElement ?: return
        mosaicElement.setPathStyleCallback(mPathStyleCallback)

        // 监听元素事件
        mosaicElement.elementEventListener = object : ElementEventListener.SimpleElementEventListener<MosaicElementModel>() {
            // Drawing closes the style menu and fades the AI button; onGestureUp fades it back in.
            override fun onStartDraw() {
                closeStyleMenu()
                mMosaicAiDelegate.animateAiMosaicAlpha(false)
            }

            // Tapping a path syncs the controls to that path's shape. For a brush, its stroke
            // width is converted back to slider progress using the element's globalScale, the
            // inverse of mPathStyleCallback.getStrokeWidth. Unknown types change nothing.
            override fun onClick(element: MosaicElementModel, x: Float, y: Float) {
                refreshDeleteEnable()
                getMosaicElementModel()?.let {
                    val selectedPath = it.selectedPath
                    if (selectedPath != null) {
                        when (selectedPath.type) {
                            "mosaicBrush" -> {
                                val brushWidth = ScaleUtils.toBrushWidth(selectedPath.strokeWidth, mosaicElement.globalScale)
                                mMosaicBrushWidthDelegate.setProgress(brushWidth)
                                selectBrushShape()
                            }
                            "mosaicRect" -> selectRectShape()
                            "mosaicEllipse" -> selectEllipseShape()
                            else -> {
                            }
                        }
                    }
                }
            }

            override fun onGestureUp(element: MosaicElementModel) {
                super.onGestureUp(element)
                mMosaicAiDelegate.animateAiMosaicAlpha(true)
            }
        }
    }

    /**
     * Shows the guide only while MosaicSpUtils.isShapeGuideShown() returns true and clears that
     * flag at once, so it appears once until the flag is reset. It is raised one unit above the AI
     * layout so it draws on top, and its close button hides it.
     */
    private fun showMosaicShapeGuide() {
        if (MosaicSpUtils.isShapeGuideShown()) {
            MosaicSpUtils.setShapeGuideShown(false)

            closeStyleMenu()
            mMosaicShapeView.isClickable = true
            mMosaicShapeView.elevation = vb.aiMosaicLayout.elevation + 1
            ImageLoader.getInstance().loadImage(R.drawable.photo_edit_mosaic_shape_guide_drag, mMosaicShapeView.findViewById<ImageView>(R.id.gifIvMosaicShapeGuide))
            mMosaicShapeView.findViewById<View>(R.id.ivShapeGuideClose).setOnClickListener {
                mMosaicShapeView.visibility = View.GONE
            }
        }
    }

    /**
     * Read by the element each time a path starts, so the path type follows the current tab and
     * the stroke width follows the current slider progress.
     */
    private val mPathStyleCallback = object : MosaicElementModel.PathStyleCallback {
        override fun getPathType(): String {
            return getCurrentShapeType()
        }

        override fun getStrokeWidth(mosaicElement: MosaicElementModel): Float {
            // The slider progress is scaled by the element's globalScale, so the same setting
            // gives a consistent width whatever the canvas scale.
            return ScaleUtils.toStrokeWidth(mMosaicBrushWidthDelegate.currentProgress(), mosaicElement.globalScale)
        }

    }

    private fun toggleStyleView(isChecked: Boolean) {
        if (isChecked) {
            openStyleMenu()
        } else {
            closeStyleMenu()
        }
    }

    /**
     * Only items with displayType 1 do anything, and only when the network is available. A
     * logged-out user is sent to login. A user without the needed right is shown the VIP dialog.
     * Otherwise a photo is picked and cropped, with the result arriving in onActivityResult under
     * request code 559.
     */
    private fun uploadPhoto(bean: ImageMarkResourceBean) {
        if (!NetworkUtils.isNetworkAvailable(IxsatixApplication.d())) {
            ToastUtils.show(R.string.mark_no_network)
            return
        }

        mActivity?.let { activity ->
            val isCompanyAccount = ShadowManager.getUserBridge().isOrg
            if (bean.displayType == 1) {
                // 未登录提示登录
                if (!FeatureConfig.isLoggedIn()) {
                    FeatureConfig.login(activity, "图片标记编辑器", object : GDMAccountCallbackListener {
                        override fun onCallbackSuccess() {}

                        override fun onCallbackFail(code: Int, msg: String?) {}
                    })
                } else if (
                        !isCompanyAccount && // 个人帐号并且无个人权限
                        !FeatureConfig.isVip() ||
                        isCompanyAccount && // 或者企业版帐号无企业权限
                        !ShadowManager.getGDPermissionBridge().hasOrgPermissionFromCache("customizeMosaic") // 企业帐号无此功能权限
                ) {
                    // 提示开通 VIP
                    val elements = MaterialIdUtils.getMaterialIdSet(editorManager?.documentModel())
                    // The document's material ids are turned into strings for the popup report.
                    val listResult: MutableList<String> = ArrayList()
                    for (element in elements) {
                        listResult.add(element.toString())
                    }
                    // The page id is read before trackPopupShow and written back after it, so the
                    // popup report leaves the current page id unchanged.
                    val viewId = AnalyticsReporter.getInstance().getPageId()
                    AnalyticsReporter.getInstance().trackPopupShow("编辑器内", null, "自定义马赛克弹窗_成为会员立即解锁", listResult, null, ProductRiskUtil.getRiskLevel(mActivity).toString())
                    AnalyticsReporter.getInstance().setPageId(viewId)
                    ShadowManager.getPayBridge().showVipRechargeDialog(activity, object : GDMaterialCheckListener {
                        override fun onCheckMaterialSuccess(materialId: Long, isFree: Boolean) {}

                        override fun onCheckMaterialFailure() {}
                    })
                } else {
                    ImagePickerManager.pickPhotos(activity, object : ImagePickCallback {
                        override fun onItemSelect(activity: Activity, resultList: List<String>?, isOriginal: Boolean, ext: String) {
                            if (!resultList.isNullOrEmpty()) {
                                // Only the first picked image is cropped.
                                QRCodeAvatarCropActivity.startCropFromFragment(this@MosaicMenuFragment, resultList[0], 559, 360 * 1000, resources.getString(R.string.mark_crop_title))
                            }
                        }

                        override fun onItemUnSelect(activity: Activity, resultList: List<String>, isOriginal: Boolean, ext: String) {}
                    })
                }
            }
        }
    }

    /**
     * Converts the dimension resource to pixels, truncating the fraction.
     */
    override fun calculateBottomBarHeight(): Int {
        return IxsatixApplication.d().resources.getDimension(R.dimen.photo_edit_image_mark_home_bottom_bar_height).toInt()
    }

    /**
     * Leaves delete-resource mode before the hide animation; the panel and adjust button are
     * marked hidden only when the animation completes.
     */
    override fun closeStyleMenu() {
        exitDeleteResourceMode()
        MosaicStyleMenuAnimator.hide(vb.mosaicStyleLayout) { isVisibleAdjustStyle(false) }
    }

    /**
     * Touches views only once vb is initialized and the lifecycle is above DESTROYED, so a late
     * call from an animation end does nothing.
     */
    fun isVisibleAdjustStyle(isVisible: Boolean) {
        if (vbIsInitialized && lifecycle.currentState > Lifecycle.State.DESTROYED) {
            vb.mosaicStyleLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
            vb.adjustBinding.flBottomAdjust.isSelected = isVisible
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mosaic_menu
    }

    override fun getPanelViewId(): Int {
        return R.id.ll_photo_edit_mosaic_menu_root
    }

    override fun initDelegate(delegateManager: DelegateManager) {
        super.initDelegate(delegateManager)
        delegateManager.addDelegate(mMosaicMenuHelpDelegate)
        delegateManager.addDelegate(mMosaicBrushWidthDelegate)
        delegateManager.addDelegate(mMosaicAiDelegate)
    }

    override fun isDrawTypeMenu(): Boolean {
        return true
    }

    /**
     * True whenever the element being edited is absent or is not a mosaic element.
     */
    override fun isEnterCancelEditState(): Boolean {
        return currentEditElement == null || currentEditElement !is MosaicElementModel
    }

    override fun isOnlySupportSingleMode(): Boolean {
        return true
    }

    override fun isPropertyTypeMenu(): Boolean {
        return false
    }

    /**
     * Follows isDrawTypeMenu, so it is true here.
     */
    override fun needCancelEditElementWhenFinish(): Boolean {
        return isDrawTypeMenu()
    }

    override fun needRemove(): Boolean {
        return false
    }

    override fun needSaveHistory(): Boolean {
        return true
    }

    /**
     * Handles the crop result for request code 559, returning early when there is no "avatar_path"
     * extra. A new record id links the resource bean to the element. The library upload runs with
     * a callback that copies damId and the preview url only if the selected element still carries
     * that record id. The resource is then applied and inserted into the dam list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 选择上传图片
        if (requestCode == 559) {
            val path = intent?.getStringExtra("avatar_path") ?: return
            val resourceBean = createCustomMosaicResourceBean(path, ImageMarkDamUtils.newMosaicRecordId())
            val element = MosaicElementModel()
            element.fillType = 0
            element.url = path
            element.markCategoryType = 4
            element.recordId = resourceBean.recordId

            ImageMarkDamDataManager.autoAddElementToLibrary(element, currentEditor.canvasWidth.toFloat(), currentEditor.canvasHeight.toFloat()) { imageMarkResourceBean, _, _, _ ->
                imageMarkResourceBean?.let {
                    val currentElement = currentEditor.selectedElement
                    if (currentElement is MosaicElementModel && currentElement.recordId == imageMarkResourceBean.recordId) {
                        currentElement.damId = imageMarkResourceBean.damId
                        currentElement.url = imageMarkResourceBean.preview
                    }
                }
            }

            // Required because onPrepareResourceComplete ignores any resource the adapter isn't
            // loading.
            mAdapter?.setLoadingResource(resourceBean)
            onPrepareResourceComplete(resourceBean, element)
            addCustomResource(resourceBean)
            vb.resourcePager.notifyStorageDataSetChanged()
            selectResourceItem(resourceBean)
        }
    }

    /**
     * stepsUndo runs before the base handling decides whether the back press is consumed.
     */
    override fun onBackPressed(): Boolean {
        stepsUndo()
        return super.onBackPressed()
    }

    /**
     * A plain tap on the canvas closes the style menu and deselects the selected path, which
     * disables delete.
     */
    override fun onClickPainter(gestureType: Int, actionX: Float, actionY: Float, rawX: Float, rawY: Float) {
        closeStyleMenu()
        getMosaicElementModel()?.let {
            it.selectedPath?.isSelected = false
            refreshDeleteEnable()
        }
    }

    /**
     * Passing true makes a newly created element take the last-used resource instead of the
     * highlighted one.
     */
    override fun onEnter() {
        super.onEnter()
        addMosaicElementIfNotExist(true)
        refreshToolBarButtonEnable()
        mMosaicAiDelegate.onEditorChanged()
    }

    /**
     * The handler is called for every function type, so it filters to mosaic before replacing the
     * recent list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecentResourceLoadedEvent) {
        if ("mosaic" != event.functionType) {
            return
        }
        vb.resourcePager.replaceRecentResource(event.list)
    }

    /**
     * The empty element is removed and the style saved before base cleanup, and
     * MenuStateEvent(true) is posted only after super.onFinish.
     */
    override fun onFinish(isEsc: Boolean) {
        mMosaicAiDelegate.hideAiMosaicBtn()
        removeMosaicElementIfEmpty()
        saveCurrentStyle()
        closeStyleMenu()
        hideMosaicShapeGuide()
        super.onFinish(isEsc)
        EventBus.getDefault().post(MenuStateEvent(true))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            hiddenOtherElements()
        } else {
            replayHiddenElements()
        }
    }

    /**
     * 资源加载完成
     */
    override fun onPrepareResourceComplete(resource: ImageMarkResourceBean, standardElement: MosaicElementModel) {
        // The loading marker and dialog are always cleared. The result is applied only if it is
        // still the adapter's loading resource and the fragment isn't finishing, so a slow earlier
        // load can't override a later choice. The standard element's attributes are copied into
        // the element already on the canvas rather than replacing it, and its background uses the
        // editor background's composite url.
        MarkLoadingChecker.getInstance().removeLoading(resource)

        dismissLoadingDialog()
        if (mAdapter?.isLoadingResource(resource) == true && !isFinishing()) {
            currentEditor.findMosaicElement()?.let {
                // 应用标准元素属性到标记元素
                MosaicModelCopier.copyAttributes(it, standardElement)

                it.markCategoryType = resource.categoryType
                // 使用背景子图作为背景
                val background = currentEditor.backgroundElement
                if (background != null) {
                    it.backgroundUrl = background.compositeUrl
                }

                currentEditor.updateElement(it)
                selectResourceItem(resource)
                setLastUsedResource(resource)
                setAdjustBtnState(resource)
            }
        }
    }

    override fun onPrepareResourceFailed(resource: ImageMarkResourceBean) {
        MarkLoadingChecker.getInstance().removeLoading(resource)

        dismissLoadingDialog()
        // Only a failure for the resource still being loaded shows the toast; stale failures are
        // silent.
        if (mAdapter?.isLoadingResource(resource) == true && !isFinishing()) {
            ToastUtils.show(R.string.network_error)
        }
    }

    override fun onResume() {
        super.onResume()

        // 刷新是否有 GD 权限
        ShadowManager.getGDPermissionBridge().refreshPermission()
    }

    override fun onSaveHistory() {
        refreshUndoRedoEnable()
    }

    /**
     * A resource saved to history is also put into the pager's recent list.
     */
    override fun onSaveResourceHistory(lastResource: ImageMarkResourceBean, bean: ImageMarkResourceBean?) {
        super.onSaveResourceHistory(lastResource, bean)
        bean?.let {
            vb.resourcePager.insertRecentResource(it)
        }
    }

    /**
     * The shape is restored before the list loads, and the base setup runs last.
     */
    override fun setupData() {
        restoreLastShape()
        loadResourceDataList()
        initGDPermission()
        super.setupData()
    }

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        initTopBar()
        initToolBar()
        initStyleBar()
        initBottomBar()

        // Switches the editor into mosaic panel mode once the views exist.
        hiddenOtherElements()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StorageListChangedEvent) {
        if ("mosaic" != event.functionType) {
            return
        }
        vb.resourcePager.replaceDamResource(event.list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CategoryResourceLoadedEvent) {
        // Retries the default choice when the category at index 1 loads successfully with items
        // and the earlier attempt found nothing. For example, if the first pass ran with empty
        // lists, the flag is true and this pass applies firstResource or a saved match.
        if (event.isSuccess && mCategoryList.size >= 2 && event.categoryId == mCategoryList[1].id) {
            val recsetlist = mCategoryList[1].list
            if (recsetlist.isNotEmpty() && mIsDefaultResourceIsNull) {
                applyLastResource(mCategoryList)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImageUrlChangedEvent) {
        // Only a url change for the background's image element makes the AI delegate recompute its
        // state.
        val imageElement = currentEditor.backgroundElement?.imageElement
        if (imageElement != null && TextUtils.equals(event.getUrl(), imageElement.url)) {
            mMosaicAiDelegate.onEditorChanged()
        }
    }

}
