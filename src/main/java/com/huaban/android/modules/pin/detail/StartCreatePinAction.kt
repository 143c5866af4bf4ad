/*
 * Opens CreatePinActivity with the held pin, launched from the held activity, each time the action
 * is invoked and the activity passes its check.
 */
package com.huaban.android.modules.pin.detail

import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBPin
import com.huaban.android.modules.pin.create.CreatePinActivity

internal class StartCreatePinAction(
    private val activity: BaseActivity,
    private val pin: HBPin
) : () -> Unit {

    /**
     * Does nothing unless isAuthrized is true for the activity.
     */
    override fun invoke() {
        if (activity.isAuthrized) {
            CreatePinActivity.start(activity, pin)
        }
    }

}
