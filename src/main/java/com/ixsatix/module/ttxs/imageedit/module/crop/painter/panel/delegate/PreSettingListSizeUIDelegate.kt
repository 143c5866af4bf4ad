/*
 * Runs the preset-size panel of the crop painter. It fills a RecyclerView with preset canvas
 * sizes, keeps one custom size bean that two text fields edit, and pushes the chosen size to the
 * editor. Selection goes through applySizeItem, which updates the adapter, the custom icon and the
 * fields. Resizing goes applyPainterSize, then crop restore and cancel event, then a 200 ms delay,
 * then applySizeToPainter; imageSize is posted after the next draw completes. A keyboard listener
 * swaps between list and input layouts and posts preview scale factors, and on a crop event the
 * current choice is cached so initView can restore it.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate

import android.text.Editable
import android.util.Size
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixsatix.foundations.sdk.core.ActivityUtils
import com.ixsatix.foundations.sdk.core.FloatUtils
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.base.delegate.PhotoPanelUIVBDelegate
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.adapter.BasePhotoSizeListAdapter
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.adapter.PreSettingSizeListAdapter
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.model.PainterSizeDataManager
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.vm.SizePainterViewModel
import app.keyboard.RootLayoutListener as KeyboardVisibilityHelper
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkPhotoPainterCropAdjustBinding
import com.ixsatix.foundations.sdk.core.NetworkUtils
import painter.PainterInfoUtil2
import app.common.toast.ToastUtils
import softinput.SoftInputManager

/**
 * 预设尺寸列表尺寸管理类
 */
