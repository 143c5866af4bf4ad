package app.callback

/**
 * The answer of one GNB call: the response map built by JsonUtils.buildResponse goes back to the
 * web page or the Flutter channel that made the call. Java declarations use kotlin's Function1.
 */
typealias ResultCallback = (MutableMap<String, Any?>) -> Unit
