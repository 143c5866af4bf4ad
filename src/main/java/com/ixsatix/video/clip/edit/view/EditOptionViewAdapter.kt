/*
 * Binds each CoatOption to one row of the edit-option list. The title and icon come from the
 * option's resources, and both are enabled or disabled together. At most one badge is shown.
 * convert first resets all three badge views, then picks a badge in order: the VIP logo, then the
 * free logo, then the remind label driven by the option's NewStatus. The two private helpers fill
 * that label and are called only from convert.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.model.NewStatus
import config.FeatureConfig

class EditOptionViewAdapter(
    private val context: Context,
    layoutResId: Int,
) : BaseQuickAdapter<CoatOption, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: CoatOption) {
        helper.setText(R.id.titleView, item.nameRes)
        helper.setImageResource(R.id.iconView, item.iconRes)
        helper.setEnabled(R.id.titleView, item.isEnabled)
        helper.setEnabled(R.id.iconView, item.isEnabled)

        val remindView = helper.getView<TextView>(R.id.remindTv)
        val vipLogoView = helper.getView<ImageView>(R.id.iv_vip_logo)
        val freeLogoView = helper.getView<ImageView>(R.id.iv_free_logo)

        // Rows are recycled, so every badge is hidden before one is chosen; without this reset, a
        // badge from an option bound earlier to the same row would stay visible.
        vipLogoView.visibility = View.GONE
        freeLogoView.visibility = View.GONE
        // The remind label uses INVISIBLE rather than GONE, so it keeps its space in the row
        // layout while hidden.
        remindView.visibility = View.INVISIBLE

        val status = item.status
        // A VIP option shows its logo only if the feature flag is on or the option is Matting.
        // Otherwise it falls through to the free and status checks. For example, a VIP non-Matting
        // option with the flag off and isFree false can still show the remind label.
        if (item.isVip && (FeatureConfig.isVipBadgeEnabled() || item is CoatOption.Matting)) {
            vipLogoView.visibility = View.VISIBLE
        } else if (item.isFree) {
            freeLogoView.visibility = View.VISIBLE
        } else if (status != null) {
            // When both flags are set, new-function wins over VIP-limited.
            if (status.isNewFunction) {
                applyNewFunctionStatus(remindView, status)
            } else if (status.isVipLimited) {
                applyVipLimitedStatus(remindView, status)
            }
        }
    }

    /**
     * Sets the VIP-limited background and text only when the status is VIP-limited, and leaves the
     * label invisible otherwise.
     */
    private fun applyVipLimitedStatus(
        remindView: TextView,
        status: NewStatus
    ) {
        if (status.isVipLimited) {
            remindView.setBackgroundResource(R.drawable.ic_vip_limited)
            remindView.text = context.resources.getString(R.string.remind_vip_limited)
        }
        remindView.visibility = if (status.isVipLimited) View.VISIBLE else View.INVISIBLE
    }

    private fun applyNewFunctionStatus(
        remindView: TextView,
        status: NewStatus
    ) {
        // Falls back to the VIP-limited handling when the status is not marked as new.
        if (status.isNewFunction) {
            remindView.setBackgroundResource(R.drawable.ic_new_function)
            remindView.text = context.resources.getString(R.string.remind_new)
            remindView.visibility = View.VISIBLE
        } else {
            applyVipLimitedStatus(remindView, status)
        }
    }
}
