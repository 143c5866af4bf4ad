/*
 * Exposes organization operations in typed and map-based forms: fetching tenant info, update and
 * upgrade notices, opening a switcher, and switching organization. All of them are delegated to an
 * OrganizationProvider held in observer. The map variants read their arguments by key with casts,
 * call the same provider method, and wrap the output through ResultUtils.resultWithData. Tenant
 * info goes under tenantInfo, and the data map is otherwise left empty. A null observer skips the
 * provider call, so no callback fires. postOrgInfoDidChangeEvent needs no observer and only posts
 * an event.
 */
package com.ixsatix.gnb.services

import com.ixsatix.gnb.error.CallbackError
import com.ixsatix.gnb.util.ResultUtils
import com.ixsatix.gnb.models.GNBTenantModel
import com.ixsatix.module.common.events.web.NativeToWebEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class GNBOrganizationServiceImpl : OrganizationService {

    override var observer: OrganizationProvider? = null

    override fun fetchOrganizationInfo(callback: (tenantInfo: GNBTenantModel?, error: CallbackError?) -> Unit) {
        this.observer?.organizationProviderDidFetchOrganizationInfo(callback)
    }

    override fun fetchOrganizationInfoWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit,
    ) {
        this.observer?.organizationProviderDidFetchOrganizationInfo { model, error ->

            val hashMap = hashMapOf<String, Any?>()
            // The model is converted to a map under tenantInfo whether or not an error came back.
            hashMap["tenantInfo"] = ResultUtils.covertModelToMap(model)

            val result = ResultUtils.resultWithData(hashMap, error)
            callback(result)
        }
    }

    override fun notifyNeedUpdate(callback: (error: CallbackError?) -> Unit) {
        this.observer?.organizationProviderDidNotifyNeedUpdate(callback = callback)
    }

    override fun notifyNeedUpdateWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit,
    ) {
        this.observer?.organizationProviderDidNotifyNeedUpdate { error ->

            val hashMap = hashMapOf<String, Any?>()

            val result = ResultUtils.resultWithData(hashMap, error)
            callback(result)
        }
    }

    override fun notifyTeamUpgradeResult(
        isSuccess: Boolean,
        callback: (error: CallbackError?) -> Unit,
    ) {
        this.observer?.organizationProviderDidNotifyTeamUpgradeResult(isSuccess, callback)
    }

    override fun notifyTeamUpgradeResultWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit,
    ) {
        // Throws if isSuccess is missing or not a Boolean, before any provider call is made.
        val isSuccess = map["isSuccess"] as Boolean

        this.observer?.organizationProviderDidNotifyTeamUpgradeResult(isSuccess) { error ->

            val hashMap = hashMapOf<String, Any?>()

            val result = ResultUtils.resultWithData(hashMap, error)
            callback(result)
        }
    }

    override fun openSwitch(source: String?, callback: (error: CallbackError?) -> Unit) {
        this.observer?.organizationProviderDidOpenSwitch(source, callback)
    }

    override fun openSwitchWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit,
    ) {
        // A missing source is allowed and is passed on as null, but a value that is not a String
        // throws.
        val source = map["source"] as String?

        this.observer?.organizationProviderDidOpenSwitch(source) { error ->

            val hashMap = hashMapOf<String, Any?>()

            val result = ResultUtils.resultWithData(hashMap, error)
            callback(result)
        }

    }

    override fun postOrgInfoDidChangeEvent() {

        // The data object stays empty, so the event is
        // {"eventName":"organization.orgInfoDidChange","data":{}} and listeners learn only that
        // the info changed.
        val dataObject = JSONObject()

        val typeObject = JSONObject()
        typeObject.put("eventName", "organization.orgInfoDidChange")
        typeObject.put("data", dataObject)

        EventBus.getDefault().post(NativeToWebEvent(typeObject.toString()))
    }

    override fun switchOrganization(id: String, callback: (error: CallbackError?) -> Unit) {
        this.observer?.organizationProviderDidSwitchOrganization(id, callback)
    }

    override fun switchOrganizationV2(
        id: String,
        locate: Number?,
        callback: (error: CallbackError?) -> Unit,
    ) {
        this.observer?.organizationProviderDidSwitchOrganizationV2(id, locate, callback)
    }

    override fun switchOrganizationV2WithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit,
    ) {
        // id is required and must be a String. locate may be absent or any Number, such as 1 or
        // 1.0, and is passed on unconverted.
        val id = map["id"] as String
        val locate = map["locate"] as Number?

        this.observer?.organizationProviderDidSwitchOrganizationV2(id, locate) { error ->

            val hashMap = hashMapOf<String, Any?>()

            val result = ResultUtils.resultWithData(hashMap, error)
            callback(result)
        }
    }

    override fun switchOrganizationWithMap(
        map: Map<String, Any?>,
        callback: (Map<String, Any?>) -> Unit,
    ) {
        // The same rule on id as in the V2 form applies: a missing or non-String id throws before
        // the provider is reached.
        val id = map["id"] as String

        this.observer?.organizationProviderDidSwitchOrganization(id) { error ->

            val hashMap = hashMapOf<String, Any?>()

            val result = ResultUtils.resultWithData(hashMap, error)
            callback(result)
        }
    }

}
