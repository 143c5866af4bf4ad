/*
 * Runs the scrawl style panel, keeping a color strip, a pager of style resources and the stroke,
 * round and background sliders in step with the view model's menuConfig and its editor. View-model
 * events observed at construction re-sync the sliders, apply shape rules, switch category pages
 * and show or hide the color strip. A slider drag first updates menuConfig in onStyleMenuChanged,
 * then StyleMenuCallback pushes the change into the editor. Resources picked in the pager come
 * back through ResourcePickCallback, which checks the element type, records the resource and its
 * color and hands it to the presenter. panelMode is shared state: the slider callbacks set it, and
 * it is read by color-strip visibility and slider refresh.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.delegate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.foundations.uikit.colorpicker.PSColorPickerDialog
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.bean.ColorBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceViewPager
import com.ixsatix.module.ttxs.imageedit.module.scrawl.adapter.ScrawlColorAdapter
import com.ixsatix.module.ttxs.imageedit.module.scrawl.model.manager.ScrawlDataManager
import com.ixsatix.module.ttxs.imageedit.module.scrawl.prenster.ScrawlMenuPanelPresenter
import com.ixsatix.module.ttxs.imageedit.module.scrawl.vm.ScrawlPanelViewModel
import com.ixsatix.module.ttxs.imageedit.module.scrawl.widget.ScrawlStyleMenuView
import com.ixsatix.module.ttxs.imageedit.util.template.PipetTrackUtil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentScrawlNewMenuBinding
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.lineframe.LineFrameBackgroundElementModel
import com.ixsatix.painter.editor.element.path.model.PathElementModel
import com.ixsatix.painter.editor.view.pipet.PipetDialog
import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback
import com.ixsatix.painter.core.utils.ColorFormatter
import com.ixsatix.painter.editor.view.pipet.PipetLauncher
import markloading.MarkLoadingChecker
import app.common.toast.ToastUtils
import category.CategoryHelper

/**
 * presenter may be null; every call on it uses a safe call, so with no presenter, adding elements,
 * applying a resource and resetting the editor are all skipped.
 */