class PreSettingListSizeUIDelegate(
    fragment: ImageMarkBaseFragment<*, *>, viewModel: SizePainterViewModel
) :
    PhotoPanelUIVBDelegate<FragmentMarkPhotoPainterCropAdjustBinding, SizePainterViewModel>(
        fragment, viewModel
    ) {

    /**
     * Keyboard height from the last time the keyboard opened. It stays 0 until the first open, and
     * updateLayoutHeights then treats the keyboard preview height as the normal one.
     */
    private var panelHeight: Float = 0f
    private var sizeListAdapter: PreSettingSizeListAdapter? = null
    /**
     * Single bean shared by the text watchers, the keyboard callback, the list listener and crop
     * caching. Its width and height are rewritten on every edit of the two fields.
     */
    private var customSizeInfo: PainterSizeInfoBean =
        PainterSizeInfoBean(true)

    /**
     * Attached in bindListeners and detached in onDestroy.
     */
    private val keyboardHelper: KeyboardVisibilityHelper =
        KeyboardVisibilityHelper()

    override fun bindViewModel() {
        super.bindViewModel()
        // The emitted value is ignored. Each change re-applies the editor's current painter size,
        // but only while painting.
        viewModel.canScale.observeData(getImageMarkFragment()) {
            if (viewModel.painting) {
                viewModel.getGDEditor()?.painterInfo?.let {
                    applyPainterSize(it.width, it.height)
                }
            }
        }

        // A null selected item in the adapter means the custom size is the active choice, so the
        // custom bean is cached instead. Nothing is cached when there is no fragment editor.
        viewModel.cropEvent.observeData(getImageMarkFragment()) {
            if (it && getFragmentEditor() != null) {
                getSizeListAdapter()?.getSelectedItem()?.let {
                    // 预设尺寸选择,进行尺寸缓存
                    PainterSizeDataManager.setCacheSelectPreSettingSizeInfo(getSizeListAdapter()?.getSelectedItem())
                } ?: run {
                    // 自定义尺寸选择,进行尺寸缓存
                    PainterSizeDataManager.setCacheSelectPreSettingSizeInfo(getCustomSizeInfo())
                }
            }
        }
    }

    override fun initView() {
        super.initView()

        //2. 初始化 adapter
        sizeListAdapter = PreSettingSizeListAdapter(theActivity, SizeItemListener())

        //3、设置列表
        binding.recycleView.apply {
            layoutManager = LinearLayoutManager(theActivity)
            adapter = sizeListAdapter
            isNestedScrollingEnabled = false
        }

        //4、设置预设尺寸
        sizeListAdapter?.setNewData(
            PainterSizeDataManager.getPreSettingSizeList(
                NetworkUtils.getAppType(appContext).isFocoApp()
            )
        )

        //设置事件
        bindListeners()

        // Must run after setNewData, since it matches the cache against the adapter's data.
        restoreCachedSelection()
    }

    /**
     * 验证尺寸输入是否有效
     */
    private fun validateSizeInput(
        needTip: Boolean,
        needCompare: Boolean
    ): Boolean {
        // Returns true only when both fields are non-empty and checkSizeValid returns exactly
        // false. In that case the custom bean is also selected and applied. A null adapter yields
        // false.
        if (binding.editPreSettingSizeCustomWidth.text.isNotEmpty()
            && binding.editPreSettingSizeCustomHeight.text.isNotEmpty()
        ) {
            if (sizeListAdapter?.checkSizeValid(
                    customSizeInfo, needTip, needCompare
                ) == false
            ) {
                customSizeInfo.isSelected = true
                applySizeItem(customSizeInfo)
                return true
            }
            return false
        }
        // Only the empty-field case shows this toast; the other messages are left to
        // checkSizeValid through needTip.
        if (needTip) {
            ToastUtils.show(getAppString(R.string.photo_edit_setting_size_input_full_text))
        }
        return false
    }

    /**
     * 恢复之前的选择配置
     */
    private fun restoreCachedSelection() {
        // Does nothing when the editor has no painterInfo.
        getFragmentEditor()?.painterInfo?.let { info ->
            val cacheSelectPreSettingSizeInfo =
                PainterSizeDataManager.getCacheSelectPreSettingSizeInfo()
            var needUpdate = false
            if (cacheSelectPreSettingSizeInfo == null || cacheSelectPreSettingSizeInfo.isCustom) {
                //数据为空或者是自定义的，都默认选中自定义尺寸
                if (cacheSelectPreSettingSizeInfo == null || cacheSelectPreSettingSizeInfo.isCustom) {
                    customSizeInfo.run {
                        // The custom bean takes the editor's current painter size, not the cached
                        // bean's size.
                        this.width = info.width.toFloat()
                        this.height = info.height.toFloat()
                        this.isSelected = true
                    }
                } else {
                    customSizeInfo.run {
                        this.width = cacheSelectPreSettingSizeInfo.width
                        this.height = cacheSelectPreSettingSizeInfo.height
                        this.isSelected = true
                    }
                }
                applySizeItem(customSizeInfo)
            } else {
                // A match needs equal width and height by FloatUtils.isEqual plus an equal name.
                // Items before the match are deselected and later items keep their flag. For
                // example, a match at index 2 clears 0 and 1, selects 2 and stops. With no match
                // every item is cleared, but no refresh is requested.
                sizeListAdapter?.data?.let { list ->
                    for (item in list) {
                        if (FloatUtils.isEqual(
                                cacheSelectPreSettingSizeInfo.width,
                                item.width
                            ) && FloatUtils.isEqual(
                                cacheSelectPreSettingSizeInfo.height, item.height
                            ) && cacheSelectPreSettingSizeInfo.name == item.name
                        ) {
                            item.isSelected = true
                            needUpdate = true
                            break
                        }
                        item.isSelected = false
                    }
                }
            }
            // The list is refreshed only when a preset matched.
            if (needUpdate) {
                sizeListAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun bindListeners() {
        //绑定键盘变化监听helper
        keyboardHelper.attach(binding.llBottomLayout) { isKeyBoardOpen, extraHeight, keyBoardHeight ->
            viewModel.mirrorEnabled.postValue(isKeyBoardOpen)
            if (isKeyBoardOpen) {
                // Opening the keyboard always switches selection to the custom size, even if a
                // preset was chosen.
                binding.nestedScrollview.isNestedScrollingEnabled = false
                //拉起键盘，默认选中自定义尺寸
                customSizeInfo.isSelected = true
                applySizeItem(customSizeInfo)
            } else {
                binding.editPreSettingSizeCustomWidth.clearFocus()
                binding.editPreSettingSizeCustomHeight.clearFocus()
                // After closing, the input is checked 200 ms later with tips and comparison on.
                binding.nestedScrollview.isNestedScrollingEnabled = true
                //收起键盘，校验当前用户尺寸输入
                postDelayed({
                    //校验当前输入尺寸
                    validateSizeInput(true, true)
                }, 200)
            }
            updateLayoutHeights(isKeyBoardOpen, keyBoardHeight.toFloat())
        }

        // While mirrorEnabled is true, every scroll is snapped back to 0,0. Because postValue is
        // asynchronous, the value read here can lag the keyboard state.
        binding.nestedScrollview.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            if (viewModel.mirrorEnabled.value == true) {
                binding.nestedScrollview.scrollTo(0, 0)
            }
        })

        //自定义画幅输入监听
        binding.editPreSettingSizeCustomWidth.addTextChangedListener(object :
            ActivityUtils.TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // The bean follows the field text through FloatUtils.parseFloat, so later
                // validation and caching see what was typed.
                customSizeInfo.width = FloatUtils.parseFloat(s.toString())
            }
        })

        binding.editPreSettingSizeCustomHeight.addTextChangedListener(object :
            ActivityUtils.TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                customSizeInfo.height = FloatUtils.parseFloat(s.toString())
            }
        })
        // IME_ACTION_NEXT moves focus to the height field and re-shows the keyboard. Returning
        // false lets the default action handling continue.
        binding.editPreSettingSizeCustomWidth.setOnEditorActionListener { v, actionId, _ ->
            // 判断是否为"下一项"按钮
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                binding.editPreSettingSizeCustomHeight.requestFocus()
                SoftInputManager.getInstance().showSoftInput(theActivity)
            }
            // 返回 false 让系统继续处理(如收起键盘等)
            false
        }
        binding.editPreSettingSizeCustomHeight.setOnEditorActionListener { _, _, _ ->
            false
        }

        // If validation fails, the custom size is selected and focus goes to the width field. The
        // cursor is placed one before the end, e.g. "1080" gives position 3 and an empty field
        // gives 0. On success, validateSizeInput has already applied the custom bean.
        binding.ivPreSettingSizeCustomSelect.setOnClickListener {
            if (!validateSizeInput(false, true)) {
                customSizeInfo.isSelected = true
                applySizeItem(customSizeInfo)

                binding.editPreSettingSizeCustomWidth.requestFocus()
                binding.editPreSettingSizeCustomWidth.setSelection(
                    (binding.editPreSettingSizeCustomWidth.text.toString().length - 1).coerceAtLeast(0)
                )

                SoftInputManager.getInstance().showSoftInput(theActivity)
            }
        }
    }

    /**
     * Resizes the scroll area and posts preview scale factors. Example with root 2000, bottom 600,
     * tab bar 100, smart 200, custom list 300 and keyboard 800. Opening gives a scroll height of
     * 800-100+300=1000, a normal preview of 2000-700-200=1100 and a keyboard preview of
     * 2000-800-300-200=700. It posts [700/1100, 700/1100], about 0.636 each. Closing posts [1,
     * 1100/700], about 1.571.
     */
    private fun updateLayoutHeights(visible: Boolean, visibleKeyBoardHeight: Float) {

        if (visible) {
            panelHeight = visibleKeyBoardHeight
        }
        val customListHeight =
            getAppDimension(R.dimen.photo_painter_size_adjust_custom_list_height)
        val smartLayoutHeight =
            getAppDimension(R.dimen.photo_painter_size_painter_smart_layout_height)
        val bottomHeight =
            getAppDimension(R.dimen.photo_painter_size_adjust_all_list_size_height)
        val tabBarHeight =
            getAppDimension(R.dimen.photo_painter_size_painter_tab_bar_height)
        val oriBottomTotalHeight = bottomHeight + tabBarHeight
        var bottomHeightSpec = if (visible) {
            visibleKeyBoardHeight - tabBarHeight + customListHeight
        } else {
            bottomHeight
        }
        if (visible) {
            binding.nestedScrollview.scrollTo(0, 0)
        }
        // Heights are truncated to Int when applied to the layout.
        binding.nestedScrollview.layoutParams.height = bottomHeightSpec.toInt()
        binding.nestedScrollview.requestLayout()
        val normalPreviewHeight =
            binding.rootLayout.height - oriBottomTotalHeight - smartLayoutHeight
        val visibleKeyBoardPreviewHeight = if (panelHeight == 0f) {
            binding.rootLayout.height - oriBottomTotalHeight - smartLayoutHeight
        } else {
            binding.rootLayout.height - panelHeight - customListHeight - smartLayoutHeight
        }

        val matrix = if (visible) {
            visibleKeyBoardPreviewHeight / normalPreviewHeight
        } else {
            normalPreviewHeight / visibleKeyBoardPreviewHeight
        }
        val gdPainterLayout = viewModel.getGDEditor()?.painterLayout
        // The scale factors are only posted when the painter layout has a container view.
        if (gdPainterLayout?.layoutContainerView != null) {
            viewModel.matrixValues.postValue(
                floatArrayOf(
                    if (visible) {
                        matrix
                    } else {
                        1f
                    }, matrix
                )
            )
        }
    }

    //尺寸选中
    fun applySizeItem(sizeInfo: PainterSizeInfoBean) {
        // The icon follows customSizeInfo.isSelected, not the passed bean, so callers set that
        // flag before calling. The fields are rewritten only for custom beans. setText fires the
        // text watchers, which re-parse the text into customSizeInfo.
        sizeListAdapter?.selectItem(sizeInfo)
        binding.ivPreSettingSizeCustomSelect.setImageDrawable(
            if (customSizeInfo.isSelected) getAppDrawable(
                R.drawable.photo_edit_pre_setting_size_selected
            ) else getAppDrawable(R.drawable.photo_edit_pre_setting_size_normal)
        )
        if (sizeInfo.isCustom) {
            binding.editPreSettingSizeCustomWidth.setText(sizeInfo.realWidthStr)
            binding.editPreSettingSizeCustomWidth.setSelection(binding.editPreSettingSizeCustomWidth.text.toString().length)
            binding.editPreSettingSizeCustomHeight.setText(sizeInfo.realHeightStr)
            binding.editPreSettingSizeCustomHeight.setSelection(binding.editPreSettingSizeCustomHeight.text.toString().length)
        }
    }

    fun setListVisible(visible: Boolean) {
        //控制列表显示
        binding.nestedScrollview.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun getCustomSizeInfo(): PainterSizeInfoBean {
        return customSizeInfo
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardHelper.detach()
    }

    inner class SizeItemListener : BasePhotoSizeListAdapter.SizeSelectListener {
        override fun onSizeSelected(sizeInfo: PainterSizeInfoBean) {
            // Clears the custom flag first so applySizeItem shows the normal icon for the custom
            // row.
            getCustomSizeInfo().isSelected = false
            //更新选中列表
            applySizeItem(sizeInfo)
        }

        override fun onItemClicked(
            position: Int,
            sizeInfo: PainterSizeInfoBean
        ) {
            // Waits 100 ms, then resizes using the unit real dimensions. Together with
            // applyPainterSize's own delay, the size is applied about 300 ms after the click.
            postDelayed({
                applyPainterSize(sizeInfo.unitRealWidth, sizeInfo.unitRealHeight)
            }, 100)
        }

        override fun onCustomSizeChanged(width: Int, height: Int) {
            applyPainterSize(width, height)
        }
    }


    fun getSizeListAdapter(): PreSettingSizeListAdapter? {
        return sizeListAdapter
    }

    private fun postPainterSize(width: Int, height: Int) {
        viewModel.imageSize.postValue(
            Size(
                width, height
            )
        )
    }


    /**
     * The one-shot draw listener is registered before applySize so that imageSize is posted only
     * after the canvas redraws at the new size. applySize runs only when both cropPainterInfo and
     * the editor are non-null.
     */
    private fun applySizeToPainter(width: Int, height: Int) {
        // 画布绘制完成后同步新的尺寸
        viewModel.getGDEditor()?.painterLayout?.addOnElementDrawCompleteOnceListener {
            postPainterSize(width, height)
        }
        viewModel.stateListener?.cropPainterInfo
            ?.let {
                viewModel.getGDEditor()?.let { editor ->
                    PainterInfoUtil2.applySize(
                        editor, width, height, viewModel.isRotateEnabled(), it
                    )
                }
            }
    }

    fun applyPainterSize(width: Int, height: Int) {
        // Restores the crop state and posts a cancel event before resizing. The 200 ms delay gives
        // both time to take effect.
        viewModel.cropManager.restore()
        viewModel.cancelEvent.postEvent()

        postDelayed({
            applySizeToPainter(width, height)
        }, 200)

    }

}
