package com.ixsatix.webcontainer.preload

import android.net.Uri
import com.ixsatix.shadowinterface.manager.ShadowManager
import app.account.orgurl.OrgUrlBuilder

class PlusUrlHelper private constructor() {

    companion object {
        val instance = PlusUrlHelper()
    }

    private fun isWebEditor(url: String): Boolean {
        return try {
            ShadowManager.getWebEditorBridge()?.isWebEditorUrl(url) ?: false
        } catch (e: Exception) {
            false
        }
    }

    fun classifyUrl(url: String): String {
        return when {
            url.contains("GDWebEditor") || isWebEditor(url) -> "editor"
            url.contains("mobile-buy-plus") -> {
                if (Uri.parse(url).getQueryParameter("bottom_sheet") == "1") "half_vip" else "vip"
            }
            url.contains("dam/mobile/teams") -> ""
            url.contains("dam/mobile/share-manager") -> "dam_share_manager"
            else -> "unknown"
        }
    }

    fun isEditorUrl(url: String): Boolean = classifyUrl(url) == "editor"

    fun buildWebpageUrl(webpageType: String): String? {
        return when (webpageType) {
            "vip" -> {
                if (!ShadowManager.getUserBridge().isLogin()) return null
                if (ShadowManager.getUserBridge().getOrgInfo()?.isOrgVip() == true) return null
                OrgUrlBuilder.instance
                    .buildPurchaseUrl(
                        "mobile-buy-plus",
                        hashMapOf("seatType" to resolveSeatType())
                    )
            }
            "half_vip" -> {
                if (!ShadowManager.getUserBridge().isLogin()) return null
                if (ShadowManager.getUserBridge().getOrgInfo()?.isOrgVip() == true) return null
                OrgUrlBuilder.instance
                    .buildPurchaseUrl(
                        "mobile-buy-plus",
                        hashMapOf("bottom_sheet" to "1", "seatType" to resolveSeatType())
                    )
            }
            "editor" -> {
                val indexUrl = ShadowManager.getWebEditorBridge().webEditorIndexUrl ?: return null
                indexUrl + "?mode=default_for_hot_reload&safe_area_top_height=0&safe_area_bottom_height=10"
            }
            else -> null
        }
    }

    fun rewriteBuyPlusUrl(url: String): String {
        val decoded = Uri.parse(url)
        if (decoded.path != "/mobile-buy-plus") return url

        // 参数规范化：过滤空段和指定参数，按 key、value 升序排列
        val sortedParams = decoded.encodedQuery.orEmpty()
            .split('&')
            .filter { it.isNotEmpty() }
            .map { segment ->
                val parts = segment.split('=', limit = 2)
                Uri.decode(parts[0]) to parts.getOrNull(1)?.let { Uri.decode(it) }
            }
            .filter { (key, _) -> key !in setOf("source", "source_location", "animated", "transparent") }
            .sortedWith(compareBy({ it.first }, { it.second.orEmpty() }))

        val builder = decoded.buildUpon().clearQuery()
        sortedParams.forEach { (key, value) ->
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }

    private fun resolveSeatType(): String {
        val orgInfo = ShadowManager.getUserBridge().getOrgInfo() ?: return "gdesign"
        if (orgInfo.product?.vip_type.equals("PLUS", ignoreCase = true)) return "plus"
        // 收集付费（非 FREE）模块的 code
        val activeModuleCodes = (orgInfo.modules ?: emptyList())
            .filter { module ->
                val productType = module.product_info?.product_type.orEmpty()
                productType.isNotEmpty() && !productType.contains("FREE", ignoreCase = true)
            }
            .mapNotNull { normalizeModuleCode(it.module_info?.code) }
            .toSet()

        if (activeModuleCodes.contains("gdesign") && activeModuleCodes.contains("ai_creation")) {
            return "plus"
        }

        val priority = listOf("gdesign", "ai_creation", "gdmaterial")
        priority.firstOrNull { it in activeModuleCodes }?.let { return toSeatType(it) }

        // 按当前 product_id 匹配模块
        val currentProductId = orgInfo.product?.product_id.orEmpty()
        if (currentProductId.isNotEmpty()) {
            val matched = (orgInfo.modules ?: emptyList()).firstOrNull { module ->
                // 只匹配 product_type 为空的模块
                if (!module.product_info?.product_type.isNullOrEmpty()) return@firstOrNull false
                if (module.product_info?.product_id != currentProductId) return@firstOrNull false
                val code = normalizeModuleCode(module.module_info?.code)
                code != null && code != "plus" && code != "new_plus"
            }?.module_info?.code
            normalizeModuleCode(matched)?.let { return toSeatType(it) }
        }
        return "gdesign"
    }

    /** 模块 code 别名映射：gdcreate 统一为 ai_creation，未知 code 返回 null */
    private fun normalizeModuleCode(code: String?): String? = when (code) {
        "ai_creation", "gdcreate" -> "ai_creation"
        "plus", "new_plus", "gdmaterial", "gdesign" -> code
        else -> null
    }

    private fun toSeatType(moduleCode: String): String = when (moduleCode) {
        "ai_creation" -> "ai_creation"
        "plus", "new_plus" -> "plus"
        else -> "gdesign"
    }
}
