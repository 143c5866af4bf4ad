/*
 * Edits the watermark's colour and opacity and shows the font name of its primary text. Each
 * change is written straight into the model, and then the parent fragment, as a WatermarkCallback,
 * is asked to redraw it. Views are set up once in setupViews, and showModel fills them from the
 * model on setupData and on every update. The colour list and the pipette option come from
 * newInstance and are kept as fields, not as arguments.
 */
package com.ixsatix.module.ttxs.imageedit.watermark.tab

import android.os.Bundle
import android.view.View
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.util.ColorUtil
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView
import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBar
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentWatermarkEditStyleBinding
import com.ixsatix.painter.core.utils.ColorFormatter
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.painter.editor.view.pipet.PipetDialog
import com.ixsatix.painter.editor.view.pipet.PipetLauncher

/**
 * Title: 图片标记编辑界面 编辑二级菜单底部面板 样式
 * The watermark's colour (the screen's colour list, or the editor's colours with the pipette) and
 * its opacity; the name of the font its text uses.
 */
class WatermarkEditStyleFragment : ImageMarkBaseFragment<WatermarkEditFontContract.View, WatermarkEditFontPresenter>(),
    WatermarkEditFontContract.View {

    private var elementModel: WatermarkElementModel? = null
    /**
     * When null, a default colour list is built, with or without the pipette item depending on
     * showPipet.
     */
    private var styleData: List<ColorPickerListView.ColorItem>? = null
    private var showPipet = true
    private var binding: FragmentWatermarkEditStyleBinding? = null

    override fun getPanelViewId(): Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_watermark_edit_style

    override fun isEnterCancelEditState() = false

    override fun initArguments() {
        elementModel = arguments?.getSerializable(EXTRA_ELEMENT) as? WatermarkElementModel
        setDisableEnterAnim(true)
        setDisableExitAnim(true)
    }

    override fun setupViews(rootView: View) {
        val vb = FragmentWatermarkEditStyleBinding.bind(rootView)
        binding = vb
        val items = styleData ?: if (showPipet) ColorUtil.getColorItemsWithPipet(IxsatixApplication.getContext())
        else ColorUtil.getColorItemsWithoutPipet(IxsatixApplication.getContext())
        vb.colorPicker.setItems(items, null)
        vb.colorPicker.setFragmentManager(childFragmentManager)
        vb.colorPicker.setOnColorItemClickListener { color -> color?.let { applyColor(it) } }
        vb.colorPicker.setOnPipetItemClickListener {
            PipetLauncher.launch(currentEditor, childFragmentManager, object : PipetDialog.OnColorPickedListener {
                override fun onColorPicked(color: String) {
                    // The model gets the picked colour converted from ARGB to RGBA, or the raw
                    // string when the conversion returns null. The picker keeps the raw string as
                    // its custom colour.
                    applyColor(ColorFormatter.convertARGB2RGBA(color) ?: color)
                    vb.colorPicker.setCustomColor(color)
                }

                override fun onDismiss() {}
            })
        }
        // Progress is opacity in percent, so 0..100 maps to 0..1.
        vb.alphaSeekBar.setMaxProgress(100)
        vb.alphaSeekBar.setOnSeekBarChangeListener(object : MarkSeekBar.OnSeekListener {
            override fun onProgressChanged(seekBar: MarkSeekBar, progress: Int, fromUser: Boolean) {
                vb.alphaText.text = progress.toString()
                // Only user moves change the model, so the setProgress call in showModel does not
                // write back.
                if (fromUser) applyOpacity(progress)
            }
        })
    }

    override fun setupData() {
        super.setupData()
        showModel()
    }

    private fun showModel() {
        // Returns if the views are not yet bound in setupViews; update then only stores the model.
        val vb = binding ?: return
        val model = elementModel ?: return
        // An opacity of 0.456 shows as 46.
        val progress = Math.round(model.opacity * 100)
        vb.alphaSeekBar.setProgress(progress)
        vb.alphaText.text = progress.toString()
        // Empty when the watermark has no primary text element.
        vb.fontNameText.text = model.primaryTextElementInWatermark?.fontFamily ?: ""
        vb.colorPicker.layoutItems()
    }

    private fun applyColor(color: String) {
        val model = elementModel ?: return
        // The colour is set on the model first, and then the parent redraws it; without a
        // WatermarkCallback parent, nothing is redrawn.
        model.setColor(color)
        (parentFragment as? WatermarkCallback)?.updateWatermarkElement(model)
    }

    private fun applyOpacity(progress: Int) {
        val model = elementModel ?: return
        // Progress 37 gives an opacity of 0.37.
        model.opacity = progress / 100f
        (parentFragment as? WatermarkCallback)?.updateWatermarkElement(model)
    }

    fun update(model: WatermarkElementModel) {
        elementModel = model
        showModel()
    }

    companion object {
        private const val EXTRA_ELEMENT = "element_model"

        @JvmStatic
        fun newInstance(
            elementModel: WatermarkElementModel,
            styleData: List<ColorPickerListView.ColorItem>?,
            editorManager: EditorManager?,
            showPipet: Boolean
        ): WatermarkEditStyleFragment = WatermarkEditStyleFragment().apply {
            arguments = Bundle().apply { putSerializable(EXTRA_ELEMENT, elementModel) }
            this.styleData = styleData
            this.showPipet = showPipet
            // The editor manager is set on the instance directly, as are the colour list and the
            // pipette flag.
            this.mImageMarkEditorManager = editorManager
        }
    }
}
