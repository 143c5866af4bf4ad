package app.account.orgurl

import android.net.Uri
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.shadowinterface.manager.ShadowManager
import java.net.URLEncoder

class OrgUrlBuilder private constructor() {
    companion object {
        @JvmStatic
        val instance = OrgUrlBuilder()
    }

    private val whitelistPaths = ArrayList<String>().apply {
        add("mobile-buy-plus")
        add("admin/orgs")
        add("admin/order-invoice")
        add("admin/license")
    }

    /**
     * For example, "admin/orgs" gives the base url, then "/", then "admin/orgs".
     */
    fun buildBaseUrl(url: String): String {
        return StringBuffer().apply {
            append(HttpUrls.baseUrl())
            append("/")
            append(url)
        }.toString()
    }

    fun buildPurchaseUrl(url: String, param: HashMap<String, String>?): String {
        val orgInfo = ShadowManager.getUserBridge().orgInfo
        val orgId = orgInfo?.company?.id
        // This path builds the query through Uri, so keys and values are encoded.
        if (url == "mobile-buy-plus" || url == "mobile-buy-plus") {
            val extParams: MutableMap<String, String> = if (param != null) {
                // Copies the map, so the caller's map is never changed.
                LinkedHashMap(param)
            } else {
                LinkedHashMap()
            }
            // These override any caller-supplied version or org_id. With no org id, the literal
            // text "null" is sent.
            extParams["version"] = "v2"
            extParams["org_id"] = "$orgId"
            if (!extParams.containsKey("process_type")) {
                extParams["process_type"] = "renew"
            }
            // Any query already present in url is dropped before the parameters are appended.
            val urlBuilder = Uri.parse(buildBaseUrl(url)).buildUpon().clearQuery()
            for ((key, value) in extParams) {
                urlBuilder.appendQueryParameter(key, value)
            }
            return urlBuilder.build().toString()
        } else {
            // Values here are appended as given. Only the token is URL-encoded.
            val stringBuilder = StringBuffer().apply {
                append(HttpUrls.baseUrl())
                append("/")
                append(url)
                append("?version=v2")
                append("&org_id=")
                append(orgId)
                if (param?.get("org_class") != null) {
                    append("&org_class=")
                    append(param.get("org_class"))
                }
                if (param?.get("product_version") != null) {
                    append("&product_version=")
                    append(param.get("product_version"))
                }
                if (param?.get("sku_id") != null) {
                    append("&sku_id=")
                    append(param.get("sku_id"))
                }
                // Defaults process_type to renew when the caller gives none, matching the other
                // branch.
                if (param?.get("process_type") != null) {
                    append("&process_type=")
                    append(param.get("process_type"))
                } else {
                    append("&process_type=")
                    append("renew")
                }
                if (param?.get("company_name") != null) {
                    append("&company_name=")
                    append(param.get("company_name"))
                }
            }
            val token = ShadowManager.getUserBridge().accountToken
            // token_data is added only when an account token exists.
            if (token != null && url != "mobile-buy-plus" && url != "mobile-buy-plus") {
                val tokenData = URLEncoder.encode(token, "UTF-8")
                stringBuilder.append("&token_data=").append(tokenData)
            }
            if (param?.get("hide_single_pay") != null) {
                stringBuilder.append("&hide_single_pay=").append(param.get("hide_single_pay"))
            }
            return stringBuilder.toString()

        }
    }

}
