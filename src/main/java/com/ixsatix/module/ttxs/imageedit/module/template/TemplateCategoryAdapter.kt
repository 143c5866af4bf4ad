/*
 * Shows category names as a selectable tab row: the selected tab is drawn bold and dark, the
 * others normal and grey. Selection lives in two places, each bean's isSelected flag and the
 * selectedPosition index. Binding re-reads the index from the bean marked selected. A tap moves
 * the selection and then reports the tapped index to the listener.
 */
package com.ixsatix.module.ttxs.imageedit.module.template

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.photoedit.R

internal class TemplateCategoryAdapter(private val listener: (categoryPosition: Int) -> Unit) : BaseQuickAdapter<ImageMarkCategoryBean, BaseViewHolder>(R.layout.item_image_mark_template_category) {
    private var selectedPosition = 0
    /**
     * Maps a resource back to its category. It first tries plain list containment, then falls back
     * to isTheSame to match a resource that is an equal item but not an equal object. Returns null
     * for null input or when nothing matches.
     */
    fun findCategoryByResource(media: ImageMarkResourceBean?): ImageMarkCategoryBean? {
        if (media == null) {
            return null
        }
        val category = data.find {
            it?.list?.contains(media) == true
        }
        if (category != null) {
            return category
        }
        data.forEach { candidate ->
            candidate?.list?.forEach {
                if (it.isTheSame(media)) {
                    return candidate
                }
            }
        }
        return null
    }

    /**
     * Resets only the index. The beans' isSelected flags are left as they are, so binding a bean
     * still flagged restores the index.
     */
    fun clearSelection() {
        selectedPosition = 0
    }

    fun selectPosition(position: Int) {
        // Repeat taps and indices outside the data are ignored. Positions are data indices,
        // shifted by headerLayoutCount only to notify: with one header, data index 2 is adapter
        // position 3.
        if (selectedPosition != position && position >= 0 && position < data.size) {
            // The move happens only when the old index is also in range.
            if (selectedPosition >= 0 && selectedPosition < data.size) {
                data[selectedPosition]?.isSelected = false
                notifyItemChanged(selectedPosition + headerLayoutCount)
                data[position]?.isSelected = true
                notifyItemChanged(position + headerLayoutCount)
                selectedPosition = position
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: ImageMarkCategoryBean?) {
        val textView = helper?.getView<TextView>(R.id.tv_category) ?: return
        item?.let {
            textView.tag = it
            textView.text = it.catName
            textView.typeface = Typeface.defaultFromStyle(if (it.isSelected) Typeface.BOLD else Typeface.NORMAL)
            textView.setTextColor(Color.parseColor(if (it.isSelected) "#33383E" else "#9DA3AC"))
            if (it.isSelected) {
                // indexOf returns the first equal bean, so duplicate categories resolve to the
                // earliest one.
                selectedPosition = data.indexOf(it)
            }
        }
        textView.setOnClickListener {
            // The tag is read at tap time, so the bean used is the one most recently bound to this
            // recycled view.
            val tagged = textView.tag as ImageMarkCategoryBean
            selectPosition(data.indexOf(tagged))
            listener(data.indexOf(item))
        }
    }
}
