package app.bridge3

import app.callback.ResultCallback

class NumberHandler : SkinBridge {
    fun getHandler(): NumberModule? {
        return null
    }

    override fun getSkin(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()
    }

    override fun setSkin(map: Map<String, Any?>, callback: ResultCallback) {
        getHandler()
    }

    override fun resetSkin(map: Map<String, Any?>, callback: ResultCallback) {
        // Non-null cast: a missing or non-numeric "num" throws before anything else runs.
        var num = map.get("num") as Number
        getHandler()
    }
}
