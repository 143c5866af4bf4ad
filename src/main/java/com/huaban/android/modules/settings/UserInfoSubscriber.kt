/*
 * Handles the user-info request started by AccountActivity.loadUserInfo, always dismissing its
 * progress dialog, then filling the screen or toasting a failure.
 */
package com.huaban.android.modules.settings

import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.huaban.android.common.Models.HBUser

import rx.Subscriber

class UserInfoSubscriber(private val dialog: MaterialDialog, private val activity: AccountActivity) : Subscriber<HBUser>() {

  override fun onCompleted() {
  }

  override fun onError(e: Throwable?) {
    dialog.dismiss()

    Toast.makeText(activity, "获取账号信息失败", Toast.LENGTH_SHORT).show()
  }

  override fun onNext(user: HBUser?) {
    dialog.dismiss()

    // A null user gets the same failure toast as onError.
    if (user == null) {
      Toast.makeText(activity, "获取账号信息失败", Toast.LENGTH_SHORT).show()
    } else {
      activity.showUser(user)
      activity.setupItemClicks(user)
    }
  }
}
