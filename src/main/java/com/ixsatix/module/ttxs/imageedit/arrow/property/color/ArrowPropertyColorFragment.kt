/*
 * Panel for changing the color of the arrow element being edited. setupViews reads the element's
 * current color, wires confirm and cancel, sets up a horizontal swatch list, and then asks the
 * presenter to load colors, which come back through setColorData into the adapter. Each swatch
 * selection applies the color at once through the presenter and records whether it differs from
 * the starting color, which decides whether history is saved. Cancel undoes steps and reselects
 * the element, and finishing ends its editing state.
 */
package com.ixsatix.module.ttxs.imageedit.arrow.property.color

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.arrow.ArrowMenuColorAdapter
import com.ixsatix.module.ttxs.imageedit.bean.ColorBean
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.view.HorizontalSpaceItemDecoration
import com.ixsatix.module.ttxs.imageedit.view.property.adapter.ItemSelectableAdapter
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentArrowPropertyColorBinding
import com.ixsatix.painter.editor.model.arrow.ArrowElementModel

/**
 * 箭头工具属性颜色调整面板
 */
class ArrowPropertyColorFragment :
    ImageMarkBaseFragment<ArrowPropertyColorContract.View, ArrowPropertyColorPresenter>(),
    ArrowPropertyColorContract.View {

    companion object {
        @JvmStatic
        fun newInstance(): ArrowPropertyColorFragment {
            return ArrowPropertyColorFragment()
        }
    }

    private var mColorAdapter = ArrowMenuColorAdapter()

    private var viewBinding: FragmentArrowPropertyColorBinding? = null

    /**
     * Each selection overwrites this flag rather than adding to it, so picking the original color
     * again after another one sets it back to false.
     */
    private var isColorChanged = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_arrow_property_color
    }

    override fun calculateBottomBarHeight(): Int {
        return IxsatixApplication.getInstance().resources.run {
            getDimensionPixelSize(R.dimen.photo_edit_arrow_menu_content_height) +
                    getDimensionPixelSize(R.dimen.photo_edit_image_mark_home_bottom_bar_height)
        }
    }

    override fun getPanelViewId(): Int {
        return R.id.ll_photo_edit_arrow_property_adjust_root
    }

    override fun needSaveHistory(): Boolean {
        return isColorChanged
    }

    /**
     * Takes the current element out of editing mode once the panel finishes, and does nothing if
     * there is no current element.
     */
    override fun onFinish(isFinishAll: Boolean) {
        super.onFinish(isFinishAll)
        currentEditElement?.let {
            editorManager?.setElementEditing(it, false)
        }
    }

    override fun setColorData(colors: MutableList<ColorBean>) {
        mColorAdapter.setNewData(colors)
    }

    override fun setupViews(rootView: android.view.View) {
        super.setupViews(rootView)
        val binding = FragmentArrowPropertyColorBinding.bind(rootView)
        viewBinding = binding
        val element = currentEditElement
        // Captured once before any change, so the cancel path and the isColorChanged comparison
        // both refer to the element and color as they were on entry; it is null when the element
        // is not an arrow.
        val color = if (element is ArrowElementModel) element.color else null
        binding.vPhotoEditArrowPropertyBottom.setOnConfirmListener {
            finish()
        }
        // Undoes the applied changes, reselects the captured element, then leaves the panel.
        binding.vPhotoEditArrowPropertyBottom.setOnCancelListener {
            stepsUndo()
            currentEditor.selectElement(element)
            onBackPressed()
        }
        val colorRecyclerView = binding.rvPhotoEditArrowPropertyStyle
        colorRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(
                HorizontalSpaceItemDecoration(
                    resources.getDimensionPixelOffset(R.dimen.photo_edit_arrow_color_head_tail_margin),
                    0
                )
            )
            mColorAdapter.bindToRecyclerView(this)
            itemAnimator = null
        }
        // Installed before the color list is loaded below, so it is already in place for any
        // selection made from the initial data.
        mColorAdapter.setOnItemSelectChangedListener(object : ItemSelectableAdapter.OnItemSelectChangedListener {
            override fun onItemSelected(view: android.view.View, position: Int) {
                val colorBean = mColorAdapter.getItem(position)
                colorBean?.let {
                    isColorChanged = it.color != color
                    presenter?.applyColor(currentEditor, it)
                }
            }
        })

        // 初始化色卡和颜色
        presenter?.loadColors(color)
    }

    /**
     * Reapplies the adapter's currently selected color to the edited element, and does nothing if
     * getItem finds no item at the selected position.
     */
    fun updateCurrentElementColor() {
        val selectColor = mColorAdapter.getItem(mColorAdapter.selectedPosition)
        selectColor?.let {
            presenter?.applyColor(currentEditor, it)
        }
    }

    override fun isEnterCancelEditState(): Boolean {
        return false
    }
}
