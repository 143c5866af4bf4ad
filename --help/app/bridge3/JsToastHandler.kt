package app.bridge3

import app.callback.ResultCallback

/** The GNB_ui calls, answered through the DownloadBridge given to setService. */
interface JsToastHandler {
    fun setService(service: DownloadBridge)
    fun showToast(args: Map<String, Any?>, callback: ResultCallback)
    fun showToastForDuration(args: Map<String, Any?>, callback: ResultCallback)
    fun showMessage(args: Map<String, Any?>, callback: ResultCallback)
    fun hideToast(args: Map<String, Any?>, callback: ResultCallback)
}
