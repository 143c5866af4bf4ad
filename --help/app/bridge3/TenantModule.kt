package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.gnb.models.GNBTenantModel
import org.greenrobot.eventbus.EventBus
import app.event.EventMessage
import json.JsonUtils
import org.json.JSONObject
import app.reply.BridgeReply

/**
 * Forwards organization calls to the TeamBridge handler. Every reply passes through
 * JsonUtils.buildResponse.
 */
class TenantModule : OrgBridge {
    /**
     * This stays null until setCallback runs. While it is null, every call is dropped and its
     * callback never fires.
     */
    private var handler: TeamBridge? = null

    /**
     * arrayMap is not read here. The result comes only from the handler.
     */
    override fun getOrg(arrayMap: Map<String, Any?>, callback: ResultCallback) {
        getHandler()?.organizationProviderDidNotifyNeedUpdate { reply ->
            this.invokeEmpty1(callback, reply)
        }
    }

    override fun setCallback(bridge: TeamBridge) {
        this.handler = bridge
    }

    override fun switchOrg(arrayMap: Map<String, Any?>, callback: ResultCallback) {
        // The tenant model is flattened with JsonUtils.toMap so that the response holds a map
        // under "tenantInfo".
        getHandler()?.organizationProviderDidFetchOrganizationInfo { model, reply ->
            this.invokeWithTenantInfo(callback, model, reply)
        }
    }

    override fun createOrg(arrayMap: Map<String, Any?>, callback: ResultCallback) {
        val source = arrayMap["source"] as String?
        this.getHandler()?.leaveTeam(source) { reply ->
            this.invokeEmpty3(callback, reply)
        }
    }

    override fun joinOrg(arrayMap: Map<String, Any?>, callback: ResultCallback) {
        // id is required. locate is optional and passes through as any Number subtype.
        val teamId = arrayMap["id"] as String
        val locate = arrayMap["locate"] as Number?
        this.getHandler()?.organizationProviderDidSwitchOrganizationV2(teamId, locate) { reply ->
            this.invokeEmpty4(callback, reply)
        }

    }

    override fun leaveOrg(arrayMap: Map<String, Any?>, callback: ResultCallback) {
        // isSuccess must be present. A missing entry makes the Boolean cast throw.
        val isSuccess = arrayMap["isSuccess"] as Boolean
        this.getHandler()?.organizationProviderDidNotifyTeamUpgradeResult(isSuccess) { reply ->
            this.invokeEmpty2(callback, reply)
        }

    }

    override fun updateOrg(arrayMap: Map<String, Any?>, callback: ResultCallback) {
        val userId = arrayMap["id"] as String
        this.getHandler()?.organizationProviderDidSwitchOrganization(userId) { reply ->
            this.invokeEmpty5(callback, reply)
        }

    }

    fun getHandler(): TeamBridge? {
        return this.handler
    }

    /**
     * data is deliberately an empty object, so listeners receive only the event name.
     */
    override fun postOrgInfoDidChangeEvent() {
        val data = JSONObject()
        val params = JSONObject()
        params.put("eventName", "organization.orgInfoDidChange")
        params.put("data", data)
        EventBus.getDefault().post(EventMessage(params.toString()))
    }

    private fun invokeWithTenantInfo(
        callback: ResultCallback,
        tenantInfo: GNBTenantModel?,
        reply: BridgeReply?
    ) {
        callback.invoke(
            JsonUtils.buildResponse(
                hashMapOf("tenantInfo" to JsonUtils.toMap(tenantInfo)),
                reply
            )
        )
    }

    /**
     * The five invokeEmpty variants are identical. Each returns an empty payload plus whatever
     * buildResponse derives from reply.
     */
    private fun invokeEmpty1(callback: ResultCallback, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf(), reply))
    }

    private fun invokeEmpty2(callback: ResultCallback, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf(), reply))
    }

    private fun invokeEmpty3(callback: ResultCallback, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf(), reply))
    }

    private fun invokeEmpty4(callback: ResultCallback, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf(), reply))
    }

    private fun invokeEmpty5(callback: ResultCallback, reply: BridgeReply?) {
        callback.invoke(JsonUtils.buildResponse(hashMapOf(), reply))
    }
}
