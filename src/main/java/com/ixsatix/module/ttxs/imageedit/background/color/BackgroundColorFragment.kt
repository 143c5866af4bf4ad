/*
 * Shows a horizontal strip of background color swatches and applies the tapped one to the editor
 * passed in through setImageEditor. The tab title argument picks the mode: solid colors or
 * two-color gradients. setupViews fixes the mode, fills mColorItemList through
 * generateColorListData and wires the click handler. In solid mode the first three positions are
 * special: restore the original color, open a free color picker, or launch the eyedropper. The
 * picker and the eyedropper preview colors without committing and commit once on dismiss. Each tap
 * posts a ClickEvent, which onEvent handles by clearing every selection flag.
 */
package com.ixsatix.module.ttxs.imageedit.background.color

import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.uikit.colorpicker.PSColorPickerDialog
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditViewBindingFragment
import com.ixsatix.module.ttxs.imageedit.common.constant.PhotoEditorHostPageType
import com.ixsatix.module.ttxs.imageedit.util.ColorUtil
import com.ixsatix.module.ttxs.imageedit.util.template.PipetTrackUtil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkBackgroundColorBinding
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.background.BackgroundColorModel
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.background.applyBackgroundColor
import com.ixsatix.painter.editor.element.background.applyBackgroundColors
import com.ixsatix.painter.editor.element.background.commitBackgroundColor
import com.ixsatix.painter.editor.element.background.getOriginalBackgroundColor
import com.ixsatix.painter.editor.view.pipet.PipetDialog
import com.ixsatix.painter.core.utils.ColorFormatter
import model.ColorItem
import events.ClickEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.ixsatix.painter.editor.view.pipet.PipetLauncher

