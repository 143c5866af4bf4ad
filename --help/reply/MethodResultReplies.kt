package reply

import io.flutter.plugin.common.MethodChannel

/**
 * Answers a Flutter method call with an error: the throwable's class as the code, its message as
 * the message.
 */
fun MethodChannel.Result.replyError(e: Throwable?) {
    error(e?.javaClass?.simpleName ?: "error", e?.message, null)
}

/**
 * Runs [block] and answers the call with null when it returns, or with its error when it throws.
 */
inline fun MethodChannel.Result.replyWith(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        replyError(e)
        return
    }
    success(null)
}
