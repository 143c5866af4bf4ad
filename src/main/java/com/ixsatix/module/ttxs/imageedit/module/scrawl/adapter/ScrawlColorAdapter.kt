/*
 * Binds ColorBean swatches into rows and tracks one selected index. Each bind sets margins and
 * shows the panel, plain or pipette views depending on the bean's flags. Plain swatches are drawn
 * with SolidColorDrawable, marked selected when their position equals selectedPosition. A click
 * updates that index, reports to the listener and rebinds every row. selectColor sets the index
 * from outside by matching the color string, without calling the listener.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.adapter

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.imageedit.bean.ColorBean
import com.ixsatix.module.ttxs.imageedit.util.ColorIconUtil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.views.matting.view.SolidColorDrawable
import com.ixsatix.painter.core.utils.ColorFormatter

class ScrawlColorAdapter(
        private var listener: OnColorSelectedListener? = null
) : BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.item_scrawl_style_color_layout) {

    /**
     * -1 means no swatch is selected. A panel click resets it to -1, and selectColor leaves it at
     * -1 when no color matches.
     */
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, bean: ColorBean?) {
        bean?.let {
            val fpxMargin = 9.0f
            val margin = DensityUtil.dp2px(mContext, fpxMargin)
            // The last row gets the margin on both left and right, and every other row gets it
            // only on the left, so neighbouring swatches are one margin apart.
            if (helper.adapterPosition == itemCount - 1) {
                (helper.getView<FrameLayout>(R.id.fl_scrawl_menu_style_item)?.layoutParams as RecyclerView.LayoutParams)
                        .setMargins(margin, 0, margin, 0)
            } else {
                (helper.getView<FrameLayout>(R.id.fl_scrawl_menu_style_item)?.layoutParams as RecyclerView.LayoutParams)
                        .setMargins(margin, 0, if (helper.adapterPosition == itemCount - 1) margin else 0, 0)
            }

            // Captured at bind time, so the click handler reports the position this row was bound
            // to.
            val position = helper.adapterPosition
            helper.itemView.setOnClickListener {
                // Clicking the already selected swatch again does nothing, except for the pipette
                // entry, which reaches the listener on every click.
                if (selectedPosition != position || bean.isPipet) {
                    selectedPosition = position
                    listener?.onColorSelected(position, bean)
                }
                // A panel click still notifies the listener first (when its position differs),
                // then clears the selection so no swatch stays highlighted.
                if (bean.isPanel) {
                    selectedPosition = -1//将选中态置为不选中
                }
                // A full rebind is needed so the previously selected drawable loses its selected
                // state as well.
                notifyDataSetChanged()
            }
            helper.setVisible(R.id.iv_scrawl_menu_style_panel, bean.isPanel)
            helper.setVisible(R.id.iv_scrawl_menu_style_item, !bean.isPanel)
            helper.setVisible(R.id.iv_scrawl_menu_style_pipet, bean.isPipet)

            val image = helper.getView<ImageView>(R.id.iv_scrawl_menu_style_item)
            when {
                bean.isPipet -> bindPipetImage(bean, image, helper)
                !bean.isPanel -> bindItemImage(bean, image, position)
            }

        }
    }

    private fun bindItemImage(bean: ColorBean, view: ImageView?, position: Int) {
        val drawable = SolidColorDrawable(bean.color)
        drawable.setSelectedState(selectedPosition == position)
        view?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        view?.setImageDrawable(drawable)
    }

    private fun bindPipetImage(bean: ColorBean, view: ImageView?, holder: BaseViewHolder) {
        val drawable = SolidColorDrawable(bean.color)
        view?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        view?.setImageDrawable(drawable)
        val pipetColor = bean.color
        // The pipette icon comes from a cache keyed by the color's int value; on a cache miss the
        // pipette view keeps whatever image it already had.
        val cacheIcon = ColorIconUtil.getCachedIcon(ColorFormatter.toColorInt(pipetColor))
        val ivPipet = holder.getView<ImageView>(R.id.iv_scrawl_menu_style_pipet)
        if (cacheIcon != null) {
            ivPipet.setImageBitmap(cacheIcon)
        }
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Selects the last non-panel entry whose color string equals the given one; e.g. if entries 2
     * and 5 both match, selectedPosition ends at 5. Panel entries are never selected this way.
     */
    fun selectColor(colorBean: String) {
        selectedPosition = -1
        repeat(data.size) {
            if (!data[it].isPanel) {
                if (TextUtils.equals(colorBean, data[it].color)) {
                    selectedPosition = it
                }
            }
        }
        notifyDataSetChanged()
    }

    interface OnColorSelectedListener {

        fun onColorSelected(position: Int, bean: ColorBean)

    }

}
