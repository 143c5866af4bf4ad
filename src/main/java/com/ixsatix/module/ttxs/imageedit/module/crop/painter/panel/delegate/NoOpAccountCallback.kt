package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.delegate

import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener

/**
 * Passed to login where the login result is not needed; both callbacks do nothing.
 */
internal class NoOpAccountCallback : GDMAccountCallbackListener {
    override fun onCallbackSuccess() {}
    override fun onCallbackFail(code: Int, msg: String?) {}
}
