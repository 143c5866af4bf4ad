/*
 * Constructs a PinMenuDialog for the held activity and pin on each invocation, keeping no
 * reference to it.
 */
package com.huaban.android.modules.pin.detail

import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBPin
import com.huaban.android.views.PinMenuDialog

internal class ShowPinMenuAction(
    private val activity: BaseActivity,
    private val pin: HBPin
) : () -> Unit {
    override fun invoke() {
        PinMenuDialog(activity, pin)
    }

}
