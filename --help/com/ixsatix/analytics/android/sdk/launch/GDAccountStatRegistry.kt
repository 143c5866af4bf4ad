package com.ixsatix.analytics.android.sdk.launch

import com.ixsatix.analytics.android.sdk.SensorsDataAPI
import com.ixsatix.shadowinterface.manager.ShadowManager
import org.json.JSONObject

object GDAccountStatRegistry {
    val EMPTY_JSON = JSONObject()

    @JvmStatic
    fun registerGDAccountDynamicSuperProperties() {
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties {
            // This one shared instance is returned for every logged-out or non-org call, so
            // nothing should write into it.
            var value = EMPTY_JSON
            if (ShadowManager.getUserBridge().isLogin && ShadowManager.getUserBridge().isOrg) {
                val organization = JSONObject()
                value = try {
                    organization.put("org_id", getOrgId())
                    organization.put("product_type", getProductType())
                    organization.put("uc_id", getUcId())
                    JSONObject().apply {
                        put("organization", organization)
                    }
                } catch (e: Exception) {
                    // If a put throws, the partly filled object is returned bare, without the
                    // "organization" wrapper.
                    organization
                }
            }
            value
        }
    }
}
