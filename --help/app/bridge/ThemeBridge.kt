package app.bridge

import app.bridge3.ThemeHandler
import app.bridge2.BridgeDispatcher
import app.reply.BridgeReply
import theme.ThemeManager

/**
 * Bridges theme reads and writes to ThemeManager.
 */
internal class ThemeBridge : ThemeHandler {
    override fun setTheme(theme: String, callback: (BridgeReply?) -> Unit) {
        val result = ThemeManager.setTheme(theme)
        // Replies with no error before listeners are told, whatever setTheme returned.
        callback.invoke(null)
        // Listeners receive setTheme's result.
        BridgeDispatcher.theme.postThemeDidChangeEvent(result)
    }

    override fun getTheme(callback: (String?, BridgeReply?) -> Unit) {
        callback.invoke(ThemeManager.getSavedTheme(), null)
    }
}
