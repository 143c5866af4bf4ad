/*
 * Binds each edit option to a row with its title, icon and enabled state, then at most one badge.
 * Badges are chosen in priority order: VIP logo first, then free logo, then a text reminder from
 * the option's status. For the reminder, new-function wins over VIP-limited. All badges are hidden
 * before one is chosen, so a recycled row never keeps a badge from the option it showed before.
 */
package com.ixsatix.video.clip.template.view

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

/**
 * 编辑页面操作项 adapter
 */
internal class TemplateEditOptionViewAdapter(
    private val context: Context,
    layoutResId: Int
) : BaseQuickAdapter<CoatOption, BaseViewHolder>(layoutResId) {

    /** 操作项标记处理 */
    private fun bindRemindState(holder: BaseViewHolder, option: CoatOption) {
        // The reminder is hidden with INVISIBLE while the logos use GONE, so the reminder keeps
        // its layout space even when hidden.
        val remindTv = holder.getView<TextView>(R.id.remindTv)
        remindTv.visibility = View.INVISIBLE

        val vipIcon = holder.getView<ImageView>(R.id.iv_vip_logo)
        val freeIcon = holder.getView<ImageView>(R.id.iv_free_logo)
        vipIcon.visibility = View.GONE
        freeIcon.visibility = View.GONE

        remindTv.visibility = View.INVISIBLE
        val status = option.status
        when {
            // The VIP logo needs the feature flag, except for Matting, which shows it whenever
            // isVip is true. A VIP option with the flag off that is not Matting falls through to
            // the free check and then to the status reminders.
            option.isVip && (FeatureConfig.isVipBadgeEnabled() || option is CoatOption.Matting) -> {
                vipIcon.visibility = View.VISIBLE
            }
            option.isFree -> {
                freeIcon.visibility = View.VISIBLE
            }
            else -> {
                // A null status, or one with neither flag set, leaves the reminder invisible.
                when {
                    status?.isNewFunction == true -> {
                        bindNewFunctionRemind(remindTv, status)
                    }
                    status?.isVipLimited == true -> {
                        bindVipLimitedRemind(remindTv, status)
                    }
                }
            }
        }
    }

    /** 新功能提示绑定 */
    private fun bindNewFunctionRemind(remindTv: TextView, status: NewStatus) {
        when {
            /* 新功能 */
            status.isNewFunction -> {
                remindTv.setBackgroundResource(R.drawable.ic_new_function)
                remindTv.text = context.resources.getString(R.string.remind_new)
                remindTv.visibility = View.VISIBLE
            }
            /* vip */
            else -> bindVipLimitedRemind(remindTv, status)
        }
    }

    /** vip限制提示绑定 */
    private fun bindVipLimitedRemind(remindTv: TextView, status: NewStatus) {
        when {
            status.isVipLimited -> {
                remindTv.setBackgroundResource(R.drawable.ic_vip_limited)
                remindTv.text = context.resources.getString(R.string.remind_vip_limited)
            }
        }
        // Visibility follows isVipLimited alone, so a status without that flag leaves the reminder
        // hidden.
        remindTv.visibility = if (status.isVipLimited) View.VISIBLE else View.INVISIBLE
    }

    override fun convert(helper: BaseViewHolder, item: CoatOption) {
        helper.setText(R.id.titleView, item.nameRes)
        helper.setImageResource(R.id.iconView, item.iconRes)
        // Title and icon share the option's enabled state, so a disabled option looks disabled in
        // both views.
        helper.setEnabled(R.id.titleView, item.isEnabled)
        helper.setEnabled(R.id.iconView, item.isEnabled)
        bindRemindState(helper, item)
    }
}