class ScrawlStylePanelUIDelegate(
        fragment: Fragment,
        viewModel: ScrawlPanelViewModel,
        private val presenter: ScrawlMenuPanelPresenter?
) :
        PhotoUIViewBindingDelegate<FragmentScrawlNewMenuBinding, ScrawlPanelViewModel>(fragment, viewModel) {

    /**
     * The slider listener built in initView does its own work first and then forwards each event
     * here, so this object sees menuConfig already updated.
     */
    private val menuListener by lazy { StyleMenuCallback() }

    // 当前菜单类型：0 默认，1 画笔，2 圆角，3 背景
    private var panelMode = 0

    //默认色盘
    private var colorBeans: List<ColorBean>? = null
    /**
     * Stays null until initColorList runs from initView; until then updateColorList only swaps
     * colorBeans and does no adapter or scroll work.
     */
    private var colorAdapter: ScrawlColorAdapter? = null

    init {
        // Alpha changes only refresh the sliders while the background slider (panelMode 3) is
        // active.
        viewModel.alphaEvent.observeEvent(getHostFragment(), Observer { if (isBackgroundMode()) updateSizeSliders() })
        // StyleMenuCallback posts the shape here after each stroke change, so the shape rules in
        // applyShapeType run again after every stroke drag.
        viewModel.shapeChangeEvent.observeEvent(getHostFragment(), Observer { applyShapeType(it) })
        // A line-width change runs the full sync, which also copies the element's opacity back
        // into menuConfig.
        viewModel.lineWidthEvent.observeEvent(getHostFragment(), Observer { syncStyleState() })

        // Forwards the page index, category and both flags unchanged; showCategory decides what
        // gets selected.
        viewModel.resourceSelectChangeEvent.observeEvent(getHostFragment(), Observer {
            showCategory(
                it.shapePosition,
                it.curFinalImageMarkCategoryBean,
                it.isDefaultSelect,
                it.isTriggerClick
            )
        })
        // The event value is converted with toInt and used as a page index, and the jump is not
        // animated.
        viewModel.numberEvent.observeEvent(getHostFragment(), Observer { setViewPagerPosition(it.toInt()) })

        // Showing is only a request: setColorListVisible keeps the strip hidden unless the panel
        // is in default mode.
        viewModel.colorVisibleEvent.observeEvent(getHostFragment(), Observer { setColorListVisible(true) })
        viewModel.colorGoneEvent.observeEvent(getHostFragment(), Observer { setColorListVisible(false) })
    }

    /**
     * Selects a resource in the pager without treating it as a click.
     */
    private fun selectResource(curFinalImageMarkResourceBean: ImageMarkResourceBean?) {
        selectResourceItem2(curFinalImageMarkResourceBean, false)
    }

    private fun selectResourceItem2(
            curFinalImageMarkResourceBean: ImageMarkResourceBean?,
            isTriggerClick: Boolean
    ) {
        binding.topMenuStyle.mStyleListViewPager
                .selectResourceItem(curFinalImageMarkResourceBean, isTriggerClick)
    }

    /**
     * Turns the page at once, then waits 300 ms before selecting. The delayed step clears the
     * selection, updates menuConfig from the category, and selects the item whose markId matches
     * getLastStyleId. With a null or empty category only the page changes.
     */
    private fun showCategory(
            position: Int,
            curFinalImageMarkCategoryBean: ImageMarkCategoryBean?,
            isDefaultSelect: Boolean,
            isTriggerClick: Boolean
    ) {
        binding.topMenuStyle.mStyleListViewPager.setCurrentItem(position, false)

        if (curFinalImageMarkCategoryBean != null && !ObjectUtils.isEmpty(curFinalImageMarkCategoryBean.list)) {
            binding.topMenuStyle.mStyleListViewPager.postDelayed({
                selectResource(null)
                notifyCategoryChanged(curFinalImageMarkCategoryBean)

                //匹配模版里的 lastStyleId 并选中
                var finalSelectPosition = -1
                // The loop does not break, so if several items share the last style id, the last
                // one wins.
                for (i in 0 until curFinalImageMarkCategoryBean.list.size) {
                    if ((curFinalImageMarkCategoryBean.list[i] as ImageMarkResourceBean).getMarkId() == viewModel.getLastStyleId()) {
                        finalSelectPosition = i
                    }
                }
                // Example with a 3-item list: a match at index 2 selects item 2. No match with
                // isDefaultSelect true selects item 0. No match with it false clears the selection
                // and passes isTriggerClick on.
                if (finalSelectPosition < 0 && !isDefaultSelect) {
                    selectResourceItem2(null, isTriggerClick)
                } else {
                    finalSelectPosition = if (finalSelectPosition < 0) 0 else finalSelectPosition
                    // After the fallback the index is at least 0 and the list is known to be
                    // non-empty, so this bound holds for every path that gets here.
                    if (finalSelectPosition >= 0 && finalSelectPosition < curFinalImageMarkCategoryBean.list.size) {
                        selectResourceItem2(
                            curFinalImageMarkCategoryBean.list[finalSelectPosition] as ImageMarkResourceBean,
                            isTriggerClick
                        )
                    }
                }
            }, 300)
        }
    }

    /**
     * Returns null when the owning fragment is not an ImageMarkBaseFragment; setupPager and
     * pickColorWithPipet then do nothing.
     */
    fun getHostFragment(): ImageMarkBaseFragment<*, *>? {
        val fragment = getTheFragment()
        return if (fragment is ImageMarkBaseFragment<*, *>) fragment else null
    }

    fun isBackgroundMode(): Boolean {
        return 3 == panelMode
    }

    fun isDefaultMode(): Boolean {
        return panelMode == 0
    }

    /**
     * 点击色盘的颜色
     * @param color
     */
    fun applyColor(color: String, isEnd: Boolean) {
        // Updates the color and stores it against the selected resource's markId, then posts
        // resetStyleEvent. Swatch taps pass isEnd true and commit at once. The picker and the
        // pipet pass false and commit only when their dialog is dismissed.
        viewModel.updateColor(color)
        val m = viewModel.selectedResource
        if (m != null) {
            viewModel.cacheStyleIdAndColor(m.markId, color)
        }
        viewModel.resetStyleEvent.postEvent()
        if (isEnd) {
            commitEdit()
        }
    }

    /**
     * 应用形状类型
     * @param shapeType
     */
    fun applyShapeType(shapeType: String) {
        // Without an editor nothing changes, not even the slider minimum.
        val editor = viewModel.getGDEditor() ?: return

        // 形状为圆形/方形且存在框选背景元素时，画笔最小值可为 0
        if ((shapeType == "ellipse_focus" || shapeType == "rect_focus"
                    || shapeType == "rect" || shapeType == "ellipse")
            && editor.getAllElements(true).any { it is LineFrameBackgroundElementModel }
        ) {
            // Example: shape "rect" while a LineFrameBackgroundElementModel exists lets the stroke
            // slider go down to 0.
            binding.topMenuStyle.progressMin = 0
        } else {
            // 如果画笔值为 0，画笔最小值需要至少为 1
            if (viewModel.menuConfig.sizeProgress == 0
                && shapeType != "ellipse_focus" && shapeType != "rect_focus"
            ) {
                // Example: shape "rect", no background element and a stroke of 0 raises the
                // minimum, the stored size and the path width to 1. Focus shapes are left at 0
                // here.
                binding.topMenuStyle.progressMin = 1
                //修改画笔值
                viewModel.menuConfig.setSizeProgress(1)
                updateSizeSliders()

                //修改画笔元素的线宽
                val model = editor.getAllElements(true).filterIsInstance<PathElementModel>().firstOrNull()
                model?.setLineWidth(1f)

            }
        }
    }

    override fun onDestroy() {
        // Stops the pipet exposure tracking started in initColorList before the parent teardown
        // runs.
        PipetTrackUtil.cancelExposure()
        super.onDestroy()
    }

    fun setColorListVisible(visible: Boolean) {
        if (visible && isDefaultMode()) {
            binding.styleColorList.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE, so the strip keeps its layout space in the other modes.
            binding.styleColorList.visibility = View.INVISIBLE
        }
    }

    fun setPanelMode(mode: Int) {
        // Set from the slider callbacks with their menuType, before any other handling of that
        // event.
        panelMode = mode
    }

    fun setViewPagerPosition(position: Int) {
        getStyleViewPager().setCurrentItem(position, false)
    }

    fun setupPager(callback: ActivityCallback?) {
        val pager = getStyleViewPager()
        // Without an ImageMarkBaseFragment host no adapter is set, and the pager stays empty.
        val fragment = getHostFragment() ?: return
        pager.setFragment(fragment)
        // The adapter gets ResourcePickCallback, so resource loads started from the pager report
        // back to this delegate.
        val pagerAdapter = StylePagerAdapter(
            fragment,
            this,
            fragment.childFragmentManager,
            getStyleViewPager(),
            viewModel.categoryList,
            ResourcePickCallback()
        )
        pager.setPagerAdapter(pagerAdapter, callback)
    }

    /**
     * 编辑选中元素
     * @param element
     * @param needSelectResource 是否需要选中资源
     */
    fun bindElement(element: BaseElement?, needSelectResource: Boolean) {
        // For path elements the strip switches to the light palette when the element has a stroke
        // or a shadow, and marks the current menuConfig.styleColor.
        if (element != null && element is PathElementModel) {
            val pathModel = element as PathElementModel?
            //默认色盘
            val hasStroke: Boolean = pathModel!!.hasStroke() || pathModel.hasShadow()

            updateColorList(hasStroke, viewModel.menuConfig.styleColor)
        }

        val shapeType: String = viewModel.menuConfig.shape

        // 1. 移动到选中元素的分类
        val categoryList = viewModel.categoryList
        val selectResourceId = viewModel.menuConfig.styleId
        // With no categories or no style id above 0, only the shape's page is shown and nothing is
        // selected. Otherwise the page index comes from the shape, while the category passed along
        // is the first one whose items contain styleId. If no item matches, showCategory is not
        // called.
        if (needSelectResource) {
            if (ObjectUtils.isEmpty(categoryList) || selectResourceId <= 0) {
                showCategory(CategoryHelper.findCategoryIndex(shapeType, categoryList), null, false, false)
            } else {
                val cateIndex = CategoryHelper.findCategoryIndex(shapeType, categoryList)
                if (cateIndex == -1) {
                    // Returning here also skips syncStyleState, so the sliders and tabs are not
                    // refreshed for a shape with no category.
                    return
                }
                outer@ for (i in categoryList.indices) {
                    val categoryBean = categoryList[i]
                    if (ObjectUtils.isEmpty(categoryBean.list)) {
                        continue
                    }
                    for (j in categoryBean.list.indices) {
                        if ((categoryBean.list[j] as ImageMarkResourceBean).markId == selectResourceId) {
                            showCategory(cateIndex, categoryBean, false, false)
                            break@outer
                        }
                    }
                }
            }
        }

        // Runs after any category change is scheduled; the delayed resource selection in
        // showCategory happens later.
        syncStyleState()
    }

    fun getStyleViewPager(): ImageMarkResourceViewPager {
        return binding.topMenuStyle.mStyleListViewPager
    }

    override fun initView() {
        super.initView()
        // Tab selection is restored before the listener exists, so restoring it raises no slider
        // callbacks through it.
        binding.topMenuStyle.restoreTabSelection()

        // 初始化 菜单
        binding.topMenuStyle.setOnElementMenuClickListener(object :
            ScrawlStyleMenuView.ElementMenuListener {
            override fun onSeekFinished() {
                // 画笔拖动结束之后，隐藏画笔提示
                menuListener.onSeekFinished()
                // Hides the size prompt that updateStrokePromptView shows while the user drags.
                binding.strokePrompt.visibility = View.GONE
            }

            override fun onSizeChanged(progress: Int, isFromUser: Boolean, menuType: Int) {
                // panelMode is set first, so updateSizeSliders and isBackgroundMode see the slider
                // now in use.
                setPanelMode(menuType)
                // 处理拖动触发事件
                onStyleMenuChanged(progress, isFromUser, menuType)
                menuListener.onSizeChanged(progress, isFromUser, menuType)
            }

            override fun onModeChanged(menuType: Int) {
                setPanelMode(menuType)
                // Strip visibility only changes while the menu is on screen; when it is hidden the
                // earlier visibility stays.
                if (binding.topMenuStyle.isShown) {
                    // 默认样式下显示色盘
                    setColorListVisible(menuType == 0)
                }
                menuListener.onModeChanged(menuType)
            }
        })

        updateSizeSliders()
        initColorList()
    }

    /**
     * Builds the strip as a horizontal list. A tap on the panel entry opens the color picker, a
     * tap on the pipet entry starts eyedropping, and any other swatch is applied and committed at
     * once.
     */
    private fun initColorList() {
        //第一排颜色
        colorBeans = ScrawlDataManager.generateColorBeans()

        val layoutManager = LinearLayoutManager(
            binding.styleColorList.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        binding.styleColorList.layoutManager = layoutManager
        PipetTrackUtil.exposeUpload("圈点-取色器", viewModel.isReady())
        colorAdapter = ScrawlColorAdapter(object : ScrawlColorAdapter.OnColorSelectedListener {
            override fun onColorSelected(pos: Int, colorBean: ColorBean) {
                when {
                    colorBean.isPanel -> showColorPicker()
                    colorBean.isPipet -> pickColorWithPipet(pos, colorBean)
                    else -> applyColor(colorBean.color, true)
                }
            }
        })
        binding.styleColorList.adapter = colorAdapter
        colorAdapter?.setNewData(colorBeans)
    }

    /**
     * 更新默认的色盘：点击了不同的资源会更新这个
     */
    fun updateColorList(hasStroke: Boolean, color: String) {
        // A stroked style gets the light palette, any other gets the default palette. The new list
        // replaces colorBeans.
        val colors: List<ColorBean>?

        if (hasStroke) {
            colors = ScrawlDataManager.generateLightColorBeans()
        } else {
            colors = ScrawlDataManager.generateColorBeans()
        }
        colorBeans = colors

        if (colorAdapter != null) {
            colorAdapter!!.setNewData(colors)
            colorAdapter!!.selectColor(color)
            var pos = colorAdapter!!.getSelectedPosition()
            // A negative selected position means no swatch matched the color; it and 0 both scroll
            // to the start. Example: -1 scrolls to 0, and 5 scrolls to 5.
            pos = if (pos <= 0) 0 else pos

            binding.styleColorList.smoothScrollToPosition(pos)
        }
    }

    /**
     * Opens with the current style color preselected. Each color picked is applied without a
     * commit, and one commit happens on dismiss.
     */
    private fun showColorPicker() {
        val pickerDialog = PSColorPickerDialog()
        pickerDialog.setIsShowShadow(true)
        pickerDialog.setCustomPanelHeight(DensityUtil.dp2px(context, 258f))
        pickerDialog.setSelectedColor(ColorFormatter.format(viewModel.menuConfig.styleColor))
        pickerDialog.setOnColorSelectedListener { argbColor ->
            val rgbaColor = ColorFormatter.convertARGB2RGBA(argbColor) ?: argbColor

            applyColor(rgbaColor, false)
        }
        pickerDialog.setOnDismissListener { commitEdit() }
        pickerDialog.show(getHostFragment()?.childFragmentManager)
    }

    private fun commitEdit() {
        // Commits only when the editor manager's current editor has a selected element. The commit
        // itself goes to viewModel.getGDEditor().
        val pipDialog = viewModel.editorManager3
        val selectedEditor = pipDialog?.currentEditor

        val selectedElement = if (pipDialog != null)
            selectedEditor?.selectedElement
        else
            null

        if (selectedElement != null) {
            viewModel.getGDEditor()?.flush()
        }
    }

    /**
     * The prompt appears only when the selected element is empty. Its side is 16dp plus 20dp
     * scaled by progress out of 100. Example: progress 50 gives 16dp + 10dp = 26dp in pixels. The
     * resize is posted 50 ms later.
     */
    private fun updateStrokePromptView(progress: Int) {

        val gdEditor = viewModel.getGDEditor()
        val curElement = gdEditor?.selectedElement

        val show = gdEditor != null && curElement != null && curElement.isEmpty
        if (show) {
            binding.strokePrompt.visibility = View.VISIBLE
            val size = DensityUtil.dp2px(context, 16f) + DensityUtil.dp2px(context, 20f) * progress / 100f
            val task = {
                binding.strokePrompt.layoutParams.width = size.toInt()
                binding.strokePrompt.layoutParams.height = size.toInt()
                binding.strokePrompt.requestLayout()
            }
            binding.strokePrompt.removeCallbacks(task)
            binding.strokePrompt.postDelayed(task, 50)
        } else {
            binding.strokePrompt.visibility = View.GONE
        }
    }

    /**
     * Refreshes the sliders, then shows or resets the background and radius tabs from menuConfig.
     * Style tab 2 or 3 falls back to 0 when style is disabled.
     */
    private fun syncStyleState() {
        updateSizeSliders()

        val currentStyle = binding.topMenuStyle.mCurrentStyle

        setStyleEnabled(viewModel.menuConfig.isStyleEnabled)
        setMenuBusy(viewModel.menuConfig.isRadiusMenu)
        if (currentStyle == 2 || currentStyle == 3) {
            // 样式不可用时，重置当前样式
            if (!viewModel.menuConfig.isStyleEnabled) {
                binding.topMenuStyle.mCurrentStyle = 0
            }
        }
        binding.topMenuStyle.restoreTabSelection()
        // 同步透明度
        val element = viewModel.getGDEditor()?.currentElement
        // Copies the element's opacity back as a percentage. Example: opacity 0.4 becomes
        // backgroundProgress 40, and the sliders are refreshed again to show it.
        if (element != null) {
            val num = element.opacity
            viewModel.menuConfig.setBackgroundProgress((num * 100).toInt())
            updateSizeSliders()
        }
    }

    private fun updateSizeSliders() {
        val menuConfig = viewModel.menuConfig
        binding.topMenuStyle.strokeWidthProgress = menuConfig.sizeProgress
        binding.topMenuStyle.roundSize = menuConfig.roundProgress

        //背景
        val backgroundProgress = if (menuConfig.isFillMode) {
            menuConfig.normalBackgroundProgress
        } else {
            menuConfig.backgroundProgress
        }
        binding.topMenuStyle.backgroundSize = backgroundProgress

        when (panelMode) {
            1 -> {
                binding.topMenuStyle.strokeWidthProgress = menuConfig.sizeProgress
            }
            3 -> {
                binding.topMenuStyle.backgroundSize = backgroundProgress
            }
            else -> {
                binding.topMenuStyle.roundSize = menuConfig.roundProgress
            }
        }

        binding.topMenuStyle.restoreTabSelection()
    }

    private fun setMenuBusy(shouldBusy: Boolean) {
        if (shouldBusy) {
            // isRadiusMenu decides whether the radius tab is shown or the radius menu is reset.
            binding.topMenuStyle.showRadiusTab()
        } else {
            binding.topMenuStyle.resetRadiusMenu()
        }
    }

    private fun pickColorWithPipet(pos: Int, cb: ColorBean) {
        // The click is tracked before the checks, so it is counted even when the pipet cannot
        // open.
        PipetTrackUtil.trackButtonClick("圈点-取色器", viewModel.isReady())

        val fragment = getHostFragment() ?: return
        val resourceManager = viewModel.editorManager3 ?: return
        // Needs a host fragment, editorManager3 and a current editor; if any is missing, nothing
        // opens.
        val editor = resourceManager.currentEditor ?: return
        PipetLauncher.launch(editor, fragment.childFragmentManager, object : PipetDialog.OnColorPickedListener {
            override fun onColorPicked(argbColor: String) {
                val rgbaColor = ColorFormatter.convertARGB2RGBA(argbColor) ?: argbColor

                applyColor(rgbaColor, false)
                // Writing into the swatch bean keeps the picked color in that slot until
                // updateColorList builds a new list.
                cb.color = rgbaColor

                colorAdapter?.notifyItemChanged(pos)
            }

            override fun onDismiss() {
                commitEdit()
            }
        })
    }

    private fun unselectResource(resource: ImageMarkResourceBean) {
        binding.topMenuStyle.mStyleListViewPager.unSelectResourceItem(resource)
    }

    private fun notifyCategoryChanged(categoryBean: ImageMarkCategoryBean) {
        // Updates menuConfig from the category before the pager adapter is told about the change.
        CategoryHelper.updateCategory(viewModel.menuConfig, categoryBean)
        binding.topMenuStyle.mStyleListViewPager.notifyChangeAdapter(categoryBean)
    }

    /**
     * 菜单点击时的事件处理
     * @param progress
     * @param fromUser
     * @param itemId
     */
    private fun onStyleMenuChanged(progress: Int, fromUser: Boolean, itemId: Int) {
        // itemId 1 is the stroke slider, 2 is round and 3 is background. A value equal to the
        // stored one returns early. For stroke, user drags still resize the prompt before that
        // check.
        when (itemId) {
            1 -> {

                if (fromUser) {
                    updateStrokePromptView(progress)
                }

                if (viewModel.menuConfig.sizeProgress == progress) {
                    return
                }
                viewModel.menuConfig.setSizeProgress(progress)
                binding.topMenuStyle.strokeWidthProgress = viewModel.menuConfig.sizeProgress
            }
            2 -> {
                if (viewModel.menuConfig.roundProgress == progress) {
                    return
                }
                viewModel.menuConfig.setRoundProgress(progress)
                binding.topMenuStyle.roundSize = viewModel.menuConfig.roundProgress

            }
            3 -> {
                //设置背景
                if (viewModel.menuConfig.backgroundProgress == progress) {
                    return
                }
                // In fill mode backgroundProgress only follows the slider once
                // normalBackgroundProgress is already above 0. Example: normal 0 and progress 30
                // set normal to 30 and leave background unchanged.
                if (viewModel.menuConfig.isFillMode) {
                    if (viewModel.menuConfig.normalBackgroundProgress > 0) {
                        viewModel.menuConfig.setBackgroundProgress(progress)
                    }
                    viewModel.menuConfig.setNormalBackgroundProgress(progress)
                } else {
                    viewModel.menuConfig.setBackgroundProgress(progress)
                }
                binding.topMenuStyle.backgroundSize = progress
                //更新对象
                viewModel.setMenuConfig(viewModel.menuConfig)
            }
        }
    }

    /**
     * isStyleEnabled decides whether the background tab is shown or its menu is reset.
     */
    private fun setStyleEnabled(enabled: Boolean) {
        if (enabled) {
            binding.topMenuStyle.showBackgroundTab()
        } else {
            binding.topMenuStyle.resetBackgroundMenu()
        }
    }

    /**
     * Applies slider changes to the editor after onStyleMenuChanged has written them into
     * menuConfig.
     */
    inner class StyleMenuCallback : ScrawlStyleMenuView.ElementMenuListener {

        override fun onSeekFinished() {
            // In background mode a mask event goes out first; then the editor is flushed, and a
            // shape-delete event follows when an element is selected.
            if (isBackgroundMode()) {
                viewModel.maskEvent.postEvent()
            }
            viewModel.getGDEditor()?.flush()
            val currentElement = viewModel.getGDEditor()?.selectedElement
            if (currentElement != null) {
                viewModel.shapeDeleteEvent.postEvent()
            }
        }

        override fun onSizeChanged(progress: Int, fromUser: Boolean, menuType: Int) {
            var newPathModel: BaseElement? = null
            when (menuType) {
                1 -> {
                    //画笔
                    viewModel.resetStyleEvent.postEvent()
                    newPathModel = viewModel.getGDEditor()?.currentElement
                    if (newPathModel != null) {
                        viewModel.getGDEditor()?.updateElement(newPathModel)
                    }

                    // Posting the shape makes the init observer run applyShapeType, which
                    // re-checks the minimum stroke rules.
                    viewModel.shapeChangeEvent.postValue(viewModel.menuConfig.shape)
                }
                2 -> {
                    //圆角
                    viewModel.resetStyleEvent.postEvent()
                    newPathModel = viewModel.getGDEditor()?.currentElement
                    newPathModel?.let { viewModel.getGDEditor()?.updateElement(it) }
                }
                3 -> {
                    //背景
                    if (progress > 0) {
                        viewModel.enableMaskOnPath(viewModel.getGDEditor())
                    }
                    presenter?.resetEditor(viewModel.getGDEditor(), viewModel.menuConfig)
                }
            }
        }

        override fun onModeChanged(menuType: Int) {
        }

    }

    inner class ResourcePickCallback : ImageMarkResourceActions.ResourceActionListener() {

        /**
         * Does nothing when the host is not created, is finishing, or there is no editor.
         */
        override fun onAddElement() {
            if (getHostFragment()?.isCreated == false || getHostFragment()?.isFinishing == true) return
            val editor = viewModel.getGDEditor() ?: return
            presenter?.addScrawlElement(editor, viewModel.menuConfig)
        }

        /**
         * After the parent handling and the lifecycle check, the resource is marked as loaded. A
         * path element whose main effect is not "brush" is rejected with a toast and deselected.
         * Otherwise it is attached on a later UI pass.
         */
        override fun onElementLoaded(resource: ImageMarkResourceBean, element: BaseElement?) {
            super.onElementLoaded(resource, element)
            if (getHostFragment()?.isCreated == false || getHostFragment()?.isFinishing == true) return
            MarkLoadingChecker.get().markResource(resource)

            // 非 brush 类型的涂鸦元素不支持切换样式
            if (element != null && element is PathElementModel) {
                val mainEffect = element.mainEffect
                if ("brush" != mainEffect.type) {
                    ToastUtils.showToast(context, R.string.scrawl_element_new_version_toast)
                    unselectResource(resource)
                    return
                }
            }

            val view = binding.root
            view?.post { attachStrokeToResource(element, resource) }
        }

        override fun onLoadFailed() {
        }

        /**
         * Only path elements are attached. The resource is recorded and selected without a click,
         * the element refreshed, and a color taken for the resource's markId: the stroke color if
         * there is a stroke, else the line color. The palette is updated, and then the presenter
         * applies the resource.
         */
        private fun attachStrokeToResource(element: BaseElement?, resource: ImageMarkResourceBean) {

            if (element == null || element !is PathElementModel) {
                return
            }

            viewModel.selectedResource = resource
            selectResource(resource)

            // 刷新元素
            viewModel.getGDEditor()?.refreshElement(element)

            val pathModel = element

            var lineColor = pathModel.strokeColor

            if (!pathModel.hasStroke()) {
                lineColor = pathModel.lineColor
            }

            viewModel.applyStyleColor(resource.markId, lineColor)

            val hasStroke = pathModel.hasStroke()
            updateColorList(hasStroke, viewModel.menuConfig.styleColor)

            val m = viewModel.getGDEditor()
            m?.let {
                presenter?.applyMarkResource(it, resource, pathModel, viewModel.menuConfig)
            }
        }
    }
}
