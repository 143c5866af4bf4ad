/*
 * Turns tiling of the watermark on or off and, while it is tiled, edits the cells through four
 * seek bars. bindBar ties each bar to a lambda that changes the model, and then the parent, as a
 * WatermarkCallback, is asked to redraw. Gap and indent are set as fractions of the template's
 * long side, on a 0..100 scale. Rotation is set in degrees, and size only relative to where the
 * bar last stood. showModel reads the model back into the controls on setupData and on update.
 */
package com.ixsatix.module.ttxs.imageedit.watermark.tab

import android.os.Bundle
import android.view.View
import com.ixsatix.foundations.uikit.widget.SwitchView
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBar
import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBarLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentWatermarkEditTileBinding
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkFullscreenInfo

/**
 * Title: 图片标记编辑界面 编辑二级菜单底部面板 平铺
 * The watermark tiled over the whole picture or not, and the tiling: cell size, gap between cells,
 * the indent of every other row (cross) and the cells' rotation.
 */
class WatermarkEditTileFragment : ImageMarkBaseFragment<WatermarkEditFontContract.View, WatermarkEditFontPresenter>(),
    WatermarkEditFontContract.View {

    private var elementModel: WatermarkElementModel? = null
    private var binding: FragmentWatermarkEditTileBinding? = null
    /**
     * The last size bar value, so each move scales by the ratio to it; it is reset to the default
     * whenever the model is shown.
     */
    private var sizeProgress = SIZE_DEFAULT

    override fun getPanelViewId(): Int = 0

    override fun getLayoutId(): Int = R.layout.fragment_watermark_edit_tile

    override fun isEnterCancelEditState() = false

    override fun initArguments() {
        elementModel = arguments?.getSerializable(EXTRA_ELEMENT) as? WatermarkElementModel
        setDisableEnterAnim(true)
        setDisableExitAnim(true)
    }

    override fun setupViews(rootView: View) {
        val vb = FragmentWatermarkEditTileBinding.bind(rootView)
        binding = vb
        vb.tileSwitch.setOnStateChangedListener2(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: View?) = setTiled(true)

            override fun toggleToOff(view: View?) = setTiled(false)
        })
        bindBar(vb.sizeSeekBarLayout, SIZE_MAX) { model, progress ->
            model.scaleFullscreenCell(progress.coerceAtLeast(1) / sizeProgress.coerceAtLeast(1).toFloat())
            sizeProgress = progress.coerceAtLeast(1)
        }
        bindBar(vb.spaceSeekBarLayout, GAP_MAX) { model, progress ->
            fullscreenInfo(model).apply {
                // A long side of 400 and progress 25 give a gap of 100, used for both rows and
                // columns.
                rowGap = model.templateLongSize * progress / GAP_MAX
                colGap = rowGap
            }
        }
        // The indent uses the same rule as the gap: the long side times progress over 100.
        bindBar(vb.crossSeekBarLayout, GAP_MAX) { model, progress ->
            fullscreenInfo(model).leftIndent = model.templateLongSize * progress / GAP_MAX
        }
        bindBar(vb.straightAddWatermarkSeekBarRotate, ROTATE_MAX) { model, progress ->
            val template = model.fixedTemplate ?: return@bindBar
            // onRotate takes a change of angle, so the bar's angle minus the current one is
            // passed: at 30 degrees, moving the bar to 90 rotates by 60.
            template.onRotate(progress - template.transform.rotationDegree, false)
        }
    }

    private fun bindBar(layout: MarkSeekBarLayout, max: Int, apply: (WatermarkElementModel, Int) -> Unit) {
        layout.seekBar.setMaxProgress(max)
        layout.seekBar.setOnSeekBarChangeListener(object : MarkSeekBar.OnSeekListener {
            override fun onProgressChanged(seekBar: MarkSeekBar, progress: Int, fromUser: Boolean) {
                // The label follows every change, but the model changes only on user moves while
                // the watermark is tiled.
                layout.tvProgress?.text = progress.toString()
                val model = elementModel ?: return
                if (!fromUser || !model.isFullscreenWaterType) return
                apply(model, progress)
                (parentFragment as? WatermarkCallback)?.updateWatermarkElement(model)
            }
        })
    }

    /**
     * Creates and attaches tile info on first use, so the gap and indent bars always have one to
     * write to.
     */
    private fun fullscreenInfo(model: WatermarkElementModel): WatermarkFullscreenInfo =
        model.fullScreenInfo ?: WatermarkFullscreenInfo().also { model.setFullScreenInfo(it) }

    private fun setTiled(tiled: Boolean) {
        val model = elementModel ?: return
        // Sets the water type, shows the tile settings only when tiled, and then redraws.
        model.setWaterType(if (tiled) WatermarkElementModel.WaterType.FULL_SCREEN else WatermarkElementModel.WaterType.SINGLE)
        binding?.tileConfigLayout?.visibility = if (tiled) View.VISIBLE else View.GONE
        (parentFragment as? WatermarkCallback)?.updateWatermarkElement(model)
    }

    override fun setupData() {
        super.setupData()
        showModel()
    }

    private fun showModel() {
        val vb = binding ?: return
        val model = elementModel ?: return
        val tiled = model.isFullscreenWaterType
        vb.tileSwitch.setOpened(tiled)
        vb.tileConfigLayout.visibility = if (tiled) View.VISIBLE else View.GONE
        sizeProgress = SIZE_DEFAULT
        vb.sizeSeekBarLayout.seekBar.setProgress(SIZE_DEFAULT)
        val info = model.fullScreenInfo
        // A long side of zero or less is taken as 1, so the division below never divides by zero.
        val longSize = model.templateLongSize.takeIf { it > 0 } ?: 1f
        // Reverses the gap formula and clamps the result to the bar's range; missing tile info
        // shows 0.
        vb.spaceSeekBarLayout.seekBar.setProgress(((info?.rowGap ?: 0f) / longSize * GAP_MAX).toInt().coerceIn(0, GAP_MAX))
        vb.crossSeekBarLayout.seekBar.setProgress(((info?.leftIndent ?: 0f) / longSize * GAP_MAX).toInt().coerceIn(0, GAP_MAX))
        // 360 is added before the modulo so a negative angle can show on the bar, -30 as 330.
        vb.straightAddWatermarkSeekBarRotate.seekBar.setProgress(((model.fixedTemplate?.transform?.rotationDegree ?: 0f).toInt() + 360) % 360)
    }

    fun update(model: WatermarkElementModel) {
        elementModel = model
        showModel()
    }

    companion object {
        private const val EXTRA_ELEMENT = "element_model"
        private const val SIZE_DEFAULT = 100
        private const val SIZE_MAX = 300
        private const val GAP_MAX = 100
        /**
         * The rotation bar spans 0..359 degrees.
         */
        private const val ROTATE_MAX = 359

        @JvmStatic
        fun newInstance(elementModel: WatermarkElementModel): WatermarkEditTileFragment = WatermarkEditTileFragment().apply {
            arguments = Bundle().apply { putSerializable(EXTRA_ELEMENT, elementModel) }
        }
    }
}
