package app.reply

/**
 * The error half of a GNB answer: a handler's callback gets null on success and one of these on
 * failure, and JsonUtils.buildResponse turns it into the "failure" response.
 */
class BridgeReply(val message: String?, val errno: Int = -1, val details: Map<String, Any?>? = null) {
    val code: Int get() = errno
}
