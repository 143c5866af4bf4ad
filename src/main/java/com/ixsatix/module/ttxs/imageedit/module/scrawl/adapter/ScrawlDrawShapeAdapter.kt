/*
 * Shows a fixed row of eight drawing-shape options, pairing each icon in shapeIcons with the label
 * at the same index in shapeNames, and tracks one selected index that starts at 0. Binding colors
 * and marks the selected label. A click records the position as pending and, if it differs from
 * the selection, selects it, rebinds all items and notifies the listener. dispatchPendingSelection
 * later replays the last clicked position once the selection has moved away from it.
 * setSelectedShape maps an export-type name to a position through ExportTypeChecker.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import shapetype.ExportTypeChecker
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.photoedit.R

class ScrawlDrawShapeAdapter(private val listener: OnShapeSelectedListener?) : RecyclerView.Adapter<ScrawlDrawShapeAdapter.ScrawlShapeItemViewHolder>() {
    companion object {
        /**
         * Must keep the same length and order as shapeNames, since getItemCount uses this array's
         * size and onBindViewHolder indexes both arrays by position.
         */
        private val shapeIcons = arrayOf(R.drawable.photo_edit_scrawl_ic_smear_selector,//涂抹
                R.drawable.photo_edit_scrawl_ic_arrow_brush_selector,//箭头笔刷
                R.drawable.photo_edit_scrawl_ic_square_selector,//方形
                R.drawable.photo_edit_scrawl_ic_circle_selector,//圆形
                R.drawable.photo_edit_scrawl_ic_rectangle_mask_selector,//矩形马赛克
                R.drawable.photo_edit_scrawl_ic_circular_mask_selector,//圆形马赛克
                R.drawable.photo_edit_scrawl_ic_arrow_selector,//箭头
                R.drawable.photo_edit_scrawl_ic_line_selector)//线条
        /**
         * Resolved once, when the companion is first initialised, through the application context;
         * later configuration changes do not refresh these labels.
         */
        private val shapeNames = arrayOf(IxsatixApplication.getContext().getString(R.string.scrawl_tab_bottom_brush),//涂抹
                IxsatixApplication.getContext().getString(R.string.scrawl_tab_bottom_arrow_brush),//箭头笔刷
                IxsatixApplication.getContext().getString(R.string.scrawl_tab_bottom_square),//方形
                IxsatixApplication.getContext().getString(R.string.scrawl_tab_bottom_circle),//圆形
                IxsatixApplication.getContext().getString(R.string.scrawl_tab_bottom_focused_square),//矩形马赛克
                IxsatixApplication.getContext().getString(R.string.scrawl_tab_bottom_focused_circle),//圆形马赛克
                IxsatixApplication.getContext().getString(R.string.scrawl_tab_bottom_arrow),//箭头
                IxsatixApplication.getContext().getString(R.string.scrawl_tab_bottom_line))//线条
    }

    private var selectedIndex = 0

    val selectedPosition: Int
        get() = selectedIndex

    /**
     * Last clicked position; null until the first click and kept even after the selection changes
     * through other calls.
     */
    private var pendingIndex: Int ?= null

    /**
     * Every selection change rebinds all items so both the old and the new label update their
     * selected state and text color.
     */
    private fun setSelectedIndex(index:Int){
        this.selectedIndex = index
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ScrawlShapeItemViewHolder, position: Int) {
        // Horizontal padding is a fixed fraction of the screen width left after subtracting 72dp
        // and 64dp; e.g. a 1080px screen at density 3 leaves 1080-216-192=672, giving 50px on each
        // side.
        val margin = ((DensityUtil.getScreenWidth(holder.itemView.context) - DensityUtil.dp2px(holder.itemView.context, 72f) - DensityUtil.dp2px(holder.itemView.context, 64f)) * 0.075630255f).toInt()
        holder.itemView.setPadding(margin, 0, margin, 0)

        val currentPosition = holder.adapterPosition
        holder.label.isSelected = selectedIndex == currentPosition
        val drawable = ContextCompat.getDrawable(holder.itemView.context, shapeIcons[currentPosition])
        // setCompoundDrawables needs explicit bounds; both sides use the intrinsic width, so the
        // icon is drawn as a square.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicWidth)
        holder.label.setCompoundDrawables(null, drawable, null, null)
        holder.label.text = shapeNames[currentPosition]
        holder.label.setTextColor(ContextCompat.getColor(holder.itemView.context, if (currentPosition == selectedIndex) R.color.blue_2254F4 else R.color.color_33383E))
        holder.label.setOnClickListener {
            // Recorded even when the clicked item is already selected, so dispatchPendingSelection
            // can restore it after the selection is changed elsewhere.
            pendingIndex = currentPosition
            if (selectedIndex != currentPosition) {
                setSelectedIndex(currentPosition)
                listener?.onShapeSelected(selectedIndex)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScrawlShapeItemViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_scrawl_menu_shape, parent, false)
        return ScrawlShapeItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return shapeIcons.size
    }

    class ScrawlShapeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(R.id.iv_scrawl_menu_shape_item)
    }

    interface OnShapeSelectedListener {
        fun onShapeSelected(position: Int)
    }

    fun dispatchPendingSelection(): Int? {
        // Returns the pending index only when it differs from the current selection, after
        // selecting it and notifying the listener; otherwise returns null and changes nothing.
        // E.g. click 3, then setSelectedShape moves to 0: this call reselects 3.
        return pendingIndex?.takeIf { it != selectedIndex }?.also {
            setSelectedIndex(it)
            listener?.onShapeSelected(selectedIndex)
        }
    }

    /**
     * The position returned by ExportTypeChecker becomes the selected index directly; the listener
     * hears about it only when notify is true.
     */
    fun setSelectedShape(shapeName: String?, notify: Boolean) {
        setSelectedIndex(ExportTypeChecker.getPositionForExportType(shapeName))
        if (notify) {
            listener?.onShapeSelected(selectedIndex)
        }
    }

}