class BackgroundColorFragment : PhotoEditViewBindingFragment<ViewModel, FragmentMarkBackgroundColorBinding, BackgroundColorContract.View, BackgroundColorContract.Presenter>(),
    BackgroundColorContract.View {

    private var mColorAdapter: BackgroundColorAdapter? = null
    private var mImageEditor: PainterEditor? = null
    /**
     * Set once in setupViews and read by generateColorListData to choose which list to build.
     */
    private var mType = PURE_TYPE
    /**
     * generateColorListData hands this same list to the adapter, and click positions index
     * straight into it.
     */
    private val mColorItemList = mutableListOf<ColorItem>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_mark_background_color
    }

    override fun setupViews(rootView: View) {
        // A missing title becomes the text "null", so it falls through to gradient mode.
        val extraTitle = arguments?.getString(EXTRA_TITLE).toString()
        mType = if (resources.getString(R.string.mark_background_color_tab_pure) == extraTitle) PURE_TYPE else GRADIENT_TYPE
        vb.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // With no item animator, the single-item refreshes after a tap redraw without the default
        // change animation.
        vb.recyclerView.itemAnimator = null
        mColorAdapter = BackgroundColorAdapter(generateColorListData())
        vb.recyclerView.adapter = mColorAdapter

        //首次显示点击埋点
        if (mType == PURE_TYPE) {
            PipetTrackUtil.exposeUpload("背景色-取色器", isImageMark())
        }

        mColorAdapter?.setOnItemClickListener { adapter, _, position ->
            EventBus.getDefault().post(ClickEvent(true))
            val colorItem = mColorItemList[position]
            colorItem.isSelected = true
            adapter.notifyItemChanged(position)
            // Gradient items always carry two colors, so the position cases below only matter in
            // solid mode.
            if (colorItem.colors.size == 1) {
                when (position) {
                    0 -> {
                        // Opaque white is the fallback when the editor reports no original
                        // background color.
                        val bgColorModel = mImageEditor?.getOriginalBackgroundColor() ?: BackgroundColorModel("#FFFFFFFF")
                        mImageEditor?.let { it.applyBackgroundColor(bgColorModel) }
                    }
                    1 -> showPsColorPickerDialog()
                    2 -> onClickPipetEntrance(position)
                    else -> mImageEditor?.let {
                        it.applyBackgroundColors(colorItem.colors, colorItem.weight, true)
                    }
                }
            } else {
                mImageEditor?.let {
                    it.applyBackgroundColors(colorItem.colors, colorItem.weight)
                }
            }
        }
    }

    override fun createPresenter(): BackgroundColorContract.Presenter {
        return BackgroundColorPresenter()
    }

    private fun generateColorListData(): List<ColorItem> {
        when (mType) {
            PURE_TYPE -> {
                val colorList = ColorUtil.getPureColors(IxsatixApplication.getContext()).toMutableList()
                // Inserting at 2 and 3 shifts the source colors, so [a, b, c] becomes [a, b,
                // "#f6f7f9", "#00000000", c]. The source needs at least two entries or add throws.
                // Positions 0 and 1 keep the source colors but are handled as restore and picker
                // on click.
                colorList.add(2, "#f6f7f9")
                // 此处添加透明色
                colorList.add(3, "#00000000")//透明背景
                for (i in colorList) {
                    mColorItemList.add(ColorItem(listOf(i)))
                }
                // Marks the inserted swatch at index 2 as the eyedropper entry, matching the
                // position-2 case in the click handler.
                mColorItemList[2].isPipet = true
            }
            GRADIENT_TYPE -> {
                val colorArray = ColorUtil.getGradientColors(IxsatixApplication.getContext())
                for (i in colorArray) {
                    // Each entry must look like "#FF0000,#0000FF,0.5", giving colors [#FF0000,
                    // #0000FF] and weight 0.5. Fewer than three fields throws an index error, and
                    // a non-numeric weight throws NumberFormatException.
                    val colorInfo = i.split(",")
                    mColorItemList.add(ColorItem(listOf(colorInfo[0], colorInfo[1]), colorInfo[2].toFloat()))
                }
            }
        }
        // Entries are appended without clearing the list first.
        return mColorItemList
    }

    private fun getParentRootView(): ViewGroup? {
        return parentFragment?.view?.findViewById(R.id.fl_photo_edit_background_menu_root)
    }

    private fun isImageMark(): Boolean {
        // Only feeds the tracking calls, telling image-mark hosts apart from others.
        return "host_page_img_mark_type" == arguments?.getString(EXTRA_HOST_PAGE_TYPE)
    }

    // 单色取色器
    private fun onClickPipetEntrance(index: Int) {
        mImageEditor ?: return
        val imageEditor = mImageEditor!!
        PipetTrackUtil.trackButtonClick("背景色-取色器", isImageMark())
        PipetLauncher.launch(
            imageEditor, childFragmentManager,
            object : PipetDialog.OnColorPickedListener {
                override fun onColorPicked(argbColor: String) {
                    // Each pick is only a preview here, and onDismiss commits the final color
                    // once.
                    imageEditor.applyBackgroundColors(mutableListOf(argbColor), commit = false)
                    val newColor = ColorItem(listOf(argbColor), isPipet = true)
                    // The tapped swatch is replaced with the picked color and keeps isPipet, so it
                    // still acts as the eyedropper entry.
                    mColorItemList[index] = newColor
                    mColorAdapter?.notifyItemChanged(index)
                }

                override fun onDismiss() {
                    imageEditor.commitBackgroundColor()
                }
            }
        )
    }

    private fun showPsColorPickerDialog() {
        val bgColor: BackgroundElementModel? = mImageEditor?.getBackgroundElement()

        // The dialog opens preselected on the current background color.
        val currentColor = ColorFormatter.format(bgColor?.color)
        PSColorPickerDialog()
            .setIsShowShadow(true)
            .setCustomPanelHeight(getResources().getDimensionPixelOffset(R.dimen.photo_template_change_color_menu_height))
            .setSelectedColor(currentColor)
            .setAlphaEnabled(true)
            .setOnColorSelectedListener { color ->
                mImageEditor?.apply {
                    // Colors are previewed live while dragging and committed only in the dismiss
                    // listener.
                    this.applyBackgroundColors(listOf(color), commit = false)
                }
            }
            .setOnDismissListener {
                mImageEditor?.commitBackgroundColor()
            }
            .show(getFragmentManager())
    }

    override fun onDestroy() {
        PipetTrackUtil.cancelExposure()
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because it touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClickEvent) {
        if (event.click) {
            for (item in mColorItemList) {
                item.isSelected = false
            }
            // A full refresh is used because any item may have held the old selection.
            mColorAdapter?.notifyDataSetChanged()
        }
    }

    fun setImageEditor(imageEditor: PainterEditor?) {
        mImageEditor = imageEditor
    }

    companion object {

        private const val PURE_TYPE = 1
        private const val GRADIENT_TYPE = 2
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_HOST_PAGE_TYPE = "extra_host_page_type"

        @JvmStatic
        fun newInstance(tabTitle: String, @PhotoEditorHostPageType hostPageType: String?): BackgroundColorFragment {
            val args = Bundle()
            args.putString(EXTRA_TITLE, tabTitle)
            args.putString(EXTRA_HOST_PAGE_TYPE, hostPageType)
            val fragment = BackgroundColorFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
