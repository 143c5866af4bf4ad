/*
 * Runs the background panel of the image editor: a bottom bar switches between an image section
 * (function tabs and a fill/box tile toggle) and a color section (a two-page pure/gradient pager).
 * Setup builds the toolbar, bottom bar, image section and color section in that order, and the
 * starting tab comes from the arguments, the editor's background and modes saved by
 * BackgroundFillHelper. onEnter selects the background element and switches a picture-filled
 * mosaic to the background panel type; onFinish undoes both and writes the tab and tile modes
 * back. Two flags set before a picture is picked are read by the next onSaveHistory, and EventBus
 * events keep the toolbar, the selection and the matting tab in step.
 */
package com.ixsatix.module.ttxs.imageedit.background

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModel
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager
import androidx.fragment.app.Fragment
import com.ixsatix.module.ttxs.imageedit.alpha.ElementAlphaDialog
import com.ixsatix.module.ttxs.imageedit.alpha.ElementAlphaDialog.OnElementAlphaListener
import com.ixsatix.module.ttxs.imageedit.background.color.BackgroundColorFragment
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkViewBindingBaseFragment
import com.ixsatix.module.ttxs.imageedit.util.IdSetUtils
import com.ixsatix.module.ttxs.imageedit.util.ImageMarkUtil
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.view.ElementBottomMenuView
import com.ixsatix.module.ttxs.imageedit.view.MarkFloatToolbar
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabLayoutItemFactory
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkBackgroundMenuBinding
import com.ixsatix.painter.core.config.EditorConfig
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.background.clearBackgroundImage
import com.ixsatix.painter.editor.element.background.isBackgroundImageEmpty
import com.ixsatix.painter.editor.element.mosaic.MosaicHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixsatix.module.ttxs.imageedit.util.ProductRiskUtil
import com.ixsatix.painter.core.utils.ElementMetaUtils
import org.greenrobot.eventbus.EventBus as EventBusHelper
import gestureevent.GestureEvent
import matting.MattingConfig
import event.MattingEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.ixsatix.painter.editor.view.pipet.PipetLauncher
import com.ixsatix.painter.core.view.ElementCheckRiskEvent
import app.common.toast.ToastUtils
import toolbarevent.ToolbarHideEvent
import toolbarevent.ToolbarShowEvent

