package app.bridge3

import app.reply.BridgeReply

/** Reads and writes the app theme for ThemeBridge2 (GNB_theme). */
interface ThemeHandler {
    fun setTheme(theme: String, callback: (BridgeReply?) -> Unit)
    fun getTheme(callback: (String?, BridgeReply?) -> Unit)
}
