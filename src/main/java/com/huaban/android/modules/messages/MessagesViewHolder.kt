/*
 * Binds one notification row in the messages list and wires its clicks. loadMessagesContent fills
 * in the sender's name and avatar, picks a cover image and a message string by notification type,
 * then sets the relative time and a read or unread background. bindEvent attaches click listeners
 * that open the sender's profile or the notification's pin, board or user. Every navigation goes
 * through the list fragment's parent, cast to SupportFragment. The pin, board and avatar loaders
 * share the one image view iv_follow_pin_or_board, and each sets that view's circle rounding
 * before loading into it.
 */
package com.huaban.android.modules.messages

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.Enums.NotificationType
import com.huaban.android.common.Models.HBNotification
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.extensions.avatarSmallUrl
import com.huaban.android.extensions.smallResizeOptions
import com.huaban.android.extensions.smallUrl
import com.huaban.android.extensions.calTimeIntervalToNow
import com.huaban.android.modules.board.BoardFragment
import com.huaban.android.modules.pin.detail.PinDetailFragment
import com.huaban.android.modules.users.profile.UserViewPagerFragment
import com.huaban.android.vendors.loadUrl
import com.huaban.android.vendors.loadPlaceHolderImage
import me.yokeyword.fragmentation.SupportFragment

/**
 * Keeps no state of its own; every call looks its views up again through findViewById on itemView.
 */
class MessagesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The sender's name and avatar are written only when the notification carries a by_user; the
     * rest of the row is set for every call.
     */
    fun loadMessagesContent(context: Context, notification: HBNotification) {
        if (notification.extra.by_user != null) {
            itemView.findViewById<TextView>(R.id.tv_user_name).text = notification.extra.by_user.username

            if (notification.extra.by_user.avatar != null) {
                itemView.findViewById<SimpleDraweeView>(R.id.iv_user_avatar).loadUrl(
                        notification.extra.by_user.avatar.avatarSmallUrl(),
                        notification.extra.by_user.avatar.smallResizeOptions()
                )
            }
        }

        // Made visible before the type switch because the fallback branch sets it to GONE, and a
        // recycled holder would otherwise keep it hidden for a known type.
        itemView.findViewById<SimpleDraweeView>(R.id.iv_follow_pin_or_board).visibility = View.VISIBLE
        // Repin, PinText, Repin2nd, LikePin and Comment show a pin cover; LikeBoard and
        // FollowBoard show a board cover; FollowUser shows an avatar. Each type also sets its own
        // string resource.
        when (notification.notificationType) {
            NotificationType.NotificationTypeRepin -> {
                if (notification.extra.pin != null) {
                    loadPinCover(notification)
                }
                itemView.findViewById<TextView>(R.id.tv_messages_content).text = context.getString(R.string.messages_re_pin)
            }
            NotificationType.NotificationTypePinText -> {
                if (notification.extra.pin != null) {
                    loadPinCover(notification)
                }
                itemView.findViewById<TextView>(R.id.tv_messages_content).text = context.getString(R.string.messages_pin_text)
            }
            NotificationType.NotificationTypeRepin2nd -> {
                if (notification.extra.pin != null) {
                    loadPinCover(notification)
                }
                itemView.findViewById<TextView>(R.id.tv_messages_content).text = context.getString(R.string.messages_re_pin_2nd)
            }
            NotificationType.NotificationTypeLikeBoard -> {
                if (notification.extra.board != null) {
                    loadBoardCover(notification)
                }
                itemView.findViewById<TextView>(R.id.tv_messages_content).text = context.getString(R.string.messages_like_board)
            }
            NotificationType.NotificationTypeFollowBoard -> {
                if (notification.extra.board != null) {
                    loadBoardCover(notification)
                }
                itemView.findViewById<TextView>(R.id.tv_messages_content).text = context.getString(R.string.messages_follow_board)
            }
            NotificationType.NotificationTypeFollowUser -> {
                if (notification.extra.by_user != null) {
                    loadAvatar(notification)
                }
                itemView.findViewById<TextView>(R.id.tv_messages_content).text = context.getString(R.string.messages_follow_user)
            }
            NotificationType.NotificationTypeLikePin -> {
                if (notification.extra.pin != null) {
                    loadPinCover(notification)
                }
                itemView.findViewById<TextView>(R.id.tv_messages_content).text = context.getString(R.string.messages_like_pin)
            }
            NotificationType.NotificationTypeComment -> {
                if (notification.extra.pin != null) {
                    loadPinCover(notification)
                }
                itemView.findViewById<TextView>(R.id.tv_messages_content).text = context.getString(R.string.messages_comment)
            }
            else -> {
                // Any other type gets empty text and no image.
                itemView.findViewById<TextView>(R.id.tv_messages_content).text = ""
                hideImageView()
            }
        }

        // createdAt is converted to Long and formatted by calTimeIntervalToNow as a time relative
        // to now.
        itemView.findViewById<TextView>(R.id.tv_messages_time).text = notification.createdAt.toLong().calTimeIntervalToNow(context)
        // Set on every bind, so a recycled row never keeps the unread tint from an earlier
        // notification.
        itemView.findViewById<LinearLayout>(R.id.layout_item_messages).background = ContextCompat.getDrawable(itemView.context, if (notification.isUnread) R.color.unread_messages_item_bg else R.color.white)
    }

    /**
     * Call this on each bind so that the listeners capture the current notification.
     * requireContext throws if the fragment is not attached.
     */
    fun bindEvent(fragment: MessagesListFragment, notification: HBNotification) {
        val context = fragment.requireContext()
        itemView.findViewById<SimpleDraweeView>(R.id.iv_user_avatar).setOnClickListener { openUserProfile(notification, fragment, it) }
        itemView.findViewById<LinearLayout>(R.id.layout_item_messages).setOnClickListener { navigateOnItemClick(context, notification, fragment, it) }
    }

    /**
     * Does nothing when by_user is null. The cast fails with an exception if the parent fragment
     * is null or not a SupportFragment.
     */
    private fun openUserProfile(hbNotification: HBNotification, fragment: MessagesListFragment, view: View) {
        if (hbNotification.extra.by_user != null) {
            UserViewPagerFragment.start(hbNotification.extra.by_user.userId, fragment.parentFragment as SupportFragment)
        }
    }

    /**
     * Shows a non-cancelable, indeterminate progress dialog, starts one destination and then
     * dismisses the dialog as soon as the start call returns.
     */
    private fun navigateOnItemClick(context: Context, hbNotification: HBNotification, fragment: MessagesListFragment, view: View) {
        val materialDialog = MaterialDialog.Builder(context)
                .title("请稍候")
                .content("正在跳转")
                .cancelable(false)
                .progress(true, 0)
                .show()

        // Priority is pin, then board, then user. For example, a notification holding both a pin
        // and a board opens the pin detail. With none of the three, only the dialog appears and
        // closes.
        if (hbNotification.extra.pin != null) {
            PinDetailFragment.startSinglePinView(fragment.parentFragment as SupportFragment, hbNotification.extra.pin)
        } else if (hbNotification.extra.board != null) {
            BoardFragment.startFragment(hbNotification.extra.board, fragment.parentFragment as SupportFragment)
        } else if (hbNotification.extra.by_user != null) {
            UserViewPagerFragment.start(hbNotification.extra.by_user.userId, fragment.parentFragment as SupportFragment)
        }

        materialDialog.dismiss()
    }

    private fun loadPinCover(hbNotification: HBNotification) {
        // The !! requires that the drawee hierarchy has rounding params. Rounding is turned off
        // here because loadAvatar may have made this shared view circular in an earlier bind.
        itemView.findViewById<SimpleDraweeView>(R.id.iv_follow_pin_or_board).hierarchy.roundingParams!!.setRoundAsCircle(false)
        // Loads the small version of the pin's file, using its matching resize options.
        itemView.findViewById<SimpleDraweeView>(R.id.iv_follow_pin_or_board).loadUrl(hbNotification.extra.pin.file.smallUrl(), hbNotification.extra.pin.file.smallResizeOptions())
    }

    private fun hideImageView() {
        // GONE also removes the view's space from the layout. The first line of
        // loadMessagesContent restores it.
        itemView.findViewById<SimpleDraweeView>(R.id.iv_follow_pin_or_board).visibility = View.GONE
    }

    private fun loadAvatar(hbNotification: HBNotification) {
        // Circular rounding is used only for the avatar case.
        itemView.findViewById<SimpleDraweeView>(R.id.iv_follow_pin_or_board).hierarchy.roundingParams!!.setRoundAsCircle(true)
        // 显示我自己的头像
        if (HBAuthManager.sharedManager().currentUser().avatar != null) {
            itemView.findViewById<SimpleDraweeView>(R.id.iv_follow_pin_or_board).loadUrl(HBAuthManager.sharedManager().currentUser().avatar.avatarSmallUrl(), HBAuthManager.sharedManager().currentUser().avatar.smallResizeOptions())
        }
    }

    private fun loadBoardCover(hbNotification: HBNotification) {
        itemView.findViewById<SimpleDraweeView>(R.id.iv_follow_pin_or_board).hierarchy.roundingParams!!.setRoundAsCircle(false)
        // The board's cover is its first pin's image. A null or empty pin list falls back to the
        // placeholder image.
        val pinList = hbNotification.extra.board.pins
        if (pinList != null && pinList.isNotEmpty()) {
            itemView.findViewById<SimpleDraweeView>(R.id.iv_follow_pin_or_board).loadUrl(pinList[0].file.smallUrl(), pinList[0].file.smallResizeOptions())
        } else {
            itemView.findViewById<SimpleDraweeView>(R.id.iv_follow_pin_or_board).loadPlaceHolderImage()
        }
    }
}
