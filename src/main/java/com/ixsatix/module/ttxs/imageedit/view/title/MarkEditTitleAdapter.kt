/*
 * Binds each TitleItem of the "more actions" list into an item_mark_edit_title row: the icon, the
 * title, a badge, and either an arrow or an export-size label. Three constructor flags, fixed for
 * the adapter's lifetime, shape every row. When an approval commit is in progress, four action
 * types are drawn dimmed. The size label shows only on the VIDEO_VOICE row.
 */
package com.ixsatix.module.ttxs.imageedit.view.title

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabType
import com.ixsatix.module.ttxs.photoedit.R

/**
 * exportSize is (width, height) in pixels; when it is null, every row shows the arrow instead of a
 * size label.
 */
class MarkEditTitleAdapter(
        private val isApprovalCommitStatus: Boolean,
        private val isMultiEditors: Boolean,
        private val exportSize: Pair<Int, Int>?,
        list: List<TitleItem>?,
) : BaseQuickAdapter<TitleItem, BaseViewHolder>(
        R.layout.item_mark_edit_title, list
) {

    /**
     * A null item leaves the recycled row exactly as it was last bound.
     */
    override fun convert(helper: BaseViewHolder, item: TitleItem?) {
        if (item == null) {
            return
        }

        val iconView = helper.getView<ImageView>(R.id.iv_icon)
        val titleView = helper.getView<TextView>(R.id.tv_title)
        val newView = helper.getView<ImageView>(R.id.iv_new)
        val arrowView = helper.getView<ImageView>(R.id.iv_arrow)
        val exportView = helper.getView<TextView>(R.id.tv_arrow)

        iconView.setImageResource(item.iconRes)
        titleView.setText(item.title)
        newView.isVisible = item.isNew

        // Only VIDEO_VOICE rows show the badge view, loaded with the VIP logo; every other type
        // hides it.
        if (item.type == MarkTabType.VIDEO_VOICE) {
            newView.setImageResource(R.drawable.icon_vip_logo)
            newView.visibility = View.VISIBLE
        } else {
            newView.visibility = View.GONE
        }

        // For example, Pair(1080, 1920) renders as "1080 x 1920 px". The label replaces the arrow,
        // but with several editors both stay hidden, so the row shows neither.
        if (item.type == MarkTabType.VIDEO_VOICE && exportSize != null) {
            arrowView.visibility = View.GONE
            if (isMultiEditors) {
                exportView.visibility = View.GONE
            } else {
                exportView.visibility = View.VISIBLE
                exportView.text = "${exportSize.first} x ${exportSize.second} px"
            }
        } else {
            arrowView.visibility = View.VISIBLE
            exportView.visibility = View.GONE
        }

        // This type set must match the one checked in MarkEditTitleFragment's click handler,
        // otherwise a row would look disabled but still act, or the reverse. Dimmed rows also lose
        // the badge, at 0.3 alpha.
        if (isApprovalCommitStatus && (item.type == MarkTabType.ARROW_SHAPE || item.type == MarkTabType.COMMON_REPLACE || item.type == MarkTabType.VIDEO_VOICE || item.type == MarkTabType.IMAGE_ERASURE)) {
            newView.visibility = View.GONE
            iconView.alpha = 0.3f
            titleView.alpha = 0.3f
            arrowView.alpha = 0.3f
            exportView.alpha = 0.3f
        } else {
            iconView.alpha = 1f
            titleView.alpha = 1f
            arrowView.alpha = 1f
            exportView.alpha = 1f
        }
    }
}
