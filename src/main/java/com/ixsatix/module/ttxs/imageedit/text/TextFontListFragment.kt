/*
 * Shows a selectable font list for either text-element editing or watermark editing, choosing
 * which by the runtime type of the injected viewModel. newInstance sets the filter tab, viewModel
 * and bridgeInterface; setupViews then builds the adapter, finds the exposure manager through the
 * parent fragment chain, loads rows through TextFontAdapterHelper and wires click, download,
 * selection and visibility events. A selection writes the font onto the host's element model and
 * reports the chosen FontResource back through bridgeInterface. onResume and refreshAdapterData
 * keep the highlighted rows in step with the bridge's current font, and visibility and click
 * events feed material analytics tagged with the filter tab's label.
 */
package com.ixsatix.module.ttxs.imageedit.text

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsReporter
import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.module.tools.base.analytic.material.click.MaterialItemClickEntity
import com.ixsatix.module.tools.base.analytic.material.expose.MaterialExposeAnalyticEntity
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkViewBindingBaseFragment
import com.ixsatix.module.ttxs.imageedit.text.edit.delegate.BaseTextFontDelegate
import com.ixsatix.module.ttxs.imageedit.text.edit.delegate.TextEditFontDelegate
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.module.ttxs.imageedit.text.font.TextFontAdapterHelper
import com.ixsatix.module.ttxs.imageedit.text.font.TextFontItemAdapter
import com.ixsatix.module.ttxs.imageedit.util.FontNameHelper
import com.ixsatix.module.ttxs.imageedit.view.property.adapter.ItemSelectableAdapter
import com.ixsatix.module.ttxs.imageedit.watermark.WaterTextFontDelegate
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkEditorFragment
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentRecycleviewLayoutBinding
import com.ixsatix.painter.editor.element.text.helper.TextElementHelper
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.util.TextElementUtil
import com.ixsatix.module.ttxs.imageedit.common.statistic.EditorTypeHelper
import expose.MaterialExposeManager

