/*
 * Opens PinEditActivity for the held pin from the held activity on every invocation, with no check
 * beforehand.
 */
package com.huaban.android.modules.pin.detail

import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBPin
import com.huaban.android.modules.pin.edit.PinEditActivity

internal class StartPinEditAction(
    private val activity: BaseActivity,
    private val pin: HBPin
) : () -> Unit {
    override fun invoke() {
        PinEditActivity.start(activity, pin)
    }

}
