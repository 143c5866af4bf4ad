/*
 * Shows a bottom panel where the user picks an export format and switches HD export on or off
 * before saving. createInstance stores the two flags in arguments, and the chained setters supply
 * the format list and the callbacks. All of these must be in place before setupViews runs, because
 * it reads them to build the list and the HD switch. Pressing save passes the current HD flag and
 * the selected format to saveCall and closes the panel. The enter and exit animations dim the
 * host's view and then restore it through setHostFunctionViewBackgroundCall.
 */
package com.ixsatix.module.ttxs.imageedit.view.title.sub

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixsatix.foundations.uikit.widget.SwitchView
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkViewBindingBaseFragment
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkEditTitleBinding



import config.FeatureConfig
import mvp.MvpView

/**
 * description: 导出格式选择 && 是否开启高清导出
 */
class ExportFormatSelectAndHDExportFragment : ImageMarkViewBindingBaseFragment<ViewModel, FragmentMarkEditTitleBinding, MvpView, PhotoEditBasePresenter<MvpView>>() {
    private var backCall: (() -> Unit)? = null

    /**
     * Read once in setupViews to build the adapter and the first selection; the click handler
     * flips isSelected on these same items.
     */
    private var exportFormatItemList: MutableList<ExportFormatItem>? = null
    private var lastSelectedExportFormatItem: ExportFormatItem? = null
    /**
     * Receives the HD flag and the selected format; the format is null when no item was flagged as
     * selected.
     */
    private var saveCall: ((isHDExport: Boolean, format: ExportFormatType?) -> Unit)? = null
    private var setHostFunctionViewBackgroundCall: ((drawable: Drawable?) -> Unit)? = null
    private var isHDExport = false
    private var isShowHDExport = true
    /**
     * Given to the host when the exit animation starts; it is null unless the title's back action
     * ran, which keeps the host dimmed for the screen it returns to.
     */
    private var backgroundWhenLeave: Drawable? = null


    /**
     * A null manager or list gives false, because null is never equal to 1.
     */
    private fun needShowWorkProductInfo(): Boolean {
        return editorManager?.allPainterInfos?.size == 1
    }

    private fun showWorkProductInfo() {
        editorManager?.allPainterInfos?.firstOrNull()?.let {
            // When HD is on, ExportFormatUtil supplies the size; otherwise the raw painter size is
            // used, so a 1080 by 1920 painter shows "…: 1080x1920px".
            val size = if (isHDExport) {
                ExportFormatUtil.getExportSize(it)
            } else {
                Pair(it.width, it.height)
            }
            findViewById<TextView>(R.id.tv_work_w_h)?.text = getString(R.string.mark_edit_title_dialog_image_size) +
                    ": ${size.first}x${size.second}px"
            findViewById<TextView>(R.id.tv_work_w_h)?.setTextColor(getAppColor(if (isHDExport) R.color.color_2254F4_alpha_80 else R.color.black_9da3ac))
        }
    }

    override fun onEnterAnimationStart() {
        super.onEnterAnimationStart()
        setHostFunctionViewBackgroundCall?.invoke(ColorDrawable(getAppColor(R.color.color_black_alpha_60)))
    }

    override fun onExitAnimationStart() {
        super.onExitAnimationStart()
        setHostFunctionViewBackgroundCall?.invoke(backgroundWhenLeave)
    }

    override fun onFinish(withAnimation: Boolean) {
        super.onFinish(withAnimation)
    }

    override fun getPanelViewId(): Int {
        return R.id.cl_root_view
    }


    override fun getLayoutId() = R.layout.fragment_mark_edit_title

    @SuppressLint("SetTextI18n", "DefaultLocale")
    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        // Without arguments, HD starts off and the HD section is shown.
        isHDExport = arguments?.getBoolean(IS_HD_EXPORT, false) ?: false
        isShowHDExport = arguments?.getBoolean(IS_SHOW_HD_EXPORT, true) ?: true
        // This empty listener makes clicks inside the panel stop here instead of reaching
        // rootView, whose click closes the panel.
        vb.llRootView.setOnClickListener {

        }
        rootView.setOnClickListener {
            finish()
        }

        backgroundWhenLeave = null
        vb.tvTitle.apply {
            text = getString(R.string.mark_edit_title_dialog_back)
            val drawableTemp = ResourcesCompat.getDrawable(this@ExportFormatSelectAndHDExportFragment.resources, R.drawable.icon_left_arrow, null)
            drawableTemp?.setBounds(0, 0, drawableTemp.minimumWidth, drawableTemp.minimumHeight)
            setCompoundDrawables(drawableTemp, null, null, null)
            // The background is set before finish() so that it is already there when
            // onExitAnimationStart hands it to the host.
            setOnClickListener {
                backgroundWhenLeave = ColorDrawable(getAppColor(R.color.color_black_alpha_60))
                finish()
                backCall?.invoke()
            }
        }