class TextFontListFragment : ImageMarkViewBindingBaseFragment<ViewModel, FragmentRecycleviewLayoutBinding,
        TextFontListContract.View, TextFontListContract.Presenter>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_recycleview_layout
    }

    /**
     * Created in setupViews, so it stays null before the view is set up and every use goes through
     * a null-safe call.
     */
    private var mTextFontItemAdapter: TextFontItemAdapter? = null

    // 筛选类型：0 全部，1 中文，2 英文，其他 会员
    var filterType = 0

    /**
     * Decides the host kind: a TextEditFontViewModel makes this a text-font list, a
     * WaterTextFontDelegate.ViewModelInterface makes it a watermark list, and without it
     * addOrRefreshData loads nothing.
     */
    var viewModel: BaseTextFontDelegate.FontViewModel? = null
    private var materialExposeManager: MaterialExposeManager? = null
    private var editorType: String? = null
    /**
     * Supplies the current font for highlighting and receives each font the user applies.
     */
    var bridgeInterface: BaseTextFontDelegate.FontSelectionCallback? = null

    override fun getPanelViewId(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the highlight each time the fragment resumes, because the current font may have
        // changed while another tab was showing.
        bridgeInterface?.getCurrentFont()?.let { refreshAdapterData(it) }
    }

    /**
     * Highlights the row or rows whose font_name matches fontResource; -1 is passed to
     * selectPosition when no row matches.
     */
    fun refreshAdapterData(fontResource: FontResource) {
        val adapterData = mTextFontItemAdapter?.data
        val selectIndex = adapterData?.indexOfFirst { it.font_name == fontResource.font_name } ?: -1
        mTextFontItemAdapter?.run {
            selectPosition(selectIndex)
            // A tab other than the all-fonts tab uses single selection, so only the old and new
            // rows need redrawing.
            if (selectIndex != -1 && !this@TextFontListFragment.isAllTextFont(this@TextFontListFragment.filterType)) {
                selectedPositions.clear()
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
            } else {
                // Covers the all-fonts tab and the no-match case: every index with a matching name
                // is marked, because one name can sit at several indices; e.g. data [A, B, A] with
                // current font A gives selectedPositions {0, 2} and redraws all 3 rows.
                selectedPositions.clear()
                adapterData?.forEachIndexed { index, item ->
                    if (item.font_name == fontResource.font_name) {
                        selectedPositions.add(index)
                    }
                }
                notifyItemRangeChanged(0, data.size)
            }
        }
    }

    override fun setupViews(rootView: android.view.View) {
        vb.fontRecycle.run {
            layoutManager = LinearLayoutManager(theActivity)
            // With no item animator, the notifyItemChanged calls used for highlighting redraw rows
            // without change animations.
            itemAnimator = null
        }

        mTextFontItemAdapter = TextFontItemAdapter(this).apply {
            bindToRecyclerView(vb.fontRecycle)
            setOnItemSelectChangedListener(object : ItemSelectableAdapter.SimpleOnItemSelectChangedListener() {
                override fun onItemSelected(view: android.view.View, position: Int) {
                    super.onItemSelected(view, position)
                    mTextFontItemAdapter?.run {
                        // Ignores selections outside the current data before indexing into it.
                        if (position !in 0 until data.size) return
                        mTextFontItemAdapter?.updateCurrentFont(data[position].font_name)
                        // Applies the font to whichever host kind the viewModel reveals; with
                        // neither kind, the selection only updates the adapter.
                        when (this@TextFontListFragment.isTextFontHost()) {
                            true -> setSelectedTextFont(this.getItem(position))
                            else -> {
                                if (isWaterFontHost()) {
                                    setWaterSelectedTextFont(this.getItem(position))
                                }
                            }
                        }
                    }
                }
            })
            // Once a font finishes downloading, it is applied the same way as a normal selection;
            // a failed download changes nothing.
            setOnItemFontDownloadListener { position, success ->
                if (success) {
                    if (TextFontListFragment@ isTextFontHost()) mTextFontItemAdapter?.apply {
                        setSelectedTextFont(this.getItem(position))
                    }
                    else if (isWaterFontHost()) mTextFontItemAdapter?.apply {
                        setWaterSelectedTextFont(this.getItem(position))
                    }
                }
            }
            setOnItemFontCopyrightClickListener { _, font, _ ->
                TextFontAdapterHelper.showFontLicense(font.font_id.toLong(), childFragmentManager)
            }
        }

        when {
            isWaterFontHost() -> {
                val watermarkEditorFragment = parentFragment?.parentFragment as? WatermarkEditorFragment ?: return
                materialExposeManager = watermarkEditorFragment.activityCallback?.getMaterialExposeManager()
                editorType = EditorTypeHelper.getEditorType(watermarkEditorFragment.activityCallback?.getHostPageType())
            }
            isTextFontHost() -> {
                val editorFragment = parentFragment as? TextEditorFragment ?: return
                materialExposeManager = editorFragment.activityCallback?.getMaterialExposeManager()
                editorType = EditorTypeHelper.getEditorType(editorFragment.activityCallback?.getHostPageType())
            }
        }
        mTextFontItemAdapter?.setOnItemClickListener { _, _, position ->
            mTextFontItemAdapter?.getItem(position)?.let {
                handleClickFont(it, position)
            }
        }
        vb.fontRecycle.setItemViewVisibleListener(object : AnalyticsRecyclerView.ItemViewVisibleListener {
            override fun onItemVisible(position: Int) {
                mTextFontItemAdapter?.getItem(position)?.let { data ->
                    handleFontVisible(data, position)
                }
            }

            override fun onItemGone(position: Int) {
                mTextFontItemAdapter?.getItem(position)?.let { data ->
                    handleFoneGone(data)
                }
            }
        })

        // Loads the rows only after the listeners are attached.
        addOrRefreshData()

        // Re-checks visible rows after half a second, once the loaded rows are laid out, so the
        // first visible items also report exposure.
        vb.fontRecycle.postDelayed({ vb.fontRecycle.checkVisibleItems() }, 500)
    }

    /**
     * Starts an exposure record for a row that became visible, keyed to its position and to the
     * label of this fragment's filter tab.
     */
    private fun handleFontVisible(data: FontResource, position: Int) {
        materialExposeManager?.startExpose(
                MaterialExposeAnalyticEntity.create()
                        .setMaterial_id(data.id)
                        .setMaterial_title(data.name)
                        .setMaterial_url(data.font_url)
                        .setMaterial_location(position)
                        .setMaterialSourceEditor()
                        .setEditorType(editorType)
                        .setTab_locationProperty()
                        .setExpose_source_fun_tab("字体")
                        .setIs_batch(AnalyticsReporter.getInstance().isBatch())
                        .setSource_template_id(AnalyticsReporter.getInstance().getSourceTemplateId())
                        .setExpose_source_label(getSourceLabel(filterType))
        )
    }

    /**
     * Labels for analytics; any value other than 0, 1 or 2 falls to the member label, so
     * filterType 5 gives "会员".
     */
    private fun getSourceLabel(filterType: Int): String {
        return when (filterType) {
            0 -> "全部"
            1 -> "中文"
            2 -> "英文"
            else -> "会员"
        }
    }

    /**
     * Builds a click analytics entity with the same tab and label fields as the exposure record.
     */
    private fun handleClickFont(data: FontResource, position: Int) {
        MaterialItemClickEntity.create()
                .setMaterial_id(data.font_id)
                .setMaterial_title(data.name)
                .setMaterial_url(data.preview?.url)
                .setMaterial_location(position)
                .setMaterialSourceEditor()
                .setEditorType(editorType)
                .setTab_locationProperty()
                .setClick_source_fun_tab("字体")
                .setClick_source_label(getSourceLabel(filterType))
                .setIs_batch(AnalyticsReporter.getInstance().isBatch())
                .setSource_template_id(AnalyticsReporter.getInstance().getSourceTemplateId())
                .build()
    }

    /**
     * Ends the exposure record started in handleFontVisible for this font.
     */
    private fun handleFoneGone(data: FontResource) {
        materialExposeManager?.endExpose(data.font_id)
    }

    /**
     * Rebuilds the adapter rows and the sticky section decoration from the viewModel's current and
     * used font names, filtered by filterType.
     */
    private fun addOrRefreshData() {
        mTextFontItemAdapter?.run {
            this@TextFontListFragment.viewModel?.let { model ->
                TextFontAdapterHelper.setupDataWithStickyItemDecoration(
                    model.getCurrentUseFontName(),
                    model.getUsedFontNames(),
                    this,
                    vb.fontRecycle,
                    this@TextFontListFragment.filterType
                )
            }
        }
    }

    /**
     * Guards against a missing adapter, a null font and a font name that FontNameHelper rejects
     * before any element is touched.
     */
    private fun setSelectedTextFont(fontResource: FontResource?) {
        val waterAdapter = mTextFontItemAdapter ?: return
        fontResource ?: return
        if (!FontNameHelper.isValidFontName(fontResource.font_name)) return

        // 选择字体
        getTextFontViewModel()?.also { textFontViewModel ->
            textFontViewModel.getTextElementModel()?.also { textElementModel ->
                TextElementUtil.changeText(textElementModel, object : TextElementUtil.TextChangeListener {
                    override fun doTextChange(element: TextElementModel) {
                        // Read before fontFamily is assigned below, so it reflects whether the
                        // text was in the multiple-fonts state before this pick.
                        val isMultiFonts = viewModel?.getCurrentUseFontName() == getString(R.string.multiple_fonts)
                        element.fontFamily = fontResource.font_name // 设置字体家族属性

                        // Style, layout rect and auto font size are refreshed in this order after
                        // the family changes so the element's size matches the new font.
                        TextElementHelper.refreshFontStyle(element, null)
                        element.resetWidthHeightAndTextRect()
                        element.autoAdjustsFontSize()
                        // On the all-fonts tab, leaving the multiple-fonts state clears the
                        // selection and rebuilds the rows instead of reporting a selected row.
                        if (isAllTextFont(filterType) && isMultiFonts) {
                            waterAdapter.clearSelection()
                            addOrRefreshData()
                        } else {
                            bridgeInterface?.onFontSelected(waterAdapter.data[waterAdapter.selectedPosition])
                        }
                    }

                    override fun afterTextChange(element: TextElementModel) {
                        getTextFontViewModel()?.textUpdateTextRenderer()
                        // The selection may have been cleared in doTextChange, so nothing is
                        // reported when there is no selected row.
                        if (waterAdapter.selectedPosition < 0) return
                        bridgeInterface?.onFontSelected(waterAdapter.data[waterAdapter.selectedPosition])
                    }
                })
            }
        }
    }

    private fun isAllTextFont(filterType: Int): Boolean {
        return filterType == 0
    }

    /**
     * Sets the family on the watermark element, pushes the changed element back through the view
     * model, then reports the adapter's selected row.
     */
    private fun setWaterSelectedTextFont(fontResource: FontResource?) {
        val waterAdapter = mTextFontItemAdapter ?: return
        fontResource ?: return
        if (!FontNameHelper.isValidFontName(fontResource.font_name)) return
        getWaterFontViewModel()?.getWaterElementModel()?.let {
            it.setTextFontFamily(fontResource.font_name)
            getWaterFontViewModel()?.updateWatermarkElement(it)
        }
        bridgeInterface?.onFontSelected(waterAdapter.data[waterAdapter.selectedPosition])
    }

    /**
     * viewModel 为文字编辑的 ViewModel 时返回 true
     */
    private fun isTextFontHost(): Boolean {
        return viewModel is TextEditFontDelegate.TextEditFontViewModel
    }

    /**
     * Checked independently of isTextFontHost.
     */
    private fun isWaterFontHost(): Boolean {
        return viewModel is WaterTextFontDelegate.ViewModelInterface
    }

    private fun getTextFontViewModel(): TextEditFontDelegate.TextEditFontViewModel? {
        return viewModel as? TextEditFontDelegate.TextEditFontViewModel
    }

    private fun getWaterFontViewModel(): WaterTextFontDelegate.ViewModelInterface? {
        return viewModel as? WaterTextFontDelegate.ViewModelInterface
    }

    /**
     * Rebuilds the list only when it still holds a multiple-fonts row while the bridge reports one
     * concrete current font; e.g. a current font of null or the multiple-fonts name leaves the
     * list as it is.
     */
    fun whetherRefreshFontList() {
        val adapterData = mTextFontItemAdapter?.data ?: return
        val hasMultiFonts = adapterData.find { it.font_name == getString(R.string.multiple_fonts) } != null
        val hasTextFonts = bridgeInterface?.getCurrentFont()?.font_name.let {
            it != null && it != getString(R.string.multiple_fonts)
        }

        // 有多种字体且有当前字体，重新展示结构。
        if (hasMultiFonts && hasTextFonts) {
            addOrRefreshData()
        }
    }

    companion object {

        /**
         * Sets plain properties rather than fragment arguments; they must be set before setupViews
         * and onResume run, because both read them.
         */
        @JvmStatic
        fun newInstance(
            fontFilterType: Int,
            viewModel: BaseTextFontDelegate.FontViewModel,
            bridgeInterface: BaseTextFontDelegate.FontSelectionCallback
        ): TextFontListFragment {
            return TextFontListFragment().apply {
                this.filterType = fontFilterType
                this.viewModel = viewModel
                this.bridgeInterface = bridgeInterface
            }
        }
    }
}
