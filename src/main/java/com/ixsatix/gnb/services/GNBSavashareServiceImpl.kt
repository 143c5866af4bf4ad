/*
 * Starts a dialog queue from map arguments and reports back in two ways. Any start error reaches
 * the callback through ResultMapper with no other result. A separate done event posts whether
 * dialogs were shown.
 */
package com.ixsatix.gnb.services

import event.JsEventMessage
import mapper.ResultMapper
import org.json.JSONException
import org.json.JSONObject

public class GNBSavashareServiceImpl : SavashareService {

    private var dialogQueue: DialogQueue? = null

    override fun startDialogQueueWithMap(map: Map<String, Any>, callback: (Map<String, Any?>) -> Unit) {
        // Each of the three keys must hold a String, or the cast throws before start runs.
        val editorName = map["editor_name"] as String
        val workId = map["work_id"] as String
        val position = map["position"] as String
        // A null queue skips start, so the callback never fires.
        getDialogQueue()?.start(editorName, workId, position) { error ->
            val resultMap = hashMapOf<String, Any?>()
            callback.invoke(ResultMapper.mapToResult(resultMap, error))
        }
    }

    fun getDialogQueue(): DialogQueue? {
        return dialogQueue
    }

    @Throws(JSONException::class)
    override fun postDialogQueueDoneEvent(shown: Boolean) {
        val data = JSONObject()
        data.put("shown", shown)
        val msg = JSONObject()
        msg.put("eventName", "savashare.dialogQueueDone")
        msg.put("data", data)
        // post the event message on the event bus
        fi.c.c().l(JsEventMessage(msg.toString()))
    }

}
