package app.bridge3

import app.callback.ResultCallback
import app.reply.BridgeReply
import com.ixsatix.gnb.models.GNBHuaBanWebMediaTaskModel
import json.JsonUtils.buildResponse
import json.JsonUtils

class HuaBanTaskBridge : ContactBridge {
    private var service: AuthBridge? = null

    override fun pickContact(args: Map<String, Any?>, callback: ResultCallback) {
        // A missing or non-String "taskId" throws here. The same cast is used by saveContact and
        // deleteContact.
        val taskId =  args["taskId"] as String

        service?.resetPassword(taskId) { data, error ->
            callbackGNBHuaBanWebMediaTaskModel(data, error, callback)

        }
    }

    override fun readContacts(args: Map<String, Any?>, callback: ResultCallback) {
        // Null entries in the list are handed to toMapList as they are. The reply key is "tasks",
        // not "task".
        service?.setCallback { taskList, error ->
            callbackGNBHuaBanWebMediaTaskModelList(taskList, error, callback)

        }
    }

    override fun saveContact(args: Map<String, Any?>, callback: ResultCallback) {
        val taskId = args["taskId"] as String

        service?.authenticate(taskId) { data, error ->
            callbackPatchGNBHuaBanWebMediaTaskInfoResult(data, error, callback)
        }
    }

    override fun deleteContact(args: Map<String, Any?>, callback: ResultCallback) {
        val taskId = args["taskId"] as String

        service?.register(taskId) { data, error ->
            callbackDeleteGNBHuaBanWebMediaTaskResult(data, error, callback)

        }
    }

    /**
     * Every call is skipped, with no callback, until this is set.
     */
    override fun setCallback(service: AuthBridge) {
        this.service = service
    }

    fun getAuthBridge(): AuthBridge? {
        return service
    }

    private fun callbackGNBHuaBanWebMediaTaskModel(
        data: GNBHuaBanWebMediaTaskModel?,
        error: BridgeReply?,
        callback: ResultCallback
    ) {
        // The model is turned into a map with toMap, so the reply is {"task": {...}} or whatever
        // toMap gives for null.
        callback.invoke(buildResponse(hashMapOf("task" to JsonUtils.toMap(data)), error))
    }

    private fun callbackGNBHuaBanWebMediaTaskModelList(
        taskList: List<GNBHuaBanWebMediaTaskModel?>?,
        error: BridgeReply?,
        callback: ResultCallback
    ) {
        callback.invoke(buildResponse(hashMapOf("tasks" to JsonUtils.toList(taskList)), error))
    }

    private fun callbackPatchGNBHuaBanWebMediaTaskInfoResult(
        data: Boolean?,
        error: BridgeReply?,
        callback: ResultCallback
    ) {
        // saveContact and deleteContact share the same reply shape: {"accepted": true/false/null}.
        callback.invoke(buildResponse(hashMapOf("accepted" to data), error))
    }

    private fun callbackDeleteGNBHuaBanWebMediaTaskResult(
        data: Boolean?,
        error: BridgeReply?,
        callback: ResultCallback
    ) {
        callback.invoke(buildResponse(hashMapOf("accepted" to data), error))
    }
}
