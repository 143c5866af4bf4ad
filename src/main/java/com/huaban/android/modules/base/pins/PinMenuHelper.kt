package com.huaban.android.modules.base.pins

import android.view.View
import android.widget.PopupMenu
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBAuthManager

/**
 * The menu a long press on a pin opens at its image: edit (the signed-in user's own pins), share,
 * collect, and like or unlike.
 */
object PinMenuHelper {
    fun showPinMenu(anchor: View, pin: HBPin, onEdit: () -> Unit, onShare: () -> Unit, onRepin: () -> Unit,
                    onLike: () -> Unit) {
        val actions = arrayListOf<Pair<String, () -> Unit>>()
        val auth = HBAuthManager.sharedManager()
        if (auth.isAuthrized && auth.currentUser()?.userId == pin.userId) actions.add("编辑" to onEdit)
        actions.add("分享" to onShare)
        actions.add("采集" to onRepin)
        actions.add((if (pin.isLiked) "取消喜欢" else "喜欢") to onLike)
        val menu = PopupMenu(anchor.context, anchor)
        actions.forEachIndexed { index, action -> menu.menu.add(0, index, index, action.first) }
        menu.setOnMenuItemClickListener {
            actions[it.itemId].second()
            true
        }
        menu.show()
    }
}
