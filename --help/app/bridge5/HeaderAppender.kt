package app.bridge5

/**
 * The last step of WebBridgeUtils.buildHeaders, where extra request headers of other parts would be
 * added. The app registers none, so the headers stay as built.
 */
object HeaderAppender {
    @JvmStatic
    fun append(headers: MutableMap<String, String>) {
    }
}
