package app.bridge3

import app.callback.ResultCallback

/** The GNB_container calls and events, answered through the FileBridge given to registerObserver. */
interface StatusBridgeApi {
    fun registerObserver(handler: FileBridge)
    fun setTitle(params: Map<String, Any?>, sendResult: ResultCallback)
    fun getSafeArea(params: Map<String, Any?>, sendResult: ResultCallback)
    fun postContainerWillCloseEvent(id: String)
    fun postHotReloadDataDidSetEvent()
}
