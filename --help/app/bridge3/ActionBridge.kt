package app.bridge3

import app.callback.ResultCallback

class ActionBridge : PhotoBridge {
    /**
     * Both casts run before getActionService. A missing "action" throws.
     */
    override fun savePhoto(args: Map<String, Any?>, callback: ResultCallback) {
        val action = args["action"] as String
        val generation = args["generation"] as String?

        getActionService()
    }

    fun getActionService(): ActionService? {
        return null
    }
}
