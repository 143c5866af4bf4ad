/*
 * Exposes the cloud storage quota from ShadowManager's DAM bridge. Two calls report a status
 * ordinal under "status", and the other two show a full or almost-full alert if needed, answering
 * at once with empty data. Because service is fetched afresh on each access, this handler needs no
 * setup call.
 */
package app.bridge3

import app.callback.ResultCallback
import app.reply.BridgeReply
import com.ixsatix.dam.shadow.DAMBridge
import com.ixsatix.shadowinterface.manager.ShadowManager
import json.JsonUtils

class StubHandler : LocationBridge {

    /** The cloud storage quota (GDCloudStorageManager); a status is its ordinal, as Flutter's CloudStorage calls answer. */
    val service: DAMBridge
        get() = ShadowManager.getDAMBridge()

    override fun getLocation(map: Map<String, Any?>, callback: ResultCallback) {
        val action = service
        // Success answers the status ordinal with no error; failure answers a null status with the
        // failure's message and code.
        action.asyncFetchUserCloudStorageStatus({ reply(callback, it.ordinal, null) }, { code, message ->
            reply(callback, null, BridgeReply(message, code))
        })
    }

    override fun watchLocation(map: Map<String, Any?>, callback: ResultCallback) {
        val action = service
        // The empty answer follows straight after the request, whether or not an alert was shown.
        action.showFullAlertIfNeeded()
        callback.invoke(JsonUtils.buildResponse(hashMapOf(), null))
    }

    override fun stopWatch(map: Map<String, Any?>, callback: ResultCallback) {
        val action = service
        // Answers from cacheCapacityStatus without a fetch, so it never waits or fails.
        reply(callback, action.cacheCapacityStatus.ordinal, null)
    }

    override fun openLocationSettings(map: Map<String, Any?>, callback: ResultCallback) {
        val action = service
        action.showAlmostFullAlertIfNeeded()
        callback.invoke(JsonUtils.buildResponse(hashMapOf(), null))
    }

    private fun reply(callback: ResultCallback, status: Int?, bridgeReply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf("status" to status), bridgeReply))
    }

}