        val adapter = ExportFormatAdapter(exportFormatItemList)
        // The first item flagged as selected becomes the current choice.
        lastSelectedExportFormatItem = exportFormatItemList?.find { it.isSelected }
        vb.rvContent.apply {
            layoutManager = LinearLayoutManager(this@ExportFormatSelectAndHDExportFragment.context)
            this.adapter = adapter
        }
        // Tapping the row that is already selected does nothing. Otherwise the new item is marked,
        // the old one is cleared and the whole list is refreshed: with row 0 selected, tapping row
        // 2 sets row 2 true and row 0 false.
        adapter.setOnItemClickListener { adapter, _, position ->
            exportFormatItemList?.get(position)?.let {
                if (lastSelectedExportFormatItem == it)
                    return@setOnItemClickListener
                it.isSelected = true
                lastSelectedExportFormatItem?.let { old ->
                    old.isSelected = false
                }
                lastSelectedExportFormatItem = it
                adapter?.notifyDataSetChanged()
            }
        }

        // 关闭
        vb.ivClose.setOnClickListener {
            finish()
        }

        // 高清开关
        layoutInflater.inflate(R.layout.layout_hd_export, vb.flBottomContainer, true)
        // 初始化高清开关
        if (isHDExport) {
            findViewById<SwitchView>(R.id.sv_hd_toggle)?.setOpened(true)
        }

        findViewById<ImageView>(R.id.iv_free)?.visibility = View.VISIBLE
        findViewById<SwitchView>(R.id.sv_hd_toggle)?.setOnStateChangedListener2(object : SwitchView.OnStateChangedListener {
            override fun toggleToOff(view: View?) {
                isHDExport = false
                showWorkProductInfo()
                ImageMarkStatisticUtils.onMarkEditHDExportClick(editorManager?.isMultiLayout() ?: false, "自定义保存弹窗", "关闭高清导出")
            }

            override fun toggleToOn(view: View?) {
                // If the feature is not enabled, the switch is forced back off and isHDExport
                // stays false; the unlock prompt opens only when editorManager is present.
                if (!FeatureConfig.isEnabled()) {
                    findViewById<SwitchView>(R.id.sv_hd_toggle)?.setOpened(false)
                    editorManager?.let {
                        FeatureConfig.showHDExportUnlock(requireActivity(), it, "高清保存")
                    }
                } else {
                    isHDExport = true
                    showWorkProductInfo()
                    ImageMarkStatisticUtils.onMarkEditHDExportClick(editorManager?.isMultiLayout() ?: false, "自定义保存弹窗", "开启高清导出")
                }
            }

        })
        // The size line appears only for a single-painter work; otherwise the save container's
        // background is removed.
        if (needShowWorkProductInfo()) {
            findViewById<LinearLayout>(R.id.ll_work_product_info)?.visibility = View.VISIBLE
            showWorkProductInfo()
        } else {
            findViewById<FrameLayout>(R.id.fl_save)?.background = null
        }
        findViewById<TextView>(R.id.ib_save)?.run {
            setOnClickListener {
                // The flag and format are read at click time, so they reflect any changes made to
                // the switch and the list.
                saveCall?.invoke(isHDExport, lastSelectedExportFormatItem?.format)
                ImageMarkStatisticUtils.onMarkEditHDExportClick(editorManager?.isMultiLayout() ?: false, "自定义保存弹窗", "保存")
                finish()
            }
        }

        // Hiding the HD section does not reset isHDExport, so the value from the arguments still
        // reaches saveCall.
        if (!isShowHDExport) {
            findViewById<LinearLayout>(R.id.ll_work_product_info)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_hd_export)?.visibility = View.GONE
            findViewById<View>(R.id.v_divider)?.visibility = View.GONE
        }
        // 作品信息隐藏时去掉保存按钮的上边距
        if (findViewById<LinearLayout>(R.id.ll_work_product_info)?.isVisible == false) {
            findViewById<TextView>(R.id.ib_save)?.run {
                layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                    topMargin = 0
                }
            }
        }
    }

    override fun needHideTopbar() = false

    companion object {
        private const val IS_HD_EXPORT = "is_from_hd_export"
        private const val IS_SHOW_HD_EXPORT = "is_show_hd_export" // 是否展示高清导出

        /**
         * Only the two flags travel in arguments; the list and callbacks come from the setters on
         * the returned instance.
         */
        fun createInstance(
                isHDExport: Boolean,
                isShowHDExport: Boolean
        ): ExportFormatSelectAndHDExportFragment {
            val args = Bundle()
            args.putBoolean(IS_HD_EXPORT, isHDExport)
            args.putBoolean(IS_SHOW_HD_EXPORT, isShowHDExport)
            return ExportFormatSelectAndHDExportFragment().apply {
                arguments = args
            }
        }
    }

    private fun initHDSaveViewState() {

    }

    /**
     * Each setter returns this so calls can be chained after createInstance.
     */
    fun setMarkExportFormatData(data: MutableList<ExportFormatItem>): ExportFormatSelectAndHDExportFragment {
        exportFormatItemList = data
        return this
    }

    fun setSaveCall(value: ((isHDExport: Boolean, format: ExportFormatType?) -> Unit)?): ExportFormatSelectAndHDExportFragment {
        saveCall = value
        return this
    }

    fun setBackCall(value: (() -> Unit)?): ExportFormatSelectAndHDExportFragment {
        backCall = value
        return this
    }


    fun setHostFunctionViewBackgroundCall(call: ((drawable: Drawable?) -> Unit)?): ExportFormatSelectAndHDExportFragment {
        setHostFunctionViewBackgroundCall = call
        return this
    }
}
