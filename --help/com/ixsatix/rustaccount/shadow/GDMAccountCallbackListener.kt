package com.ixsatix.rustaccount.shadow

/**
 * Told how the login page ended: signed in, or failed with a code and a message.
 */
interface GDMAccountCallbackListener {
    fun onCallbackSuccess()

    fun onCallbackFail(code: Int, message: String?)
}
