package app.bridge

import app.bridge2.BridgeDispatcher
import app.bridge3.NotificationService
import app.reply.BridgeReply

/**
 * Hands a page's message on to every listener (the open web pages and Flutter) as
 * notification.messageOnReceive.
 */
internal class NotificationProvider : NotificationService {
    override fun notificationProviderDidPostMessage(body: Map<String, Any?>?, callback: (BridgeReply?) -> Unit) {
        callback.invoke(null)
        BridgeDispatcher.message.postMessageOnReceiveEvent(body ?: emptyMap())
    }
}
