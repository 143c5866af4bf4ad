/*
 * Shows the pins a given user has posted, overriding the base pin list fragment's hooks for ad id,
 * adapter and loader. The user id is put into the fragment arguments by newInstance and read back
 * in onCreate, and the loader is built from mUserId. Each refresh also posts a boards-refresh
 * event for the same user. A change to the signed-in user's pins refreshes the list only on that
 * user's own profile.
 */
package com.huaban.android.modules.users.profile

import android.os.Bundle
import com.huaban.android.base.DataListLoader
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.constant.ADSuyiDemoConstant
import com.huaban.android.events.MyPinChangedEvent
import com.huaban.android.events.UserBoardsRefreshEvent
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.modules.base.pins.BasePinListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserPinListFragment : BasePinListFragment() {
    var mUserId: Long = 0

    companion object {
        private const val KEY_USER_ID = "key_user_id"

        fun newInstance(userId: Long): UserPinListFragment {
            val result = UserPinListFragment()

            val args = Bundle()
            args.putLong(KEY_USER_ID, userId)
            result.arguments = args

            return result
        }
    }

    /**
     * Any value set before onCreate is replaced by the id read from the arguments.
     */
    fun setUserId(userId: Long) {
        mUserId = userId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if arguments are missing; yields 0 if the key was never put.
        mUserId = requireArguments().getLong(KEY_USER_ID)
    }

    override fun getAdID() : String {
        return ADSuyiDemoConstant.NATIVE_AD_POS_ID
    }

    override fun generateAdapter() : BasePinAdapter {
        return BasePinAdapter(HBPinShownSource.userPins, this)
    }

    override fun generatePinListLoader() : DataListLoader<HBPin> {
        return UserPinListLoader(mUserId)
    }

    override fun onRefresh() {
        super.onRefresh()

        // Sent after the base refresh so boards for the same user id are refreshed alongside the
        // pins.
        EventBus.getDefault().post(UserBoardsRefreshEvent(mUserId))
    }

    @Subscribe
    fun myPinChanged(event: MyPinChangedEvent) {
        // Pins shown for any other user are left as they are when this event arrives.
        if (mUserId == HBAuthManager.sharedManager().currentUser().userId) {
            onRefresh()
        }
    }
}
