package app.bridge3

import app.callback.ResultCallback
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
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
        EventBus.getDefault().post(EventMessage(params.toString()))
    }

    fun getEditorHandler(): EditorDialog? {
        return null
    }
}
