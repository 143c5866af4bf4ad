package app.bridge3

import callback.ResultCallback
import eb.c_2
import event.EventMessage
import org.json.JSONObject

class ShareDialogModule : DialogBridge {
    override fun showDialog(args: Map<String, Any?>, callback: ResultCallback) {
        // All three arguments are required strings. A missing one throws before anything else
        // runs.
        val editorName = args["editor_name"] as String
        val workId = args["work_id"] as String
        val info = args["position"] as String
        this.getEditorHandler()

    }

    /**
     * The result is reported under data.shown in a savashare.dialogQueueDone event.
     */
    override fun postDialogQueueDoneEvent(success: Boolean) {
        val data = JSONObject()
        data.put("shown", success)
        val params = JSONObject()
        params.put("eventName", "savashare.dialogQueueDone")
        params.put("data", data)
        c_2.c().l(EventMessage(params.toString()))
    }

    fun getEditorHandler(): EditorDialog? {
        return null
    }
}
