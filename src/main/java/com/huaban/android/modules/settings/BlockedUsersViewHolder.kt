/*
 * Binds one blocked-user row: loadBlockedUsersContent fills in the avatar and name, and bindEvent
 * wires the unblock button. A click sends an unauthorized user to login. Otherwise it shows a
 * confirmation dialog, whose positive action calls unblockUserWithUserID. On success the row posts
 * BlockOrUnBlockUserSuccessEvent, which makes BlockedUsersFragment reload the list, and shows a
 * toast. The negative button and a failed request leave everything unchanged.
 */
package com.huaban.android.modules.settings

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.huaban.android.R
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.DirectMessageAPI
import com.huaban.android.events.BlockOrUnBlockUserSuccessEvent
import com.huaban.android.extensions.avatarSmallUrl
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.smallResizeOptions
import com.huaban.android.modules.account.login.LoginActivity
import com.huaban.android.vendors.loadUrl
import kotlinx.android.synthetic.main.item_blocked_users.view.btn_unblock
import kotlinx.android.synthetic.main.item_blocked_users.view.iv_user_avatar
import kotlinx.android.synthetic.main.item_blocked_users.view.tv_user_name
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus

class BlockedUsersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindEvent(fragment: SupportFragment, user: HBUser) {
        // The lambda captures the user given at bind time. The labeled return lets the login
        // branch exit early.
        val unBlockBlock = unBlock@{
            if (!HBAuthManager.sharedManager().isAuthrized()) {
                LoginActivity.start(fragment.context)
                return@unBlock
            }
            // A new service instance is created on each click that passes the login check.
            val directMessageAPI = HBServiceGenerator.createService(DirectMessageAPI::class.java)
            MaterialDialog.Builder(fragment.requireContext())
                .title("提醒")
                .content("确定解除对此人的屏蔽吗?")
                .positiveText("解除")
                .onPositive { _, _ ->
                    run {
                        val call = directMessageAPI.unblockUserWithUserID(user.userId)
                        // Only a null error counts as success. Any error is ignored without a
                        // message, and the row stays until a reload.
                        call.enqueueWithBlock { e, _ ->
                            if (e == null) {
                                // The event is posted rather than the row being removed directly.
                                // The fragment's reload then decides what the list shows.
                                EventBus.getDefault().post(BlockOrUnBlockUserSuccessEvent())
                                Toast.makeText(fragment.context, R.string.unblock_user_success, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                .negativeText("取消")
                .show()
        }
        itemView.btn_unblock.setOnClickListener {
            unBlockBlock()
        }
    }

    fun loadBlockedUsersContent(context: Context, user: HBUser) {
        // Both the small avatar URL and the resize options come from the same avatar value.
        itemView.iv_user_avatar.loadUrl(
            avatarSmallUrl(user.avatar),
            smallResizeOptions(user.avatar)
        )
        itemView.tv_user_name.text = user.username
    }


}
