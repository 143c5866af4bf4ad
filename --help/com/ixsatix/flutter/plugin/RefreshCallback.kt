package com.ixsatix.flutter.plugin

import com.ixsatix.rustaccount.shadow.GDLoginCallback
import io.flutter.plugin.common.MethodChannel

class RefreshCallback(private val result: MethodChannel.Result) : GDLoginCallback<Boolean> {
    /**
     * The Boolean passed in is discarded, and Flutter gets null.
     */
    override fun onLoginSuccess(success: Boolean?) {
        result.success(null)
    }

    /**
     * The numeric failure code is sent as a string error code.
     */
    override fun onLoginFailure(code: Int, msg: String?) {
        result.error(code.toString(), msg, null)
    }
}