class BackgroundMenuFragment :
    ImageMarkViewBindingBaseFragment<ViewModel, FragmentMarkBackgroundMenuBinding, BackgroundMenuContract.View, BackgroundMenuContract.Presenter>(),
    BackgroundMenuContract.View,
    BackgroundImageVMDelegate.EditorHost,
    BackgroundAnalyticVMDelegate.FromMarkProvider {

    /**
     * Hands out the host activity, which may be null.
     */
    override fun getCurrentActivity(): Activity? = mActivity

    /**
     * The panel height is a fixed dimension read through the application's resources, not measured
     * from the layout.
     */
    override fun calculateBottomBarHeight() =
        IxsatixApplication.d().resources.getDimensionPixelSize(R.dimen.photo_edit_background_menu_new_height)

    override fun getPanelViewId() = R.id.ll_photo_edit_background_menu_root

    /**
     * When true, the image tab is hidden, the color section is forced and the background element
     * is never selected.
     */
    override fun isFromMark(): Boolean {
        return mFromMark
    }

    override fun getCurrentEditor(): PainterEditor {
        return super.getCurrentEditor()
    }

    override fun getLayoutId() = R.layout.fragment_mark_background_menu
    /**
     * Read once from the arguments; missing arguments count as false.
     */
    private val mFromMark by lazy { arguments?.getBoolean(EXTRA_FROM_MARK, false) ?: false }
    /**
     * Function type to run once the enter animation ends; the default -1 matches no branch of
     * clickImageFunction, so nothing runs.
     */
    private val mImageType by lazy { arguments?.getInt(EXTRA_FROM_IMAGE_TYPE, -1) ?: -1 }


    /**
     * Labels of the color pages: index 0 is pure color and index 1 is gradient. The pager size,
     * the tab texts and the tab-click report all come from this array.
     */
    private val mColorTabs = arrayOf(
        IxsatixApplication.d().resources.getString(R.string.mark_background_color_tab_pure),
        IxsatixApplication.d().resources.getString(R.string.mark_background_color_tab_gradient)
    )
    /**
     * Set when the replace function opens the picture picker; the next onSaveHistory reads it and
     * clears it.
     */
    private var clickReplaceBtn = false
    /**
     * Set by checkBottomTab when the image tab is chosen but the background has no image; the next
     * onSaveHistory reads it and clears it.
     */
    private var clickTabImageFromColor = false


    override fun isEnterCancelEditState(): Boolean {
        return true
    }

    override fun isAtMostOneUndoRecord(): Boolean {
        return false
    }

    override fun needInitPainterStatus(): Boolean {
        return true
    }

    override fun isSupportMorePanelAtSameTime(): Boolean {
        return true
    }

    override fun isOnlySupportSingleMode(): Boolean {
        return true
    }

    override fun calculateTopBarHeight(): Int {
        return 0
    }

    override fun needCancelEditElementWhenFinish(): Boolean {
        return false
    }

    /**
     * The image delegate is created on first use here, as it is registered with the manager.
     */
    override fun initDelegate(delegateManager: DelegateManager) {
        super.initDelegate(delegateManager)
        delegateManager.addDelegate(mBackgroundImageDelegate)
    }


    /**
     * After the base save, the toolbar and matting tab are refreshed, then at most one pending
     * picture flag is handled. If both are set, the color-tab flag wins and the replace flag waits
     * for the next save.
     */
    override fun onSaveHistory() {
        super.onSaveHistory()
        refreshUndoRedoEnable()
        when {
            clickTabImageFromColor -> {
                clickTabImageFromColor = false
                // The picker left no image, so GestureEvent(true) is posted to select the
                // background again.
                if (currentEditor.isBackgroundImageEmpty()) {
                    EventBusHelper.getDefault().post(GestureEvent(true))
                } else {
                    // An image now exists, so the buttons go to fill without writing a mode, the
                    // image section opens and the first function item is selected.
                    checkImageTile(true, true)
                    checkBottomTab(true)
                    vb.mtlImageFunctionTab.setItemSelected(vb.mtlImageFunctionTab.getItemType(0))
                }
            }
            clickReplaceBtn -> {
                clickReplaceBtn = false
                // Replacing ended with no image, so the panel falls back to the color section.
                if (currentEditor.isBackgroundImageEmpty()) {
                    EventBusHelper.getDefault().post(GestureEvent(true))
                    checkBottomTab(false)
                } else {
                    checkImageTile(true, true)
                }
            }
        }
    }


    /**
     * Opens the style panel only when the selected element is a BackgroundElementModel that has an
     * image; any other state returns silently. isPattern picks between the two style entries
     * (types 26 and 27).
     */
    private fun onStyleClick(isPattern: Boolean) {
        val editorManager = editorManager ?: return
        val selectedElement = editorManager.selectedElement
        if (selectedElement !is BackgroundElementModel) {
            return
        }
        val image = selectedElement.imageElement ?: return
        editorManager.showStylePanel(image, editorManager.isImageMark(), isPattern)
    }

    override fun createPresenter(): BackgroundMenuContract.Presenter {
        return BackgroundMenuPresenter()
    }

    /**
     * The order matters: initBottomBar calls checkBottomTab, which reads the section views, and
     * the image section needs the current editor.
     */
    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        initTopToolBar()
        initBottomBar()
        initImageContent()
        initColorContent()
    }

    private fun initColorContent() {
        val adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                // Each page gets its label, the host page type and the current editor, so both
                // color pages edit the same editor as this panel.
                val colorFragment = BackgroundColorFragment.newInstance(mColorTabs[position], activityCallback?.getHostPageType())
                colorFragment.setImageEditor(currentEditor)
                return colorFragment
            }

            override fun getItemCount(): Int {
                return mColorTabs.size
            }
        }
        vb.viewPager.adapter = adapter
        // There are only two pages, so a limit of 3 keeps both pages created.
        vb.viewPager.offscreenPageLimit = 3
        // Each tab gets a custom single-line TextView. The color state list gives the selected
        // color, and bold is applied separately through the paint's fake-bold flag.
        TabLayoutMediator(vb.tabLayout, vb.viewPager) { tab, position ->
            val tabView = TextView(context).apply {
                text = mColorTabs[position]
                gravity = Gravity.CENTER
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
                setTextColor(
                    AppCompatResources.getColorStateList(
                        context,
                        R.color.photo_edit_background_color_tab_color
                    )
                )
            }
            tab.customView = tabView
        }.attach()
        vb.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setFakeBoldText(tab?.customView as TextView, true)
                val type =
                    if (mColorTabs[0] == (tab.customView as TextView).text.toString()) "纯色" else "渐变"
                mBackgroundAnalyticVMDelegate.reportPropertyColorTabClick(type)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setFakeBoldText(tab?.customView as TextView, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // The first tab was selected before the listener was added, so its bold is set here by
        // hand.
        setFakeBoldText(vb.tabLayout.getTabAt(0)?.customView as TextView, true)
    }

    private fun initTopToolBar() {
        // Undo and redo start disabled; refreshUndoRedoEnable sets them from the editor's history.
        vb.mftToolbar.setUndoEnabled(false)
        vb.mftToolbar.setRedoEnabled(false)
        vb.mftToolbar.hideFunctionBar()
        vb.mftToolbar.setOnToolbarClickListener(object : MarkFloatToolbar.ToolbarClickAdapter() {
            override fun onUndo() {
                undo()
            }

            override fun onRedo() {
                redo()
            }
        })
    }

    /**
     * Wrapped in run so the early exits can return@run. The start tab is picked in order:
     * from-mark forces color; an empty background forces color; an enter tab of "color" forces
     * color; otherwise a saved bottom-tab mode of 1 opens the image section.
     */
    private fun initBottomBar(): Unit = run {
        vb.bottomBar.setLeftIcon(R.drawable.photo_edit_ic_cancel)
        vb.bottomBar.setRightIcon(R.drawable.photo_edit_ic_confirm)
        vb.bottomBar.leftTabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
        vb.bottomBar.rightTabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
        vb.bottomBar.setOnElementMenuListener(object : ElementBottomMenuView.OnElementMenuListener2 {
            // The confirm icon finishes; the cancel icon goes through onBackPressed, so stepsUndo
            // runs first.
            override fun onRightIconClick() = finish()
            override fun onLeftIconClick() {
                onBackPressed()
            }
            override fun onLeftTabClick() = checkBottomTab(true)
            override fun onRightTabClick() = checkBottomTab(false)
        })

        if (mFromMark) {
            vb.bottomBar.hideLeftTab()
            checkBottomTab(false)
            return@run
        }
        if (currentEditor.isBackgroundImageEmpty()) {
            checkBottomTab(false)
            return@run
        }

        if ("color" == ImageMarkUtil.getEnterTab()) {
            checkBottomTab(false)
        } else {
            checkBottomTab(BackgroundFillHelper.getBottomTabMode(currentEditor) == 1)
        }
        // Only reached on the last path: the one-time enter tab is cleared so later openings use
        // the saved mode.
        ImageMarkUtil.setEnterTab(null)
    }

    private fun initImageContent() {
        val layoutParams = vb.rlImageTile.layoutParams
        // The tile row is stretched to the full screen width.
        layoutParams.width = DensityUtil.getScreenWidth(IxsatixApplication.getContext())
        vb.rlImageTile.layoutParams = layoutParams
        // A visible box button means box mode is on, so a click switches to fill; otherwise it
        // switches to box. This path writes the mode and may report it.
        vb.rlImageTile.setOnClickListener { checkImageTile(vb.tvTileBox.visibility == View.VISIBLE) }
        // Starts from the saved tile mode (1 means fill) without writing it back to the editor.
        checkImageTile(BackgroundFillHelper.getImageTileMode(currentEditor) == 1, true)
        vb.mtlImageFunctionTab.setItemData(MarkTabLayoutItemFactory.createBackgroundTabItems(currentEditor.getBackgroundElement()))
        vb.mtlImageFunctionTab.setOnItemClickListener { _, itemType, _ ->
            val element = currentEditor.getBackgroundElement()
            mBackgroundAnalyticVMDelegate.reportPropertyTabClick(
                itemType,
                element != null && ElementMetaUtils.getMattingId(element.metaInfo) != 0L
            )
            clickImageFunction(itemType)
        }
    }

    /**
     * Runs one function item by its numeric type; an unmatched type, such as the default -1, does
     * nothing.
     */
    private fun clickImageFunction(itemType: Int) {
        when (itemType) {
            1 -> {
                // The flag is set before the picker opens, so the save that follows can tell what
                // the replace did.
                clickReplaceBtn = true
                editorManager?.openPicture(false)
            }
            20 -> editorManager?.showAlphaPanel()
            110 -> {
                // The background is cloned before clearing. A history record is saved only if a
                // background element existed, and the panel then moves to the color section.
                val originElement = currentEditor.getBackgroundElement()?.clone()
                currentEditor.clearBackgroundImage()
                originElement?.let { editorManager?.saveHistory() }
                checkBottomTab(false)
            }
            4 -> {
                val image = currentEditor.getBackgroundElement()?.imageElement ?: return
                editorManager?.showCropPanel(image, true)
                // The toolbar is hidden while the crop panel is open; the ToolbarShowEvent handler
                // shows it again.
                vb.mftToolbar.visibility = View.GONE
            }
            26 -> onStyleClick(false)
            27 -> onStyleClick(true)
            6 -> mBackgroundImageDelegate.editImageUrl()
            5 -> mBackgroundImageDelegate.startMattingForBackgroundElement(true)
            112 -> {
                // The panel finishes before the pipette is launched on the same editor.
                finish()
                PipetLauncher.launch(currentEditor)
            }
            113 -> {
                val fragmentManager = fragmentManager ?: return
                val elementAlphaDialog = ElementAlphaDialog()
                elementAlphaDialog.mOnElementAlphaListener = object : OnElementAlphaListener {
                    override fun onAlphaRestore(newElement: BaseElement?) {
                        val alphaElement = currentEditor.getBackgroundElement()?.imageElement
                        // A history record is saved only when the returned opacity differs from
                        // the background image's current opacity.
                        if (newElement?.opacity != alphaElement?.opacity) {
                            editorManager?.saveHistory()
                        }
                    }

                    override fun onAlphaAdjustFinished() {

                    }
                }
                elementAlphaDialog.mEditElement = currentEditor.getBackgroundElement()?.imageElement
                elementAlphaDialog.show(fragmentManager)
            }
            117 -> {
                val image = currentEditor.getBackgroundElement()?.imageElement
                // The nudge panel is opened before this panel finishes; the image may be null.
                editorManager?.showNudgePanel(image)
                finish()
            }
        }
    }

    override fun onEnter() {
        // The editor is deselected before the base enter. The background element is then selected
        // again by enableBackgroundGesture, once painter layout operations are turned off.
        currentEditor.deselect()
        super.onEnter()
        refreshUndoRedoEnable()
        enablePainterLayoutOperation(false)
        enableBackgroundGesture()
        toggleBackgroundBasedMosaicPaths(true)
    }

    /**
     * Acts only when a mosaic element exists and is filled from the image. Entering sets the
     * BACKGROUND panel type, leaving sets DEFAULT, and the mosaic is refreshed each time.
     */
    private fun toggleBackgroundBasedMosaicPaths(enter: Boolean) {
        val painterEditor = currentEditor
        val mosaicElement = painterEditor.getMosaicElement()
        if (mosaicElement == null || !MosaicHelper.isImageFill(mosaicElement)) {
            return
        }
        painterEditor.getEditorConfig().setPanelType(
            if (enter) EditorConfig.EditorPanelType.BACKGROUND else EditorConfig.EditorPanelType.DEFAULT
        )
        painterEditor.refreshElement(mosaicElement)

        // 进入背景面板时清除马赛克渲染并提示
        if (enter) {
            painterEditor.findElementView(mosaicElement)?.clearElementRenderer()
            ToastUtils.show(R.string.mark_mosaic_hidden_tip)
        }
    }

    private val mBackgroundImageDelegate: BackgroundImageVMDelegate by lazy {
        // The fragment is passed for both constructor parameters, serving both as editor host and
        // as the source of the from-mark flag.
        BackgroundImageVMDelegate(this, this)
    }

    private val mBackgroundAnalyticVMDelegate: BackgroundAnalyticVMDelegate by lazy {
        BackgroundAnalyticVMDelegate(this, this)
    }

    /**
     * Runs the function requested through newInstance once the enter animation has ended.
     */
    override fun onEnterSubFragmentAnimComplete() {
        super.onEnterSubFragmentAnimComplete()
        clickImageFunction(mImageType)
    }

    private fun enableBackgroundGesture() {
        // From mark, no element is selected. Otherwise the background element is marked selected
        // and set as the editor's selection so gestures act on it.
        val backgroundElement = if (mFromMark) null else currentEditor.getBackgroundElement()
        backgroundElement?.let {
            it.setSelected(true)
            currentEditor.setSelectedElement(it)
        }
    }

    private fun disableBackgroundGesture() {
        // Mirrors enableBackgroundGesture: it clears the selection only in the case where that
        // method set it.
        val backgroundElement = if (mFromMark) null else currentEditor.getBackgroundElement()
        backgroundElement?.let {
            it.setSelected(false)
            currentEditor.setSelectedElement(null)
        }
    }

    override fun onFinish(backToEdit: Boolean) {
        // After the base finish, the painter layout is unlocked and reset, the background is
        // deselected, the modes are saved and the mosaic panel type is restored.
        super.onFinish(backToEdit)
        painterLayoutScale()
        disableBackgroundGesture()
        saveBackgroundSetting()
        toggleBackgroundBasedMosaicPaths(false)
    }

    private fun painterLayoutScale() {
        enablePainterLayoutOperation(true)
        currentEditor.getPainterLayout()?.resetPosition()
    }

    private fun saveBackgroundSetting() {
        // Bottom-tab mode is 1 when the image section is visible, else 2; initBottomBar reads 1 as
        // the image tab.
        val tileMode = if (vb.llBackgroundImage.visibility == View.VISIBLE) 1 else 2
        BackgroundFillHelper.saveBottomTabMode(currentEditor, tileMode)

        // Image tile mode is 1 when the fill button is visible, else 2; the restore paths read 1
        // as fill.
        val imageTileMode = if (vb.tvTileFill.visibility != View.VISIBLE) 2 else 1
        BackgroundFillHelper.saveImageTileMode(currentEditor, imageTileMode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ToolbarHideEvent) {
        // INVISIBLE keeps the toolbar's space in the layout.
        vb.mftToolbar.visibility = View.INVISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ToolbarShowEvent) {
        // A canceled show leaves the undo/redo state alone but still shows the toolbar.
        if (!event.isCanceled()) {
            refreshUndoRedoEnable()
        }
        vb.mftToolbar.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GestureEvent) {
        // Only an enabling event selects the background; a disabling one does nothing here.
        if (event.isEnabled()) {
            enableBackgroundGesture()
        }
    }

    fun refreshUndoRedoEnable() {
        // This can be reached from saves and events, so it returns until the views have been
        // created.
        if (!isCreated) {
            return
        }
        vb.mftToolbar.setUndoEnabled(currentEditor.canUndo())
        vb.mftToolbar.setRedoEnabled(currentEditor.canRedo())
        // Undo or redo can change whether the background is matted, so the matting entry is
        // refreshed with the buttons.
        updateMattingFunctionTabTxt()
    }


    /**
     * There are three cases. Asking for the image tab with no image opens the picker and leaves
     * the views as they are. Before binding, nothing happens. Otherwise bold, section visibility
     * and bottom-bar selection follow the choice and the click is reported.
     */
    fun checkBottomTab(backgroundImage: Boolean) {
        when {
            backgroundImage && currentEditor.isBackgroundImageEmpty() -> {
                clickTabImageFromColor = true
                editorManager?.openPicture(false)
            }
            !vbIsInitialized -> {
            }
            else -> {
                setFakeBoldText(vb.bottomBar.leftTabTextView, backgroundImage)
                setFakeBoldText(vb.bottomBar.rightTabTextView, !backgroundImage)
                vb.llBackgroundImage.visibility = if (backgroundImage) View.VISIBLE else View.GONE
                vb.llBackgroundColor.visibility = if (backgroundImage) View.GONE else View.VISIBLE
                if (backgroundImage) {
                    vb.bottomBar.selectLeftTab()
                } else {
                    vb.bottomBar.selectRightTab()
                    // Switching to color also reports a pure-color tab click.
                    mBackgroundAnalyticVMDelegate.reportPropertyColorTabClick("纯色")
                }
                mBackgroundAnalyticVMDelegate.reportBottomTabClick(backgroundImage)
            }
        }
    }

    private fun setFakeBoldText(view: TextView, fakeBold: Boolean) {
        view.paint.isFakeBoldText = fakeBold
    }

    /**
     * isFillet true shows the fill button and hides the box button. With isInitialize, only the
     * buttons change: the editor tile mode is left alone and nothing is reported. The click is
     * reported only when setTiled reports a change.
     */
    private fun checkImageTile(isFillet: Boolean, isInitialize: Boolean = false): Unit = run {
        vb.tvTileFill.visibility = if (isFillet) View.VISIBLE else View.GONE
        vb.tvTileBox.visibility = if (isFillet) View.GONE else View.VISIBLE
        // Setup, undo/redo and the post-picker path only sync the buttons to a mode already in the
        // editor.
        if (isInitialize) {
            return@run
        }
        if (BackgroundTileHelper.setTiled(currentEditor, isFillet)) {
            // Report labels: "填充" for fill, "套框" for box.
            val tileStyle = if (isFillet) "填充" else "套框"
            mBackgroundAnalyticVMDelegate.reportPropertyTileTabClick(tileStyle)
        }
    }

    override fun onPageVisibleChange(visible: Boolean) {
        super.onPageVisibleChange(visible)
        if (visible) {
            // Becoming visible again always shows the toolbar, even if a ToolbarHideEvent had
            // hidden it.
            vb.mftToolbar.visibility = View.VISIBLE
        }
    }

    private fun updateBackgroundImage() {
        // When an undo or redo removes the background image, the panel falls back to the color
        // section.
        if (currentEditor.isBackgroundImageEmpty()) {
            checkBottomTab(false)
        }
    }

    /**
     * 状态恢复时刷新风险项
     */
    private fun undoRedoRefreshRisk() {
        // Posts a risk check only when at least one editor element's id is in the activity's risk
        // id set.
        if (IdSetUtils.hasIntersection(currentEditor.getAllElements(), ProductRiskUtil.getRiskIds(mActivity))) {
            EventBusHelper.getDefault().post(ElementCheckRiskEvent())
        }
    }

    /**
     * After the step, the toolbar, the tile buttons, the background selection, the risk state and
     * the section are all synced to the restored editor.
     */
    override fun onUndoRedo() {
        super.onUndoRedo()
        refreshUndoRedoEnable()
        // The tile buttons follow the mode that the step brought back.
        checkImageTile(BackgroundFillHelper.getImageTileMode(currentEditor) == 1, true)
        enableBackgroundGesture()
        undoRedoRefreshRisk()
        updateBackgroundImage()
    }

    override fun onBackPressed(): Boolean {
        // stepsUndo runs before the base back handling; the cancel icon also comes through here.
        stepsUndo()
        return super.onBackPressed()
    }


    /**
     * 抠图数据变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MattingEvent) {
        // Applied matting shows the edit text without badge or dot and stashes item 6. The cleared
        // branch does not restore item 6; updateMattingFunctionTabTxt does that.
        if (event.isApplied()) {
            val functionTab = vb.mtlImageFunctionTab
            // 找到抠图入口（类型 5）并更新文案
            val mattingIndex = functionTab.getItemData().indexOfFirst { it.type == 5 }
            if (mattingIndex >= 0) {
                val item = functionTab.getItemData()[mattingIndex]
                item.apply {
                    text = R.string.mark_edit_matting
                    setShowBadge(false)
                    showRetDot = false
                }
                functionTab.replaceItemAt(mattingIndex, item)
            }
            vb.mtlImageFunctionTab.stashItem(6)
            return
        }
        if (event.isCleared()) {
            val functionTab = vb.mtlImageFunctionTab
            val mattingIndex = functionTab.getItemData().indexOfFirst { it.type == 5 }
            if (mattingIndex >= 0) {
                val item = functionTab.getItemData()[mattingIndex]
                item.apply {
                    text = R.string.mark_matting
                    // The badge and dot come back as MattingConfig reports them.
                    setShowBadge(MattingConfig.isBadgeVisible())
                    showRetDot = MattingConfig.isDotVisible()
                }
                functionTab.replaceItemAt(mattingIndex, item)
            }
        }
    }

    /**
     * 根据当前背景是否已抠图刷新抠图入口
     */
    private fun updateMattingFunctionTabTxt() {
        // Without a background element nothing changes. A non-zero matting id counts as already
        // matted. For example, an id of 0 gives the plain matting text, the MattingConfig badge
        // and dot, and item 6 restored.
        val element = currentEditor.getBackgroundElement() ?: return
        val alreadyMatting = ElementMetaUtils.getMattingId(element.metaInfo) != 0L
        val functionTab = vb.mtlImageFunctionTab
        // 找到抠图入口（类型 5）并更新文案
        val mattingIndex = functionTab.getItemData().indexOfFirst { it.type == 5 }
        when {
            alreadyMatting -> {
                if (mattingIndex >= 0) {
                    val item = functionTab.getItemData()[mattingIndex]
                    item.apply {
                        text = R.string.mark_edit_matting
                        setShowBadge(false)
                        showRetDot = false
                    }
                    functionTab.replaceItemAt(mattingIndex, item)
                }
                vb.mtlImageFunctionTab.stashItem(6)
            }
            else -> {
                if (mattingIndex >= 0) {
                    val item = functionTab.getItemData()[mattingIndex]
                    item.apply {
                        text = R.string.mark_matting
                        setShowBadge(MattingConfig.isBadgeVisible())
                        showRetDot = MattingConfig.isDotVisible()
                    }
                    functionTab.replaceItemAt(mattingIndex, item)
                }
                vb.mtlImageFunctionTab.restoreStashedItem(6)
            }
        }
    }


    companion object {

        private const val EXTRA_FROM_MARK = "extra_from_mark"
        private const val EXTRA_FROM_IMAGE_TYPE = "extra_from_image_type"

        @JvmStatic
        fun newInstance(fromMark: Boolean, imageType: Int) = BackgroundMenuFragment().apply {
            // Both values are read lazily by mFromMark and mImageType.
            this.arguments = Bundle().apply {
                putBoolean(EXTRA_FROM_MARK, fromMark)
                putInt(EXTRA_FROM_IMAGE_TYPE, imageType)
            }
        }
    }

}
