package app.bridge3

import app.callback.ResultCallback

/**
 * No key of map is read here, so any argument shape is accepted.
 */
class StubHandler : LocationBridge {

    val service: StubService?
        get() = null

    override fun getLocation(map: Map<String, Any?>, callback: ResultCallback) {
        val action = service
    }

    override fun watchLocation(map: Map<String, Any?>, callback: ResultCallback) {
        val action = service
    }

    override fun stopWatch(map: Map<String, Any?>, callback: ResultCallback) {
        val action = service
    }

    override fun openLocationSettings(map: Map<String, Any?>, callback: ResultCallback) {
        val action = service
    }

}
